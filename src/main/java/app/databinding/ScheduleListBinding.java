/*
 * Binds a schedule list screen to a MainViewModel. Three LiveData values from the model drive the
 * empty-state flag, the RecyclerView items, the floating button's enabled state, the progress
 * indicator and the swipe-refresh spinner. Setting the model, or a change in any observed
 * LiveData, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then re-reads only
 * the affected values, renews their registrations and runs the two included child bindings. The
 * refresh listener is built around this object, whose onRefresh calls the model's getLiveProgram
 * when a model is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.MainViewModel;

import com.bean.vn.schedule.models.Program;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import binding.BindingAdapters;
import callback.ChannelRefreshListener;

public class ScheduleListBinding extends BaseListBinding implements ChannelRefreshListener.OnRefreshListener {
  private static final ViewDataBinding.IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;
  static {
    // The included empty and progress layouts sit inside the view at slot 1 and receive binding
    // slots 4 and 5, out of six in total.
    includes = new ViewDataBinding.IncludedLayouts(6);
    includes.setIncludes(1, 
            new String[] {"layout_empty", "layout_progress"},
            new int[] {4, 5},
            new int[] {com.bean.vn.schedule.R.layout.layout_empty,
                com.bean.vn.schedule.R.layout.layout_progress});
    viewsWithIds = null;
  }

  // views
  private final ConstraintLayout rootLayout;

  private final SwipeRefreshLayout.OnRefreshListener refreshListener;
  private long mDirtyFlags = -1L;
  public ScheduleListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private ScheduleListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Five local fields are observed: 0 the program list, 1 the progress binding, 2 the empty
    // binding, 3 the loading flag and 4 the refreshing flag. Slot 0 is the swipe-refresh root, and
    // slot 1 is the constraint layout that holds the rest.
    super(bindingComponent, root, 5
      , (LayoutEmptyBinding) bindings[4]
      , (RecyclerView) bindings[2]
      , (FloatingActionButton) bindings[3]
      , (SwipeRefreshLayout) bindings[0]
      , (LayoutProgressBinding) bindings[5]
      );
    // Marks each included binding as a child of this one, so its rebinds are driven from this
    // binding.
    this.setContainedBinding(this.emptyLayout);
    this.recyclerView.setTag(null);
    this.floatingButton.setTag(null);
    this.refreshLayout.setTag(null);
    this.setContainedBinding(this.progressLayout);
    this.rootLayout = (ConstraintLayout) bindings[1];
    this.rootLayout.setTag(null);
    setRootTag(root);
      this.refreshListener = new ChannelRefreshListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x40 marks a full refresh, and only that bit installs the refresh listener and the
        // progress layout's background.
        mDirtyFlags = 64L;
    }
    // The child bindings are invalidated too, so a full refresh also rebinds the empty and
    // progress layouts.
    emptyLayout.invalidateAll();
    progressLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child counts as pending for the whole screen.
    if (emptyLayout.hasPendingBindings()) {
        return true;
    }
    if (progressLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * Each observed slot sets its own bit: list 0x1, progress binding 0x2, empty binding 0x4,
   * loading 0x8, refreshing 0x10. Only fieldId 0 is accepted. Bits 0x2 and 0x4 appear in no mask
   * in executeBindings, so a child change only requests a rebind, and the child then updates
   * itself through executeBindingsOn.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelProgramList((MutableLiveData<List<Program>>) object, fieldId);
      case 1 :
        return onChangeProgressLayout((LayoutProgressBinding) object, fieldId);
      case 2 :
        return onChangeEmptyLayout((LayoutEmptyBinding) object, fieldId);
      case 3 :
        return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
      case 4 :
        return onChangeViewModelRefreshing((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelProgramList(MutableLiveData<List<Program>> ViewModelProgramList, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLoading(MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEmptyLayout(LayoutEmptyBinding EmptyLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProgressLayout(LayoutProgressBinding ProgressLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRefreshing(MutableLiveData<Boolean> ViewModelRefreshing, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // LiveData registrations observe only once a lifecycle owner is set, so the owner is also
    // passed to both included bindings.
    super.setLifecycleOwner(lifecycleOwner);
    emptyLayout.setLifecycleOwner(lifecycleOwner);
    progressLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setViewModel(MainViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x20 is in all three value masks, so a new model causes every LiveData to be fetched
      // from it and re-registered.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // This id matches the one notified in setViewModel; any other id is not handled and returns
    // false.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MainViewModel viewModel = mViewModel;

    List<Program> viewModelProgramListGet = null;
    boolean viewModelProgramListEmpty = false;
    boolean viewModelLoadingBooleanValueNot = false;
    boolean viewModelRefreshingBooleanValue = false;
    Boolean viewModelLoadingGet = null;
    if ((dirtyFlags & 0x79L) != 0) {
      if ((dirtyFlags & 0x61L) != 0) {
        LiveData<List<Program>> viewModelProgramList = null;
        if (viewModel != null) {
          // read viewModel.getLiveProgramList()
          viewModelProgramList = viewModel.getLiveProgramList();
        }
        // Re-registering replaces the observer on slot 0. With no model, a null LiveData is
        // registered and the list stays null.
        updateLiveDataRegistration(0, viewModelProgramList);
        if (viewModelProgramList != null) {
          // read viewModel.getLiveProgramList().getValue()
          viewModelProgramListGet = viewModelProgramList.getValue();
        }
        // A null or zero-size list counts as empty; for example, three programs give false.
        viewModelProgramListEmpty = (viewModelProgramListGet != null ? viewModelProgramListGet.size() : 0) == 0;
      }
      if ((dirtyFlags & 0x68L) != 0) {
        LiveData<Boolean> viewModelLoading = null;
        if (viewModel != null) {
          // read viewModel.getLoading()
          viewModelLoading = viewModel.getLoading();
        }
        updateLiveDataRegistration(3, viewModelLoading);
        if (viewModelLoading != null) {
          // read viewModel.getLoading().getValue()
          viewModelLoadingGet = viewModelLoading.getValue();
        }
        // safeUnbox turns a null value into false, so an unknown loading state leaves the floating
        // button enabled, while loading true disables it.
        boolean viewModelLoadingBooleanValue = ViewDataBinding.safeUnbox(viewModelLoadingGet);
        if ((dirtyFlags & 0x68L) != 0) {
          if (viewModelLoadingBooleanValue) {
            dirtyFlags |= 0x100L;
          }
          else {
            dirtyFlags |= 0x80L;
          }
        }
        // read !(viewModel.getLoading().getValue())
        viewModelLoadingBooleanValueNot = !viewModelLoadingBooleanValue;
      }
      if ((dirtyFlags & 0x70L) != 0) {
        LiveData<Boolean> viewModelRefreshing = null;
        if (viewModel != null) {
          // read viewModel.getRefreshing()
          viewModelRefreshing = viewModel.getRefreshing();
        }
        updateLiveDataRegistration(4, viewModelRefreshing);
        // A null or false refreshing value stops the spinner; true shows it.
        viewModelRefreshingBooleanValue = ViewDataBinding.safeUnbox(viewModelRefreshing != null ? viewModelRefreshing.getValue() : null);
      }
    }
    if ((dirtyFlags & 0x61L) != 0) {
        this.emptyLayout.setShowEmpty(viewModelProgramListEmpty);
        BindingAdapters.setItems(this.recyclerView, viewModelProgramListGet);
    }
    if ((dirtyFlags & 0x68L) != 0) {
        this.floatingButton.setEnabled(viewModelLoadingBooleanValueNot);
        // The boxed loading value is passed on unchanged, including null.
        this.progressLayout.setShowProgress(viewModelLoadingGet);
    }
    if ((dirtyFlags & 0x40L) != 0) {
        this.refreshLayout.setOnRefreshListener(refreshListener);
        ViewBindingAdapter.setBackground(this.progressLayout.getRoot(), null);
    }
    if ((dirtyFlags & 0x70L) != 0) {
        this.refreshLayout.setRefreshing(viewModelRefreshingBooleanValue);
    }
    // The included bindings run after this binding's own updates on every pass, whatever the
    // flags.
    ViewDataBinding.executeBindingsOn(emptyLayout);
    ViewDataBinding.executeBindingsOn(progressLayout);
  }

  @Override
  public final void onRefresh(int sourceId) {
    boolean viewModelJavaLangObjectNull = false;
    MainViewModel viewModel = mViewModel;
    // The refresh is ignored when no view model is set; the source id is not read.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if(viewModelJavaLangObjectNull) {
        viewModel.getLiveProgram();
    }
  }
}
