package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.bean.vn.schedule.R;

import base.LoadingViewModel;
import live.LiveStatusViewModel;

public class LiveStatusBindingImpl extends AbstractLiveStatusBinding {
  private static final ViewDataBinding.i_2 sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Four slots: root, included progress layout at 1, text view at 2, image view at 3.
    sIncludes = new ViewDataBinding.i_2(4);
    sIncludes.a(0, new String[] {"layout_progress"}, new int[] {1}, new int[] {R.layout.layout_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView, 2);
    sViewsWithIds.put(R.id.imageView, 3);
  }

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public LiveStatusBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.L(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LiveStatusBindingImpl(androidx.databinding.e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2, (com.google.android.material.imageview.ShapeableImageView) bindings[3],
        (LayoutProgressBinding) bindings[1],
        (android.widget.TextView) bindings[2]);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    T(this.progress);
    V(root);
    A();
  }

  @Override
  public void A() {
    synchronized(this) {
      // Bit 0x10 forces a full rebind; 0x1 progress, 0x2 LiveData, 0x4 view model, 0x8 live
      // status.
      mDirtyFlags = 0x10L;
    }
    progress.A();
    Q();
  }

  @Override
  public boolean y() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (progress.y()) {
      return true;
    }
    return false;
  }

  @Override
  public void U(androidx.lifecycle.p_2 lifecycleOwner) {
    super.U(lifecycleOwner);
    progress.U(lifecycleOwner);
  }

  @Override
  protected boolean M(final int localFieldId, final Object variable, final int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeProgress((LayoutProgressBinding) variable, fieldId);
      case 1 :
        return onChangeLiveLoading((androidx.lifecycle.w_2<java.lang.Boolean>) variable, fieldId);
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

  private boolean onChangeLiveLoading(androidx.lifecycle.w_2<java.lang.Boolean> ViewModelLiveLoading, int fieldId) {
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
    super.Q();
  }

  @Override
  public void setViewModel(LiveStatusViewModel value) {
    this.viewModel = value;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(27);
    super.Q();
  }

  @Override
  protected void m() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LoadingViewModel viewModel = this.viewModel;
    Boolean liveStatus = this.liveStatus;
    Boolean viewModelLiveLoadingGet = null;
    int liveStatusGet0View8Int1View0 = 0;

    // Mask 0x16 covers the LiveData, view model and full-rebind bits, not the status bit.
    if ((dirtyFlags & 0x16L) != 0) {
      // read viewModel.liveLoading
      LiveData viewModelLiveLoading = (viewModel != null) ? viewModel.getLiveLoading() : null;
      Y(1, viewModelLiveLoading);
      if (viewModelLiveLoading != null) {
        viewModelLiveLoadingGet = (Boolean) viewModelLiveLoading.f();
      }
    }

    // Mask 0x18 covers the status and full-rebind bits; 0x40 and 0x20 record the unboxed branch.
    if ((dirtyFlags & 0x18L) != 0) {
      // Unboxes with null treated as false, so a null status keeps the layout visible.
      boolean androidxDatabindingViewDataBindingSafeUnboxLiveStatus = ViewDataBinding.S(liveStatus);
      if ((dirtyFlags & 0x18L) != 0) {
        if (androidxDatabindingViewDataBindingSafeUnboxLiveStatus) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        }
      }
      // the progress layout is hidden once the live status is known to be true
      if (androidxDatabindingViewDataBindingSafeUnboxLiveStatus) {
        liveStatusGet0View8Int1View0 = View.GONE;
      }
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // Visibility is set on the included root before the progress flag is passed in.
      this.progress.w().setVisibility(liveStatusGet0View8Int1View0);
    }
    if ((dirtyFlags & 0x16L) != 0) {
      this.progress.setShowProgress(viewModelLiveLoadingGet);
    }
    // Executes the included layout's pending bindings after this one's.
    ViewDataBinding.o(this.progress);
  }
}
