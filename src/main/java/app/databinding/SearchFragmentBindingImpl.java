/*
 * Binds the search screen to a MainViewModel: the view model's initialLoad LiveData is observed,
 * and its value is passed to the included empty layout's showEmpty flag. Setters and LiveData
 * callbacks OR bits into mDirtyFlags under a lock and request a rebind. executeBindings takes the
 * bits out and updates the views. The included layout is a contained binding, so invalidation, the
 * lifecycle owner and pending checks are forwarded to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MainViewModel;
import com.bean.vn.schedule.R;
import com.bean.vn.schedule.view.fragment.search.SearchFragment;

public class SearchFragmentBindingImpl extends SearchFragmentBinding {

    /**
     * Slot 0, the root, holds an include of layout_empty whose binding goes to slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view ids to slots 2 to 5 so mapBindings can store the toolbar, the title, the search
     * field and the list.
     */
    private static final SparseIntArray viewsWithIds;
    // views
    private final ConstraintLayout mboundView0;
    // 0x1 empty layout, 0x2 initial load, 0x8 view model, 0x10 full rebind
    private long mDirtyFlags = -1L;

    public SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 root, 1 empty layout binding, 2 toolbar, 3 title, 4 search field, 5 list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 lies inside the 0x1a mask of executeBindings, so the next pass rereads the
            // view model.
            mDirtyFlags = 16L;
        }
        // Forwarded because the included layout tracks its own dirty state.
        emptyLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the included empty layout and id 1 is the initialLoad LiveData, matching the
        // registration in executeBindings().
        switch (localFieldId) {
            case 0: {
                return onChangeEmptyLayoutBinding((LayoutEmptyBinding) object, fieldId);
            }
            case 1: {
                return onChangeViewModelInitialLoad((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeEmptyLayoutBinding(LayoutEmptyBinding EmptyLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x1 is outside the 0x1a mask; changes inside the include are applied by
                // executeBindingsOn at the end of executeBindings.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelInitialLoad(androidx.lifecycle.MutableLiveData<Boolean> ViewModelInitialLoad, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x2 is inside the mask, so a new initialLoad value is pushed on the next pass.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout needs the owner as well, so that LiveData bound inside it is
        // observed.
        emptyLayoutBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // 22 is the variable id that setVariable maps to the view model.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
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
            // Taking and clearing the bits in one locked step keeps changes made during this pass
            // for a later pass.
            mDirtyFlags = 0;
        }
        // variables
        MainViewModel viewModel = this.mViewModel;
        Boolean viewModelInitialLoadGetValue = null;
        LiveData<Boolean> viewModelInitialLoad = null;
        // End of variables

        if (((dirtyFlags & 0x1aL) != 0)) {

            if (viewModel != null) {
                // read viewModel.initialLoad
                viewModelInitialLoad = viewModel.getInitialLoad();
            }
            // Id 1 must match case 1 in onFieldChange; passing null drops the old observer when
            // the view model or its LiveData is gone.
            updateLiveDataRegistration(1, viewModelInitialLoad);

            if (viewModelInitialLoad != null) {
                // read viewModel.initialLoad.getValue()
                viewModelInitialLoadGetValue = viewModelInitialLoad.getValue();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The Boolean is passed as read, so it is null when there is no view model, LiveData
            // or value; for example, initialLoad holding true sets showEmpty to true.
            this.emptyLayoutBinding.setShowEmpty(viewModelInitialLoadGetValue);
        }
        // Runs the included layout's pending bindings after showEmpty has been set on it.
        ViewDataBinding.executeBindingsOn(this.emptyLayoutBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here.
        if (emptyLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: the included layout (id 0) and initialLoad (id 1).
        super(bindingComponent, root, 2
            , (LayoutEmptyBinding) bindings[1]
            , (RecyclerView) bindings[5]
            , (SearchView) bindings[4]
            , (Toolbar) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's lookup tag is cleared once the view is stored.
        this.mboundView0.setTag(null);
        setContainedBinding(this.emptyLayoutBinding);
        setRootTag(root);
        // Schedules the first binding pass after all views are wired.
        invalidateAll();
    }

    @Override
    public void setFragment(SearchFragment Fragment) {
    }

//static
    static {
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(0, new String[]{"layout_empty"},
            new int[]{1},
            new int[]{R.layout.layout_empty});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.search_frag_toolbar, 2);
        viewsWithIds.put(R.id.toolbar_txt_title, 3);
        viewsWithIds.put(R.id.search_frag_search, 4);
        viewsWithIds.put(R.id.search_frag_list, 5);
    }

}
