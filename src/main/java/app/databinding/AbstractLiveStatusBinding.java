/*
 * Base binding for a live-status view: it exposes the included progress-layout binding and holds a
 * nullable live-status flag and a view model, each set through its own abstract setter.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import live.LiveStatusViewModel;

public abstract class AbstractLiveStatusBinding extends ViewDataBinding {
  public final LayoutProgressBinding progress;

  /**
   * Boxed, so it can be null; the subclass treats null as false.
   */
  protected Boolean liveStatus;

  protected LiveStatusViewModel viewModel;

  protected AbstractLiveStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imageView, LayoutProgressBinding progress, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }

  public abstract void setLiveStatus(Boolean liveStatus);

  public abstract void setViewModel(LiveStatusViewModel viewModel);
}
