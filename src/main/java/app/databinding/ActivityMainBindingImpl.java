/*
 * Binds the main screen's view model to its included progress layout. Setters and observed changes
 * set bits in mDirtyFlags and request a rebind; executeBindings takes and clears those bits,
 * re-reads the view model's loading LiveData when needed, pushes the value into the nested
 * progress binding and then runs it. Invalidation, pending checks and the lifecycle owner are
 * forwarded to the nested binding.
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

import com.bean.vn.schedule.R;

import app.main.MainViewModel;

public class ActivityMainBindingImpl extends AbstractActivityMainBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Five bound slots in total; the included progress binding fills slot 1 under the root at slot
    // 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"layout_progress"}, new int[] {1}, new int[] {R.layout.layout_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_nav_host, 2);
    sViewsWithIds.put(R.id.main_bottom_view, 3);
    sViewsWithIds.put(R.id.main_adView, 4);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Bits: 0x1 progress binding changed, 0x2 loading LiveData changed, 0x4 view model replaced, 0x8
   * full rebind. The constructor's invalidateAll replaces the initial all-ones value with 0x8.
   */
  private long mDirtyFlags = -1L;

  public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields are observed: id 0 is the progress binding, id 1 is the loading LiveData.
    super(bindingComponent, root, 2, (com.startapp.sdk.ads.banner.Banner) bindings[4],
        (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3],
        (androidx.fragment.app.FragmentContainerView) bindings[2],
        (LayoutProgressBinding) bindings[1]);
    // Makes the nested binding hand its rebind requests to this binding.
    setContainedBinding(this.progressLayout);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR, so earlier partial bits are dropped; 0x8 alone already matches every
      // mask in executeBindings.
      mDirtyFlags = 0x8L;
    }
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
    if (progressLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    progressLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeProgressLayout((LayoutProgressBinding) variable, fieldId);
      case 1 :
        return onChangeLiveLoading((MutableLiveData<java.lang.Boolean>) variable, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeProgressLayout(LayoutProgressBinding ProgressLayout, int fieldId) {
    // Only the whole-object id 0 marks a change; other ids return false so no rebind follows.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeLiveLoading(MutableLiveData<java.lang.Boolean> ViewModelLiveLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(MainViewModel value) {
    this.viewModel = value;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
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
    synchronized(this) {
      // Copying and clearing under the lock lets changes that arrive during this pass set fresh
      // bits for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean viewModelLiveLoadingGet = null;
    MainViewModel viewModel = this.viewModel;

    // Example: setViewModel sets 0x4, which matches 0xe, so the LiveData is re-read; 0x1 alone
    // matches no mask here and changes nothing.
    if ((dirtyFlags & 0xeL) != 0) {
      // read viewModel.liveLoading
      LiveData<Boolean> viewModelLiveLoading = (viewModel != null) ? viewModel.getLiveLoading() : null;
      // Moves the observer under local id 1 to the new LiveData, or drops it when the view model
      // is null, so later values arrive as field changes that set 0x2.
      updateLiveDataRegistration(1, viewModelLiveLoading);
      if (viewModelLiveLoading != null) {
        viewModelLiveLoadingGet = viewModelLiveLoading.getValue();
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // A null view model or a LiveData with no value yet passes null.
      this.progressLayout.setShowProgress(viewModelLiveLoadingGet);
    }
    // Only on the full rebind is the progress layout's background set, to null.
    if ((dirtyFlags & 0x8L) != 0) {
      ViewBindingAdapter.setBackground(this.progressLayout.getRoot(), null);
    }
    // Runs the nested binding now that its variable has been set.
    ViewDataBinding.executeBindingsOn(this.progressLayout);
  }
}
