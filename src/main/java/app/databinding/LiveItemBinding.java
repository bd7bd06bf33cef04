/*
 * Binds one Program to a live-program card: title with optional subtitle, time range, channel
 * name, avatar with shared-element transition names, a radio or TV icon, a like marker and a play
 * button. It observes the Program in local slot 1 and the Program's nested Channel in slot 0, so
 * property changes in either set bits in mDirtyFlags through onFieldChange. executeBindings
 * snapshots and clears those bits, computes each value only when a bit of its mask is set, and
 * writes only the views whose masks matched. invalidateAll sets 0x400, which each view's mask
 * contains, to force a full pass.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BindingAdapters;
import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Channel;
import com.bean.vn.schedule.models.Program;
import com.bean.vn.schedule.view.custom.SquareImage;

public class LiveItemBinding extends ProgramDetailBinding  {

    @androidx.annotation.Nullable
    private static final IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the inner layout and the calendar image carry id entries; the bound views in slots
        // 0 to 7 are located through their tags.
        sViewsWithIds.put(R.id.live_item_layout, 8);
        sViewsWithIds.put(R.id.item_live_img_cal, 9);
    }

    public LiveItemBinding(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 10 slots: 0 to 7 for tagged views, 8 and 9 for the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LiveItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 gives slot 0 to the program's channel and slot 1 to the program
        // itself.
        super(bindingComponent, root, 2
            , (ImageView) bindings[9]
            , (ImageView) bindings[5]
            , (SquareImage) bindings[2]
            , (CardView) bindings[0]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[8]
            , (ImageButton) bindings[7]
            );
        this.iconImage.setTag(null);
        this.thumbnail.setTag(null);
        this.cardView.setTag(null);
        this.channelNameText.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        this.likeImage.setTag(null);
        this.playButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 sits just above the ten change bits 0x1 to 0x200 and is the full-refresh
                // bit.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 25 is accepted, the id that setProgram notifies; any other id returns
        // false.
        if (25 == variableId) {
            setProgram((Program) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgram(@androidx.annotation.Nullable Program Program) {
        // Observation moves to the new program. The nested channel is re-registered in
        // executeBindings, where it is read from the program.
        updateRegistration(1, Program);
        this.program = Program;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannel((Channel) object, fieldId);
            case 1 :
                return onChangeProgram((Program) object, fieldId);
        }
        return false;
    }
    /**
     * Channel field 0 sets 0x1 and field 13 sets 0x4. 0x1 is in both the stream mask 0x403 and the
     * icon mask 0x407, while 0x4 is only in 0x407. So field 13 refreshes the type icon but not the
     * play button.
     */
    private boolean onChangeChannel(Channel Channel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 sets 0x2, which every program-driven mask includes. Field 7 sets 0x8 (transition
     * names), 6 sets 0x10 (avatar), 29 and 30 set 0x20 and 0x40 (title text), 28 and 12 set 0x80
     * and 0x100 (time range), and 8 sets 0x200 (channel name). Unknown ids return false and
     * request no rebind.
     */
    private boolean onChangeProgram(Program Program, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Program program = this.program;
        boolean isEmptyProgramSubTitle = false;
        int channelTypeColor = 0;
        int hasStreamVisibility = 0;
        int channelHasLikeVisibility = View.VISIBLE;
        String avatarTransitionName = null;
        String nameTransitionName = null;
        String programSubTitle = null;
        String programChannelName = null;
        String programChannelAvatar = null;
        String programTimeRange = null;
        Drawable channelTypeIcon = null;

        // 0x7ff is every change bit from 0x1 to 0x400. The branch bits set below (0x800 and up)
        // lie outside it.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x462 is program replaced (0x2), field 29 or 30 (0x20, 0x40), or full refresh
            // (0x400).
            if ((dirtyFlags & 0x462L) != 0) {
                    // read program.subTitle
                    programSubTitle = (program != null) ? program.getSubTitle() : null;


                    // read TextUtils.isEmpty(program.subTitle)
                    isEmptyProgramSubTitle = TextUtils.isEmpty(programSubTitle);
                if((dirtyFlags & 0x462L) != 0) {
                    // Records the choice as 0x4000 for an empty subtitle and 0x2000 otherwise, so
                    // the title block below parses only the matching form.
                    if(isEmptyProgramSubTitle) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // Reading the channel here and registering it in slot 0 keeps the observation on
            // whichever channel the current program holds. With no program, the null registration
            // drops it.
            if ((dirtyFlags & 0x407L) != 0) {
                // read program.channel
                Channel channel = (program != null) ? program.getChannel() : null;
                updateRegistration(0, channel);
                if ((dirtyFlags & 0x403L) != 0) {
                    // read channel.hasStream
                    boolean channelHasStream = (channel != null) ? channel.getHasStream() : false;
                    if ((dirtyFlags & 0x403L) != 0) {
                        if(channelHasStream) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // A channel without a stream, or no channel at all, hides the play button.
                    hasStreamVisibility = channelHasStream ? View.VISIBLE : View.GONE;
                }
                // channels of group 9 get the radio icon and color
                boolean channelIsRadio = ((channel != null) ? channel.getGroupId() : 0) == 9;
                if ((dirtyFlags & 0x407L) != 0) {
                    if(channelIsRadio) {
                            dirtyFlags |= 0x40000L | 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L | 0x80000L;
                    }
                }
                // Group 9 gives ic_radio tinted green_300. Any other group id, including the 0
                // used for a null channel, gives ic_tv tinted orangeBg.
                channelTypeIcon = AppCompatResources.getDrawable(this.iconImage.getContext(), channelIsRadio ? R.drawable.ic_radio : R.drawable.ic_tv);
                channelTypeColor = channelIsRadio ? R.color.green_300 : R.color.orangeBg;
            }
            // 0x40a is program replaced, field 7 (0x8) or full refresh. The channel code is
            // formatted into the avatar_trans and name_trans strings so the avatar and name views
            // get matching shared-element transition names.
            if ((dirtyFlags & 0x40aL) != 0) {
                // read program.channelCode
                String programChannelCode = (program != null) ? program.getChannelCode() : null;
                avatarTransitionName = this.thumbnail.getResources().getString(R.string.avatar_trans, programChannelCode);
                nameTransitionName = this.channelNameText.getResources().getString(R.string.name_trans, programChannelCode);
            }
            // 0x412 is program replaced, field 6 (0x10) or full refresh. Without a program the
            // avatar stays null.
            if ((dirtyFlags & 0x412L) != 0 && program != null) {
                // read program.channelAvatar
                programChannelAvatar = program.getChannelAvatar();
            }
            // Only a channelHasLike value of exactly 1 keeps the like image VISIBLE. Zero, any
            // other number, or a null program hides it.
            if ((dirtyFlags & 0x402L) != 0) {
                // read program.channelHasLike == 1
                boolean channelHasLike = ((program != null) ? program.getChannelHasLike() : 0) == 1;
                if ((dirtyFlags & 0x402L) != 0) {
                    if(channelHasLike) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if (!channelHasLike) {
                    channelHasLikeVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x582L) != 0) {
                String programEndTime = null;
                String programStartTime = null;
                if (program != null) {
                    programEndTime = program.getEndTime();
                    programStartTime = program.getStartTime();
                }
                // A start of 20:00 and an end of 21:00 give the two times joined by a space, the
                // arrow character and a space.
                programTimeRange = programStartTime + " \u27a4 " + programEndTime;
            }
            if ((dirtyFlags & 0x602L) != 0 && program != null) {
                // read program.channelName
                programChannelName = program.getChannelName();
            }
        }
        Spanned titleOnly = null;
        Spanned titleWithSubTitle = null;
        // 0x6000 covers both branch bits from the subtitle block, and only one of them is set in a
        // pass. For title News and subtitle Evening the markup is <b>News</b>, a separator
        // character and Evening, which Html.fromHtml turns into a Spanned with the title in bold.
        if ((dirtyFlags & 0x6000L) != 0) {
            String boldTitle = "<b>" + ((program != null) ? program.getTitle() : null);
            titleOnly = ((dirtyFlags & 0x4000L) != 0) ? Html.fromHtml(boldTitle + "</b>") : null;
            if ((dirtyFlags & 0x2000L) != 0) {
                titleWithSubTitle = Html.fromHtml(boldTitle + "</b> \u2022 " + programSubTitle);
            }
        }
        Spanned programTitleText = null;
        if ((dirtyFlags & 0x462L) != 0) {
            // Picks the form using the emptiness test made above; the Spanned left null by the
            // other branch is never used.
            programTitleText = isEmptyProgramSubTitle ? titleOnly : titleWithSubTitle;
        }
        if ((dirtyFlags & 0x407L) != 0) {
                ImageViewBindingAdapter.setImageDrawable(this.iconImage, channelTypeIcon);
                BindingAdapters.setTint(this.iconImage, channelTypeColor);
        }
        // setTransitionName exists only from API 21, so older devices skip this step even when the
        // code changed.
        if ((dirtyFlags & 0x40aL) != 0 && getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                this.thumbnail.setTransitionName(avatarTransitionName);
                this.channelNameText.setTransitionName(nameTransitionName);
        }
        if ((dirtyFlags & 0x412L) != 0) {
                BindingAdapters.loadImage(this.thumbnail, programChannelAvatar);
        }
        if ((dirtyFlags & 0x602L) != 0) {
                TextViewBindingAdapter.setText(this.channelNameText, programChannelName);
        }
        if ((dirtyFlags & 0x462L) != 0) {
                TextViewBindingAdapter.setText(this.titleText, programTitleText);
        }
        if ((dirtyFlags & 0x582L) != 0) {
                TextViewBindingAdapter.setText(this.timeText, programTimeRange);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.likeImage.setVisibility(channelHasLikeVisibility);
        }
        // hasStreamVisibility starts at 0, the value of View.VISIBLE, but it is only applied under
        // the same 0x403 mask that set it above.
        if ((dirtyFlags & 0x403L) != 0) {
            this.playButton.setVisibility(hasStreamVisibility);
        }
    }

    // dirtyFlags
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
