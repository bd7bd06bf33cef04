/*
 * Base binding for a three-button confirm dialog, exposing the buttons and holding the presenter
 * that the subclass's click handler calls.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import dialog.ConfirmPresenter;

public abstract class AbstractDialogConfirmBinding extends ViewDataBinding {
  public final Button button3;

  public final Button button2;

  public final Button button1;

  /**
   * Read at click time, so it can be replaced without reattaching the button listeners.
   */
  protected ConfirmPresenter presenter;

  protected AbstractDialogConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button3, Button button2, Button button1, View divider, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button3 = button3;
    this.button2 = button2;
    this.button1 = button1;
  }

  public abstract void setPresenter(ConfirmPresenter presenter);
}
