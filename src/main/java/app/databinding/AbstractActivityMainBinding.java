/*
 * Base binding for the main screen layout: it holds the banner, bottom navigation and included
 * progress-layout binding as public final fields, and keeps the view model that a subclass stores
 * through setViewModel and reads when it binds.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.startapp.sdk.ads.banner.Banner;

import app.main.MainViewModel;

public abstract class AbstractActivityMainBinding extends ViewDataBinding {
  public final Banner adView;

  public final BottomNavigationView bottomView;

  /**
   * A nested binding for the included progress layout, not a plain view.
   */
  public final LayoutProgressBinding progressLayout;

  protected MainViewModel viewModel;

  protected AbstractActivityMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner adView, BottomNavigationView bottomView,
      FragmentContainerView navHost, LayoutProgressBinding progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.bottomView = bottomView;
    this.progressLayout = progressLayout;
  }

  public abstract void setViewModel(MainViewModel viewModel);

  public MainViewModel getViewModel() {
    return viewModel;
  }
}
