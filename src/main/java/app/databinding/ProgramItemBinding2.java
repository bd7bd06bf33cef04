/*
 * Binding for a program list item that shows the channel type icon, the channel avatar and name,
 * the program title, its date and time span, and an alarm button. setProgram registers the Program
 * as local field 1, and each binding pass registers the Program's Channel as local field 0.
 * Listener callbacks map each changed field id to its own bit in mDirtyFlags. executeBindings
 * tests those bits against masks so that only the views reading a changed property are recomputed.
 * It also derives extra bits from the subtitle to choose how the title is built.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BindingAdapters;
import app.util.DateUtil;
import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Channel;
import com.bean.vn.schedule.models.Program;

public class ProgramItemBinding2 extends LiveItemBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The two id-mapped views take slots 7 and 8 of the nine-slot array cast in the
        // constructor.
        viewsWithIds.put(R.id.search_item_layout, 7);
        viewsWithIds.put(R.id.item_live_img_cal, 8);
    }

    /**
     * Low bits: 0x1 and 0x4 for the Channel, 0x2 for the whole Program, 0x8 to 0x400 for single
     * Program fields, 0x800 for a full refresh. Bits from 0x1000 up are set only inside
     * executeBindings to record which branch was taken.
     */
    private long mDirtyFlags = -1L;

    public ProgramItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private ProgramItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers the Channel (0) and the Program (1).
        super(bindingComponent, root, 2
            , (ImageView) bindings[8]
            , (ImageView) bindings[4]
            , (ImageButton) bindings[6]
            , (ImageView) bindings[1]
            , (CardView) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[3]
            );
        this.typeIcon.setTag(null);
        this.alarmButton.setTag(null);
        this.avatarImage.setTag(null);
        this.card.setTag(null);
        this.channelNameText.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is the full-refresh bit, included in every mask read by executeBindings.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so only this object's flags decide.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setProgram(@Nullable Program Program) {
        // Replaces any earlier Program listener on local field 1, so only the current item's
        // changes trigger rebinds.
        updateRegistration(1, Program);
        this.mProgram = Program;
        synchronized(this) {
            // 0x2 is in every mask read by executeBindings, so a new Program refreshes all views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            setProgram((Program) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannelField((Channel) object, fieldId);
            case 1 :
                return onChangeProgramField((Program) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 means the whole Channel changed and sets bit 0x1. Field 13 sets bit 0x4. Both bits
     * are in mask 0x807, which reads the group id, so either one refreshes the type icon and tint.
     * Other fields are ignored and return false.
     */
    private boolean onChangeChannelField(Channel channel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Each field id sets its own bit: 6 avatar (0x80a), 8 channel name (0xa02), 10/12/28 date and
     * times (0x9c2), 15 alarm state (0xc02), 29/30 title text (0x832). Example: field 15 sets
     * 0x400, which matches only 0xc02, so the bell icon and tint refresh but the alarm button's
     * visibility does not.
     */
    private boolean onChangeProgramField(Program program, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 30: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 28: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 15: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy-and-clear under the lock means changes during binding set new bits for the next
            // pass.
            mDirtyFlags = 0;
        }
        Program program = mProgram;
        Drawable channelTypeIcon = null;
        int channelTypeColor = 0;
        int hasAlarmBellRes = 0;
        String channelName = null;
        String subTitle = null;
        String channelAvatar = null;
        String dateAndTime = null;
        boolean subTitleEmpty = false;
        int hasAlarmBellColor = 0;
        int alarmButtonVisibility = 0;

        // 0xfff covers every bit a setter, a listener or invalidateAll can set.
        if ((dirtyFlags & 0xfffL) != 0) {

            if ((dirtyFlags & 0x832L) != 0) {
                        // read program.subTitle
                        if (program != null) {
                            subTitle = program.getSubTitle();
                        }
                        // read TextUtils.isEmpty(program.subTitle)
                        subTitleEmpty = TextUtils.isEmpty(subTitle);
                if((dirtyFlags & 0x832L) != 0) {
                    if(subTitleEmpty) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            if ((dirtyFlags & 0x807L) != 0) {
                        // read program.channel
                        Channel channel = program != null ? program.getChannel() : null;
                        // Re-registering on each pass follows the Program to its current Channel;
                        // a null Channel removes the earlier listener.
                        updateRegistration(0, channel);
                        // read program.channel.groupId == 9
                        boolean channelIsRadio = (channel != null ? channel.getGroupId() : 0) == 9;
                    if((dirtyFlags & 0x807L) != 0) {
                        if(channelIsRadio) {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x40000L;
                        }
                    }
                        // AppCompatResources resolves the drawable with the view's own context;
                        // the color stays a resource id for setTint.
                        channelTypeIcon = AppCompatResources.getDrawable(this.typeIcon.getContext(), ((channelIsRadio) ? (R.drawable.ic_radio) : (R.drawable.ic_tv)));
                        channelTypeColor = ((channelIsRadio) ? (R.color.green_300) : (R.color.orangeBg));
            }
            // Any null part is concatenated as the text "null", so a null program gives "null •
            // null ➤ null".
            if ((dirtyFlags & 0x9c2L) != 0) {
                        String programDate = null;
                        String programEndTime = null;
                        String programStartTime = null;
                        if (program != null) {
                            // read program.date
                            programDate = program.getDate();
                            // read program.endTime
                            programEndTime = program.getEndTime();
                            // read program.startTime
                            programStartTime = program.getStartTime();
                        }
                        // read program.date + " • " + program.startTime + " ➤ " + program.endTime
                        dateAndTime = programDate + " \u2022 " + programStartTime + " \u27a4 " + programEndTime;
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                        // read program.hasAlarm == 1
                        boolean hasAlarmIsActive = (program != null ? program.getHasAlarm() : 0) == 1;
                if((dirtyFlags & 0xc02L) != 0) {
                    if(hasAlarmIsActive) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                        // read program.hasAlarm ? R.drawable.ic_bell_active : R.drawable.ic_bell
                        hasAlarmBellRes = ((hasAlarmIsActive) ? (R.drawable.ic_bell_active) : (R.drawable.ic_bell));
                        // read program.hasAlarm ? R.color.redBg : R.color.textColor
                        hasAlarmBellColor = ((hasAlarmIsActive) ? (R.color.redBg) : (R.color.textColor));
            }
            if ((dirtyFlags & 0x802L) != 0) {
                        // Recomputed only for 0x802 (whole Program or full refresh), so
                        // single-field updates never change the button's visibility.
                        boolean alarmAvailable = DateUtil.isValidAlarmTime(program);
                if((dirtyFlags & 0x802L) != 0) {
                    if(alarmAvailable) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                        // When DateUtil returns false the button is GONE, so it takes no layout
                        // space.
                        alarmButtonVisibility = ((alarmAvailable) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x80aL) != 0 && program != null) {

                        // read program.channelAvatar
                        channelAvatar = program.getChannelAvatar();
            }
            if ((dirtyFlags & 0xa02L) != 0 && program != null) {

                        // read program.channelName
                        channelName = program.getChannelName();
            }
        }
        String title = null;
        String titleString = null;
        // 0xc00000 is set only when the subtitle branch above ran, so the title is read only when
        // the title text will be rebound.
        if ((dirtyFlags & 0xc00000L) != 0) {

                        // read program.title
                        if (program != null) {
                            title = program.getTitle();
                        }
                if ((dirtyFlags & 0x400000L) != 0) {
                        // read program.title + " - " + program.subTitle
                        titleString = title + " - " + subTitle;
                }
        }
        // Example: title "News" with subtitle "Evening" gives "News - Evening"; with an empty or
        // null subtitle, the title alone is shown.
        long titleDirtyFlags = dirtyFlags & 0x832L;
        if (titleDirtyFlags != 0) {
                // read TextUtils.isEmpty(program.subTitle) ? program.title : program.title + " - " + program.subTitle
                if (!subTitleEmpty) {
                        title = titleString;
                }
        }
        else {
                title = null;
        }
        if ((dirtyFlags & 0x807L) != 0) {

                // The type icon is set before the tint, so the tint applies to the current
                // icon.
                ImageViewBindingAdapter.setImageDrawable(this.typeIcon, channelTypeIcon);
                BindingAdapters.setTint(this.typeIcon, channelTypeColor);
        }
        if ((dirtyFlags & 0x802L) != 0) {

                this.alarmButton.setVisibility(alarmButtonVisibility);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

                // Both calls take resource ids: a color for the tint and a drawable for the bell.
                BindingAdapters.setTint(this.alarmButton, hasAlarmBellColor);
                BindingAdapters.setImageResource(this.alarmButton, hasAlarmBellRes);
        }
        if ((dirtyFlags & 0x80aL) != 0) {

                // With a null Program the avatar URL is null, and that null reaches loadImage.
                BindingAdapters.loadImage(this.avatarImage, channelAvatar);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

                TextViewBindingAdapter.setText(this.channelNameText, channelName);
        }
        // Shares the 0x832 test with the title computation, so the text is set only when title
        // holds a freshly built value.
        if (titleDirtyFlags != 0) {

                TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x9c2L) != 0) {

                // Rebinds for whole-Program changes or for field ids 10, 12 or 28.
                TextViewBindingAdapter.setText(this.timeText, dateAndTime);
        }
    }

}
