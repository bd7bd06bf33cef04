/*
 * Declares the parts shared by list screens: an included empty-state binding, a RecyclerView, a
 * floating action button, a swipe-refresh container, an included progress binding and a
 * MainViewModel slot. A subclass maps these from its own layout and passes them to the
 * constructor. It also implements setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.MainViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class BaseListBinding extends ViewDataBinding {
  public final LayoutEmptyBinding emptyLayout;

  public final RecyclerView recyclerView;

  public final FloatingActionButton floatingButton;

  public final SwipeRefreshLayout refreshLayout;

  public final LayoutProgressBinding progressLayout;

  /**
   * Assigned only by subclass code, such as its setViewModel; it stays null until then.
   */
  protected MainViewModel mViewModel;

  protected BaseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutEmptyBinding emptyLayout, RecyclerView recyclerView,
      FloatingActionButton floatingButton, SwipeRefreshLayout refreshLayout,
      LayoutProgressBinding progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.floatingButton = floatingButton;
    this.refreshLayout = refreshLayout;
    this.progressLayout = progressLayout;
  }

  public abstract void setViewModel(MainViewModel viewModel);
}
