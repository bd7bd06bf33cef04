/*
 * Binds a program list screen to a MainViewModel: the view model's remindPrograms LiveData feeds a
 * RecyclerView through BindingAdapters.setItems, and the list's size decides whether an included
 * empty-state layout is shown. Setters and LiveData change callbacks only OR bits into mDirtyFlags
 * under a lock and request a rebind. executeBindings later takes and clears those bits in one step
 * and pushes the values to the views. The included layout's binding is registered as a contained
 * binding, so invalidation, the lifecycle owner and pending-binding checks are all forwarded to
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import binding.BindingAdapters;
import app.main.MainViewModel;
import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Program;

import java.util.List;

public class ProgramListBindingImpl extends ProgramListBinding {

    /**
     * Filled in by the static block: it tells mapBindings that view slot 1 holds an include of
     * layout_empty whose binding goes into slot 3.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Null because no view in this layout is looked up by id; every slot comes from tags or the
     * include.
     */
    private static final SparseIntArray viewsWithIds;
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Slot 1 of the bindings array, the container that holds the included empty layout.
     */
    private final ConstraintLayout mboundView1;
    // 0x1 empty layout, 0x2 programs, 0x4 view model, 0x8 full rebind
    private long mDirtyFlags = -1L;

    public ProgramListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and returns an array of 4 slots (0 root, 1 inner
        // container, 2 RecyclerView, 3 included binding) for the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only the full-rebind bit is left; that bit lies inside
            // the 0xe mask checked by executeBindings, so the next pass rereads the view model and
            // the list.
            mDirtyFlags = 8L;
        }
        // The included layout keeps its own dirty state, so it must be invalidated separately.
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field ids match the count of 2 given to the super call: id 0 is the
                // included empty layout, and id 1 is the programs LiveData registered in
                // executeBindings().
                return onChangeEmptyLayout((LayoutEmptyBinding) object, fieldId);
            }
            case 1: {
                return onChangePrograms((androidx.lifecycle.MutableLiveData<List<Program>>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeEmptyLayout(LayoutEmptyBinding EmptyLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 is outside executeBindings' 0xe mask; a change inside the included
                // layout is applied by executeBindingsOn(emptyLayout) at the end of that pass.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePrograms(androidx.lifecycle.MutableLiveData<List<Program>> Programs, int fieldId) {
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
        super.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // 22 is the same variable id that setVariable maps to the view model.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            // Any other id leaves the binding untouched and returns false, telling the caller the
            // variable does not belong to this layout.
            setViewModel((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are copied and cleared under the lock, a change flagged while views
            // are being updated sets fresh bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        int viewModelProgramsSize = 0;
        // field declarations
        boolean viewModelProgramsSizeInt0 = false;
        // variables
        MainViewModel viewModel = mViewModel;
        List<Program> viewModelProgramsGetValue = null;
        LiveData<List<Program>> viewModelPrograms = null;
        // End of variables

        if ((dirtyFlags & 0xeL) != 0) {

            if (viewModel != null) {
                // read viewModel.remindPrograms
                viewModelPrograms = viewModel.getRemindPrograms();
            }
            // Registering under local field id 1, even with null, moves the observer to the
            // current LiveData, so a replaced or removed LiveData stops reaching onChangePrograms.
            updateLiveDataRegistration(1, viewModelPrograms);

            if (viewModelPrograms != null) {
                // read viewModel.remindPrograms.getValue()
                viewModelProgramsGetValue = viewModelPrograms.getValue();
            }

            // a missing list counts as empty
            viewModelProgramsSize = viewModelProgramsGetValue != null ? viewModelProgramsGetValue.size() : 0;

            // For example, a list of 3 programs gives size 3 and false, hiding the empty layout; a
            // null view model, LiveData or value gives size 0 and true.
            viewModelProgramsSizeInt0 = (viewModelProgramsSize) == (0);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.emptyLayout.setShowEmpty(viewModelProgramsSizeInt0);
            // Receives null when no list is available; how that is shown is left to
            // BindingAdapters.setItems.
            BindingAdapters.setItems(this.programList, viewModelProgramsGetValue);
        }
        // Runs the included layout's own pending bindings after showEmpty has been set on it.
        ViewDataBinding.executeBindingsOn(this.emptyLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts too, since it is rebound from this binding.
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private ProgramListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (LayoutEmptyBinding) bindings[3]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tag used to find this view during mapBindings is no longer needed once the view is
        // stored.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.emptyLayout);
        this.programList.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass after all views are wired.
        invalidateAll();
    }

//static
    static {
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(1, new String[]{"layout_empty"},
            new int[]{3},
            new int[]{R.layout.layout_empty});
        viewsWithIds = null;
    }

}
