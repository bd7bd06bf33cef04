/*
 * Binds a Channel to the channel player layout, and its only bound effect is hiding the logo for
 * group 9 channels. Setting the channel, or a change reported by the observed Channel, sets bits
 * in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object lock and updates the logo only when one of its bits is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Channel;

import app.main.MainViewModel;

public class HotChannelBinding extends ChannelItemBaseBinding  {

    @androidx.annotation.Nullable
    private static final IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps view ids to slots in the array that mapBindings fills. Slots 0 and 1 (root layout
        // and logo) have no id entry and are found through their view tags, which the constructor
        // clears afterwards.
        sViewsWithIds.put(R.id.hot_webview, 2);
        sViewsWithIds.put(R.id.hot_frag_tv_frame, 3);
        sViewsWithIds.put(R.id.hot_frag_button_play, 4);
        sViewsWithIds.put(R.id.hot_frag_button_zoom, 5);
        sViewsWithIds.put(R.id.hot_progress, 6);
        sViewsWithIds.put(R.id.item_progress, 7);
    }

    public HotChannelBinding(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 8 is the size of the bindings array: one slot for each index 0 to 7 that is cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HotChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observed slot 0, which setChannel uses for the Channel.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.webkit.WebView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            );
        this.logoView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Flags a full refresh so the first executeBindings pass sets the logo visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. It is part of the 0xd mask in executeBindings, so a
                // refresh always recomputes the logo.
                mDirtyFlags = 0x8L;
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
        // Only variable id 5 is handled; it is the same id setChannel passes to
        // notifyPropertyChanged. Returning false tells the caller that this layout has no variable
        // for any other id.
        if (5 == variableId) {
            setChannel((Channel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannel(@androidx.annotation.Nullable Channel channel) {
        // Moves the observer in slot 0 onto the new channel so its change notifications reach
        // onFieldChange. Passing null just drops the old observation.
        updateRegistration(0, channel);
        this.channel = channel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * This layout binds no view model, so it is only kept for getViewModel.
     */
    @Override
    public void setViewModel(@androidx.annotation.Nullable MainViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannel((Channel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannel(Channel Channel, int fieldId) {
        // Field id 0 (any property changed) sets 0x1 and field 13 sets 0x4. Both bits are in the
        // 0xd mask, so either one redraws the logo. Other ids return false and cause no rebind.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass adds bits
        // for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int logoVisibility = View.VISIBLE;
        Channel channel = this.channel;

        // 0xd is 0x1 (new channel), 0x4 (channel field 13) and 0x8 (full refresh). With a null
        // channel the group id reads as 0, so the logo stays VISIBLE.
        if ((dirtyFlags & 0xdL) != 0) {

            // read channel.groupId == 9
            boolean groupInt9 = ((channel != null) ? channel.getGroupId() : 0) == 9;
            if ((dirtyFlags & 0xdL) != 0) {
                if(groupInt9) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Group 9 channels hide the logo; all others leave it VISIBLE.
            if (groupInt9) {
                logoVisibility = View.GONE;
            }
        }
        // Visibility is written only when a relevant bit was dirty, so unrelated passes leave the
        // logo as it was.
        if ((dirtyFlags & 0xdL) != 0) {
            this.logoView.setVisibility(logoVisibility);
        }
    }
    // dirtyFlags
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
