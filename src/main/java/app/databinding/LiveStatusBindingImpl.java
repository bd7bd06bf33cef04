/*
 * Binds a live-status flag and a view model's loading LiveData to an included progress layout. The
 * flag decides whether the progress layout is shown at all, while the loading value goes into the
 * nested binding's showProgress variable. Setters and LiveData changes set bits in mDirtyFlags and
 * request a rebind; executeBindings consumes the bits, updates the nested binding and then runs
 * it. Invalidation, pending checks and the lifecycle owner are forwarded to the nested binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bean.vn.schedule.R;

import live.LiveStatusViewModel;

public class LiveStatusBindingImpl extends AbstractLiveStatusBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Four slots: the included progress binding fills slot 1 under the root at 0, and slots 2 and
    // 3 are found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] {"layout_progress"}, new int[] {1}, new int[] {R.layout.layout_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView, 2);
    sViewsWithIds.put(R.id.imageView, 3);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Bits: 0x1 progress binding changed, 0x2 loading LiveData changed, 0x4 view model replaced, 0x8
   * live status replaced, 0x10 full rebind.
   */
  private long mDirtyFlags = -1L;

  public LiveStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LiveStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2, (com.google.android.material.imageview.ShapeableImageView) bindings[3],
        (LayoutProgressBinding) bindings[1],
        (android.widget.TextView) bindings[2]);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    // Makes the nested binding hand its rebind requests to this binding.
    setContainedBinding(this.progress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is in both masks in executeBindings, so every value is re-read.
      mDirtyFlags = 0x10L;
    }
    progress.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (progress.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // LiveData values are delivered only while a lifecycle owner is set, so both bindings need it.
    progress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeProgress((LayoutProgressBinding) variable, fieldId);
      case 1 :
        return onChangeLiveLoading((MutableLiveData<java.lang.Boolean>) variable, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeProgress(LayoutProgressBinding Progress, int fieldId) {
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
  public void setLiveStatus(Boolean value) {
    this.liveStatus = value;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public void setViewModel(LiveStatusViewModel value) {
    this.viewModel = value;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 20 and 27 match the ids the two setters pass to notifyPropertyChanged; any other id is
    // rejected.
    if (20 == variableId) {
      setLiveStatus((Boolean) variable);
    } else if (27 == variableId) {
      setViewModel((LiveStatusViewModel) variable);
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
    LiveStatusViewModel viewModel = this.viewModel;
    Boolean liveStatus = this.liveStatus;
    Boolean viewModelLiveLoadingGet = null;
    int progressVisibility = View.VISIBLE;

    // Mask 0x16: loading change, view model change or full rebind; a live-status change alone does
    // not re-read the LiveData.
    if ((dirtyFlags & 0x16L) != 0) {
      // read viewModel.liveLoading
      LiveData<Boolean> viewModelLiveLoading = (viewModel != null) ? viewModel.getLiveLoading() : null;
      // Observes the new LiveData under local id 1, or drops the observer when the view model is
      // null.
      updateLiveDataRegistration(1, viewModelLiveLoading);
      if (viewModelLiveLoading != null) {
        viewModelLiveLoadingGet = viewModelLiveLoading.getValue();
      }
    }

    // Mask 0x18: live-status change or full rebind. Example: a null or false status keeps
    // progressVisibility VISIBLE, while TRUE gives GONE.
    if ((dirtyFlags & 0x18L) != 0) {
      // safeUnbox turns a null flag into false.
      boolean androidxDatabindingViewDataBindingSafeUnboxLiveStatus = ViewDataBinding.safeUnbox(liveStatus);
      if ((dirtyFlags & 0x18L) != 0) {
        if (androidxDatabindingViewDataBindingSafeUnboxLiveStatus) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        }
      }
      // the progress layout is hidden once the live status is known to be true
      if (androidxDatabindingViewDataBindingSafeUnboxLiveStatus) {
        progressVisibility = View.GONE;
      }
    }
    if ((dirtyFlags & 0x18L) != 0) {
      this.progress.getRoot().setVisibility(progressVisibility);
    }
    if ((dirtyFlags & 0x16L) != 0) {
      // Null when there is no view model or the LiveData holds no value yet.
      this.progress.setShowProgress(viewModelLiveLoadingGet);
    }
    // Runs the nested binding after both updates so it sees the new loading value.
    ViewDataBinding.executeBindingsOn(this.progress);
  }
}
