/*
 * Declares the channel screen binding base. It exposes the root constraint layout, the included
 * empty and progress bindings, the add button, the channel grid and the swipe-refresh layout, and
 * it keeps the view model that a subclass's setViewModel assigns and getViewModel returns.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.MainViewModel;

import com.bean.vn.schedule.view.custom.GridRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ChannelFragmentBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final LayoutEmptyBinding layoutEmpty;

  public final FloatingActionButton addButton;

  public final GridRecyclerView channelGrid;

  public final SwipeRefreshLayout refreshLayout;

  public final LayoutProgressBinding layoutProgress;

  /**
   * Null until setViewModel is called. The subclass reads it on each rebind and on each
   * pull-to-refresh.
   */
  protected MainViewModel mViewModel;

  protected ChannelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LayoutEmptyBinding layoutEmpty, FloatingActionButton addButton,
      GridRecyclerView channelGrid, SwipeRefreshLayout refreshLayout,
      LayoutProgressBinding layoutProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.layoutEmpty = layoutEmpty;
    this.addButton = addButton;
    this.channelGrid = channelGrid;
    this.refreshLayout = refreshLayout;
    this.layoutProgress = layoutProgress;
  }

  /**
   * Implementations store the model and schedule a rebind that re-reads its LiveData.
   */
  public abstract void setViewModel(MainViewModel viewModel);

  public MainViewModel getViewModel() {
    return mViewModel;
  }
}
