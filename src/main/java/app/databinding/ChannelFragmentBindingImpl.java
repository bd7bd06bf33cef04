/*
 * Binds the channel screen to the view model. setViewModel and LiveData changes set dirty bits,
 * and executeBindings reads the loading, channel list and refreshing LiveData and pushes them into
 * the progress layout, the empty layout, the grid and the swipe-refresh layout. Each LiveData sits
 * in its own local field, so onFieldChange can map its change to a single bit. A pull-to-refresh
 * calls onRefresh, which asks the view model for local channels. The included bindings receive
 * invalidation, the lifecycle owner and executeBindingsOn after this binding's own work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import callback.ChannelRefreshListener;

import com.bean.vn.schedule.R;

public class ChannelFragmentBindingImpl extends ChannelFragmentBinding implements ChannelRefreshListener.OnRefreshListener {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // Slot 1 is the constraint layout that includes layout_empty and layout_progress in slots 3
    // and 4. Slot 0 is the swipe-refresh root, slot 2 is the grid, and slot 5 is the add button
    // found by id.
    sIncludes.setIncludes(1, 
        new String[] {"layout_empty", "layout_progress"},
        new int[] {3, 4},
        new int[] {R.layout.layout_empty, R.layout.layout_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.channel_frag_fab, 5);
  }
  /**
   * Bits: 0x1 empty layout, 0x2 progress layout, 0x4 loading, 0x8 channel list, 0x10 refreshing,
   * 0x20 view model, 0x40 full rebind.
   */
  private long mDirtyFlags = -1L;
  /**
   * Created once in the constructor with source id 1, and attached to the refresh layout only on a
   * full rebind. It forwards each pull to onRefresh.
   */
  private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;

  public ChannelFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ChannelFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five local fields: 0 is the empty layout, 1 the progress layout, 2 the loading LiveData, 3
    // the channel list LiveData and 4 the refreshing LiveData.
    super(bindingComponent, root, 5
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (app.databinding.LayoutEmptyBinding) bindings[3]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
        , (com.bean.vn.schedule.view.custom.GridRecyclerView) bindings[2]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (app.databinding.LayoutProgressBinding) bindings[4]
        );
    this.rootLayout.setTag(null);
    setContainedBinding(this.layoutEmpty);
    this.channelGrid.setTag(null);
    this.refreshLayout.setTag(null);
    setContainedBinding(this.layoutProgress);
    setRootTag(root);
    // listeners
    this.refreshListener = new ChannelRefreshListener(this, 1);
    // Sets 0x40 so the first pass also attaches the refresh listener and the progress background.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x40L;
    }
    layoutEmpty.invalidateAll();
    layoutProgress.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Pending if any own bit is set or if either included binding still has work.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (layoutEmpty.hasPendingBindings()) {
        return true;
    }
    if (layoutProgress.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setViewModel(app.main.MainViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    // Property id 22 is the view model, the same id that setVariable accepts.
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (22 == variableId) {
      setViewModel((app.main.MainViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each LiveData change arrives with field id 0, which sets that field's bit and returns true
    // to request a rebind. Other field ids are not handled.
    switch (localFieldId) {
      case 0 :
        return onLayoutEmptyChanged((app.databinding.LayoutEmptyBinding) object, fieldId);
      case 1 :
        return onLayoutProgressChanged((app.databinding.LayoutProgressBinding) object, fieldId);
      case 2 :
        return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onChannelsChanged((androidx.lifecycle.MutableLiveData<java.util.List<com.bean.vn.schedule.models.Channel>>) object, fieldId);
      case 4 :
        return onRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onLayoutEmptyChanged(app.databinding.LayoutEmptyBinding LayoutEmpty, int fieldId) {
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
  private boolean onLayoutProgressChanged(app.databinding.LayoutProgressBinding LayoutProgress, int fieldId) {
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
  private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Loading, int fieldId) {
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
  private boolean onChannelsChanged(androidx.lifecycle.MutableLiveData<java.util.List<com.bean.vn.schedule.models.Channel>> Channels, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Refreshing, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    layoutEmpty.setLifecycleOwner(lifecycleOwner);
    // Both included layouts get the owner, so their LiveData observation follows the same
    // lifecycle.
    layoutProgress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means changes that arrive during this pass set fresh
      // bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
    java.lang.Boolean viewModelLoadingGetValue = null;
    java.lang.Boolean viewModelRefreshingGetValue = null;
    app.main.MainViewModel viewModel = mViewModel;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelRefreshingGetValue = false;
    java.util.List<com.bean.vn.schedule.models.Channel> viewModelChannelsGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRefreshing = null;
    androidx.lifecycle.LiveData<java.util.List<com.bean.vn.schedule.models.Channel>> viewModelChannels = null;
    boolean viewModelChannelsGetValueEmpty = false;

    // 0x7c covers bits 0x4 through 0x40, so a change in only an included layout (0x1 or 0x2) skips
    // every view model read.
    if ((dirtyFlags & 0x7cL) != 0) {




        // 0x64 means loading, view model or full rebind. For example, a lone refreshing change
        // (0x10) fails this test and the 0x68 test but passes 0x70, so only setRefreshing runs.
        if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.channelsLoading
                    viewModelLoading = viewModel.getChannelsLoading();
                }
            // Ties local field 2 to whatever loading LiveData the current view model returns, so
            // swapping the view model moves the observation with it.
            updateLiveDataRegistration(2, viewModelLoading);


            if (viewModelLoading != null) {
                // read viewModel.channelsLoading.getValue()
                viewModelLoadingGetValue = viewModelLoading.getValue();
            }
        }

        if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.channelList
                    viewModelChannels = viewModel.getChannelList();
                }
            updateLiveDataRegistration(3, viewModelChannels);


            if (viewModelChannels != null) {
                // read viewModel.channelList.getValue()
                viewModelChannelsGetValue = viewModelChannels.getValue();
            }


            // a missing list counts as empty
            viewModelChannelsGetValueEmpty = (viewModelChannelsGetValue != null ? viewModelChannelsGetValue.size() : 0) == 0;
        }
        // With a null view model or a null value, safeUnbox yields false, so the refresh layout is
        // told it is not refreshing.
        if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshing = viewModel.getRefreshing();
                }
            updateLiveDataRegistration(4, viewModelRefreshing);


            if (viewModelRefreshing != null) {
                // read viewModel.refreshing.getValue()
                viewModelRefreshingGetValue = viewModelRefreshing.getValue();
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refreshing.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelRefreshingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefreshingGetValue);
        }
    }
    if ((dirtyFlags & 0x68L) != 0) {

        // A null list counts as empty, so the empty layout is told to show and the grid receives
        // null.
        this.layoutEmpty.setShowEmpty(viewModelChannelsGetValueEmpty);
        binding.BindingAdapters.setItems(this.channelGrid, viewModelChannelsGetValue);
    }
    // The refresh listener and the progress layout's background are set only on a full rebind, not
    // on data changes.
    if ((dirtyFlags & 0x40L) != 0) {

        this.refreshLayout.setOnRefreshListener(this.refreshListener);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutProgress.getRoot(), null);
    }
    if ((dirtyFlags & 0x70L) != 0) {

        this.refreshLayout.setRefreshing(androidxDatabindingViewDataBindingSafeUnboxViewModelRefreshingGetValue);
    }
    if ((dirtyFlags & 0x64L) != 0) {

        // The progress layout receives the boxed value, which is null when the view model or its
        // value is null.
        this.layoutProgress.setShowProgress(viewModelLoadingGetValue);
    }
    // The included bindings run their own pending work after this binding has set their values.
    executeBindingsOn(layoutEmpty);
    executeBindingsOn(layoutProgress);
  }
  @Override
  public final void onRefresh(int sourceId) {
    app.main.MainViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.getLocalChannels();
    }
  }
}
