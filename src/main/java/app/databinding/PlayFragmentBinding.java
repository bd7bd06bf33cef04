/*
 * Binding for the play screen that shows a channel and its player, driven by a Channel and a
 * PlayViewModel. Setters and observer callbacks each OR a bit into mDirtyFlags. executeBindings
 * snapshots the bits and tests them against masks, so only the views tied to a changed source are
 * redrawn. The ViewModel's loading and categories LiveData are registered as observed fields
 * during binding, and the Channel is registered when it is set. An included layout_progress
 * binding is invalidated, given the lifecycle owner and executed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingAdapters;
import app.play.PlayViewModel;
import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Category;
import com.bean.vn.schedule.models.Channel;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

public class PlayFragmentBinding extends ChannelDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 19 is the slot count of the bindings array; the include entry places layout_progress
        // inside the root view at index 0 and its binding in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"layout_progress"}, new int[]{9}, new int[]{R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_webview, 10);
        sViewsWithIds.put(R.id.play_frag_progressBar, 11);
        sViewsWithIds.put(R.id.play_frag_button_play, 12);
        sViewsWithIds.put(R.id.play_frag_button_replay, 13);
        sViewsWithIds.put(R.id.play_frag_button_zoom, 14);
        sViewsWithIds.put(R.id.play_frag_button_archive, 15);
        sViewsWithIds.put(R.id.video_webview, 16);
        sViewsWithIds.put(R.id.play_frag_button_replay_audio, 17);
        sViewsWithIds.put(R.id.play_frag_button_play_audio, 18);
    }
    /**
     * Bits: 0x1 progress layout, 0x2 loading, 0x4 categories, 0x8 whole Channel, 0x10 ViewModel,
     * 0x20/0x40/0x80 Channel fields 13/2/23, 0x100 full refresh; -1L keeps everything pending
     * until invalidateAll sets 0x100.
     */
    private long mDirtyFlags = -1L;

    public PlayFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private PlayFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4 matches the ids 0 to 3 handled in onFieldChange; the argument order
        // must follow ChannelDetailBinding's constructor exactly, since several arguments share a
        // type.
        super(bindingComponent, root, 4, (ConstraintLayout) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageButton) bindings[15]
            , (ImageButton) bindings[12]
            , (ImageButton) bindings[18]
            , (ImageButton) bindings[13]
            , (ImageButton) bindings[17]
            , (ImageButton) bindings[14]
            , (ConstraintLayout) bindings[0]
            , (PlayerView) bindings[1]
            , (ProgressBar) bindings[11]
            , (View) bindings[4]
            , (RecyclerView) bindings[5]
            , (LayoutProgressBinding) bindings[9]
            , (WebView) bindings[10]
            , (WebView) bindings[16]
            );
        this.radioPanel.setTag(null);
        this.channelLogo.setTag(null);
        this.channelName.setTag(null);
        this.backgroundImage.setTag(null);
        this.thumbnailImage.setTag(null);
        this.contentLayout.setTag(null);
        this.placeholderView.setTag(null);
        this.playerView.setTag(null);
        this.categoryList.setTag(null);
        // Registers the included progress binding as a child of this one.
        setContainedBinding(this.progressBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        // The child binding is invalidated too, so a full refresh also redraws the progress
        // layout.
        progressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included progress binding counts as pending here.
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding can observe its own LiveData with the same owner.
        progressBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setChannel(Channel channel) {
        // Observing the Channel as local field 3 lets its property changes reach
        // onChangeChannelField; passing a new Channel replaces the previous registration.
        updateRegistration(3, channel);
        this.mChannel = channel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setViewModel(PlayViewModel viewModel) {
        // No registration here: the ViewModel's LiveData fields are registered when
        // executeBindings runs.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setChannel((Channel) variable);
        } else if (22 == variableId) {
            setViewModel((PlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressLayout((LayoutProgressBinding) object, fieldId);
            case 1 :
                // Unchecked cast: local field 1 is registered only with the loading LiveData, in
                // executeBindings.
                return onChangeLoadingField((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeCategoriesField((MutableLiveData<List<Category>>) object, fieldId);
            case 3 :
                return onChangeChannelField((Channel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressLayout(LayoutProgressBinding progressLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoadingField(MutableLiveData<Boolean> loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCategoriesField(MutableLiveData<List<Category>> categories, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 0 means the whole Channel changed. Fields 13, 2 and 23 set separate bits, so that only
     * the visibility views, the logo or the name text refresh, respectively.
     */
    private boolean onChangeChannelField(Channel channel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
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
            // Flags are copied and cleared under the lock, so changes arriving during binding set
            // new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayViewModel viewModel = mViewModel;
        Boolean showProgress = null;
        List<Category> categories = null;
        Channel channel = mChannel;
        String channelName = null;
        String channelAvatar = null;
        int radioVisibility = 0;
        int videoVisibility = 0;

        // 0x116 covers the loading and categories bits plus the ViewModel and full-refresh bits.
        // For example, setViewModel sets 0x10, which matches both 0x112 and 0x114, so both
        // LiveData are re-registered and read, while 0x10 & 0x1e8 is 0 and the channel views are
        // left alone.
        if ((dirtyFlags & 0x116L) != 0) {

                if ((dirtyFlags & 0x112L) != 0) {
                        LiveData<Boolean> viewModelLoading = null;
                        if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.getLoading();
                        }
                        // Registering with null drops any earlier observer on field 1, so
                        // replacing the ViewModel stops updates from the old LiveData; once a
                        // lifecycle owner is set, changes arrive through onChangeLoadingField.
                        updateLiveDataRegistration(1, viewModelLoading);
                        if (viewModelLoading != null) {
                            // read viewModel.loading.getValue()
                            showProgress = viewModelLoading.getValue();
                        }
                }
                if ((dirtyFlags & 0x114L) != 0) {
                        LiveData<List<Category>> viewModelCategories = null;
                        if (viewModel != null) {
                            // read viewModel.categories
                            viewModelCategories = viewModel.getCategories();
                        }
                        updateLiveDataRegistration(2, viewModelCategories);
                        if (viewModelCategories != null) {
                            // read viewModel.categories.getValue()
                            categories = viewModelCategories.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x1e8L) != 0) {

            if ((dirtyFlags & 0x128L) != 0) {
                        // read (channel != null ? channel.getGroupId() : 0) == 9
                        boolean channelIsRadio = (channel != null ? channel.getGroupId() : 0) == 9;
                if ((dirtyFlags & 0x128L) != 0) {
                    if(channelIsRadio) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                // read channel is radio ? View.GONE : View.VISIBLE
                videoVisibility = ((channelIsRadio) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read channel is radio ? View.VISIBLE : View.GONE
                radioVisibility = ((channelIsRadio) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // With a null Channel the name stays null and the text is cleared; the same holds for
            // the avatar below.
            if ((dirtyFlags & 0x188L) != 0 && channel != null) {

                        // read channel.name
                        channelName = channel.getName();
            }
            if ((dirtyFlags & 0x148L) != 0 && channel != null) {

                        // read channel.avatar
                        channelAvatar = channel.getAvatar();
            }
        }
        // Example: Channel field 13 changes, setting 0x20; 0x20 & 0x128 is nonzero so all six
        // visibilities are reapplied, while 0x20 & 0x188 and 0x20 & 0x148 are 0, so the name and
        // logo keep their values.
        if ((dirtyFlags & 0x128L) != 0) {

                // The radio panel follows the radio visibility. For a non-radio channel it is
                // GONE.
                this.radioPanel.setVisibility(radioVisibility);
                this.backgroundImage.setVisibility(radioVisibility);
                this.thumbnailImage.setVisibility(videoVisibility);
                this.placeholderView.setVisibility(videoVisibility);
                this.playerView.setVisibility(videoVisibility);
                this.categoryList.setVisibility(videoVisibility);
        }
        if ((dirtyFlags & 0x148L) != 0) {

                BindingAdapters.loadImage(this.channelLogo, channelAvatar);
        }
        if ((dirtyFlags & 0x188L) != 0) {

                TextViewBindingAdapter.setText(this.channelName, channelName);
        }
        // 0x114 also includes 0x10, so a new ViewModel resubmits the category list even if its
        // contents did not change.
        if ((dirtyFlags & 0x114L) != 0) {

            BindingAdapters.setItems(this.categoryList, categories);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Runs only on a full refresh, clearing the included layout root's background.
            ViewBindingAdapter.setBackground(this.progressBinding.getRoot(), null);
        }
        if ((dirtyFlags & 0x112L) != 0) {

                this.progressBinding.setShowProgress(showProgress);
        }
        // Runs the child's pending bindings after showProgress has been passed to it in this same
        // pass.
        executeBindingsOn(progressBinding);
    }

}
