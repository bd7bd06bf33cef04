/*
 * Setters and observed changes record bits in mDirtyFlags under synchronized(this) and request a
 * rebind. executeBindings takes and clears those bits and computes each value only when its mask
 * matches. It then writes the views and finally runs the included empty-state binding. Observed
 * slot 0 is the view model's programs-in-date LiveData and slot 1 is the included layout.
 * invalidateAll, setLifecycleOwner and hasPendingBindings all forward to that included binding, so
 * the two stay in step.
 */
package app.databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MainViewModel;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Program;
import com.bean.vn.schedule.view.fragment.program.ProgramFragment;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.List;

/**
 * Binds the program screen: the channel code drives transition names and day-toggle visibility,
 * the group id drives the group icon, and the view model's programs-in-date list drives the included
 * empty layout.
 */
public class ProgramBinding extends ProgramFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include inside the root (index 0) is layout_empty, bound to slot 5 of the 13-slot
        // array; slots 6 to 12 are the id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[] {"layout_empty"}, new int[] {5}, new int[] {R.layout.layout_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.program_toolbar, 6);
        sViewsWithIds.put(R.id.program_calendar_card, 7);
        sViewsWithIds.put(R.id.program_calendar, 8);
        sViewsWithIds.put(R.id.program_frag_btn_list, 9);
        sViewsWithIds.put(R.id.program_frag_btn_group, 10);
        sViewsWithIds.put(R.id.program_frag_list, 11);
        sViewsWithIds.put(R.id.program_frag_play, 12);
    }

    /**
     * Starts all-ones; the constructor's invalidateAll replaces it with 0x100.
     */
    private long mDirtyFlags = -1L;

    public ProgramBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 13-slot array from the layout and the id table above, and the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ProgramBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for the programs LiveData and 1 for the included empty-state
        // binding.
        super(bindingComponent, root, 2
                , (MaterialCalendarView) bindings[8]
                , (MaterialCardView) bindings[7]
                , (ImageView) bindings[1]
                , (Button) bindings[10]
                , (Button) bindings[9]
                , (LayoutEmptyBinding) bindings[5]
                , (RecyclerView) bindings[11]
                , (FloatingActionButton) bindings[12]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (MotionLayout) bindings[0]
                , (Toolbar) bindings[6]
                , (MaterialButtonToggleGroup) bindings[4]
        );
        // Clears the binding tags on the views that this binding writes to.
        this.channelLogo.setTag(null);
        // Makes this binding the container of the included one, so the included binding's rebind
        // requests are routed through this binding.
        setContainedBinding(this.layoutFilter);
        this.groupIcon.setTag(null);
        this.headerText.setTag(null);
        this.motionLayout.setTag(null);
        this.dayToggleGroup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x100 is part of every mask in executeBindings, so a full pass recomputes every
                // value. The included layout is invalidated as well, because it binds separately.
                this.mDirtyFlags = 0x100L;
        }
        this.layoutFilter.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 change events go to the LiveData handler and slot 1 events go to the included
        // binding's handler; other slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeProgramsLiveData((MutableLiveData<List<Program>>) object, fieldId);
            case 1 :
                return onChangeEmptyLayout((LayoutEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgramsLiveData(MutableLiveData<List<Program>> ProgramsLiveData, int fieldId) {
        // Only fieldId 0 is handled; 0x1 makes the next pass re-read the list and recompute
        // whether it is empty.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyLayout(LayoutEmptyBinding emptyLayout, int fieldId) {
        // 0x2 records a change of the included binding; any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included binding gets the same owner, so its LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutFilter.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x10 drives the group icon visibility block.
     */
    @Override
    public void setGroupId(Integer GroupId) {
        this.groupId = GroupId;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * The fragment is only kept for getFragment; it has no effect on the views.
     */
    @Override
    public void setFragment(ProgramFragment Fragment) {
        this.fragment = Fragment;
    }

    @Override
    public void setViewModel(MainViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is part of mask 0x141, so a new view model makes the next pass fetch its
            // programs-in-date LiveData and re-register slot 0.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a setter that runs during this
        // pass schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String channelName = this.channelName;
        boolean channelCodeAAA = false;
        java.lang.Integer groupId = this.groupId;
        MainViewModel viewModel = this.viewModel;
        String avatarTransitionName = null;
        String nameTransitionName = null;
        int dayToggleGroupVisibility = 0;
        boolean groupIdInt9 = false;
        int groupIconVisibility = 0;
        boolean viewModelProgramsInDateEmpty = false;
        LiveData<List<Program>> viewModelProgramsInDate = null;
        List<Program> viewModelProgramsInDateGetValue = null;
        java.lang.String channelCode = this.channelCode;

        // The channel code is the format argument for both transition-name strings, so the logo
        // and the header text get names built from the same code.
        if ((dirtyFlags & 0x108L) != 0) {
            avatarTransitionName = this.channelLogo.getResources().getString(R.string.avatar_trans, channelCode);
            nameTransitionName = this.headerText.getResources().getString(R.string.name_trans, channelCode);
            // The match ignores case, so "aaa" and "AAA" both show the day toggles; a null code
            // counts as no match and hides them.
            channelCodeAAA = channelCode != null ? channelCode.equalsIgnoreCase("aaa") : false;
            if((dirtyFlags & 0x108L) != 0) {
                if(channelCodeAAA) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            dayToggleGroupVisibility = channelCodeAAA ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x110L) != 0) {

            // A null group id unboxes to 0, so the group icon is shown only for group 9.
            groupIdInt9 = ViewDataBinding.safeUnbox(groupId) == 9;
            if((dirtyFlags & 0x110L) != 0) {
                if(groupIdInt9) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            groupIconVisibility = groupIdInt9 ? View.VISIBLE : View.GONE;
        }

        // 0x141 is set by a list change (0x1), a new view model (0x40) or invalidate-all;
        // re-registering slot 0 swaps the observed LiveData.
        if ((dirtyFlags & 0x141L) != 0) {
            viewModelProgramsInDate = (viewModel != null) ? viewModel.getProgramsInDate() : null;
            updateLiveDataRegistration(0, viewModelProgramsInDate);
            viewModelProgramsInDateGetValue = (viewModelProgramsInDate != null) ? viewModelProgramsInDate.getValue() : null;
            // a missing list counts as empty
            viewModelProgramsInDateEmpty = (viewModelProgramsInDateGetValue != null ? viewModelProgramsInDateGetValue.size() : 0) == 0;
        }

        if ((dirtyFlags & 0x108L) != 0) {

            // View.setTransitionName exists only from Lollipop (API 21). Older devices skip the
            // names but still get the toggle visibility.
            if(getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {

                    this.channelLogo.setTransitionName(avatarTransitionName);
                    this.headerText.setTransitionName(nameTransitionName);
            }
            this.dayToggleGroup.setVisibility(dayToggleGroupVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {

                // This runs after the list is read above, so the included layout gets this pass's
                // emptiness and turns true into VISIBLE and false into GONE.
                this.layoutFilter.setShowEmpty(viewModelProgramsInDateEmpty);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            this.groupIcon.setVisibility(groupIconVisibility);
        }
        // 0x104 is set only by setChannelName or invalidate-all, so the header text is rewritten
        // independently of the channel code.
        if ((dirtyFlags & 0x104L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, channelName);
        }
        // Runs the included layout's pending bindings now, so its visibility change lands in the
        // same pass as this binding's changes.
        executeBindingsOn(this.layoutFilter);
    }

    /**
     * The avatar is only kept for getChannelAvatar; it has no effect on the views.
     */
    @Override
    public void setChannelAvatar(java.lang.String ChannelAvatar) {
        this.channelAvatar = ChannelAvatar;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the notifyPropertyChanged id its setter uses. Unknown ids return false,
        // and no id here reaches setFragment.
        if (22 == variableId) {
            setViewModel((MainViewModel) variable);
        } else if (8 == variableId) {
            setChannelName((java.lang.String) variable);
        } else if (7 == variableId) {
            setChannelCode((java.lang.String) variable);
        } else if (13 == variableId) {
            setGroupId((java.lang.Integer) variable);
        } else if (6 == variableId) {
            setChannelAvatar((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChannelCode(java.lang.String ChannelCode) {
        // 0x8 drives both transition names and the day-toggle visibility.
        this.channelCode = ChannelCode;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setChannelName(java.lang.String ChannelName) {
        // 0x4 only affects the header text.
        this.channelName = ChannelName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if(this.mDirtyFlags !=0) {
                return true;
               }
        }
        // Pending work in the included layout also counts, so a caller waiting on this binding
        // also waits for the empty-state view.
        if (this.layoutFilter.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
