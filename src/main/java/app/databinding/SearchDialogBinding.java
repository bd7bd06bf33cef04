package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import app.main.MainViewModel;
import feedback.ChannelActionHandler;

/**
 * Binding for the feedback dialog with a text input and confirm and cancel buttons.
 */
public abstract class SearchDialogBinding extends ViewDataBinding {
  public final Button confirmButton;

  public final Button cancelButton;

  public final EditText inputText;

  /**
   * The dialog whose methods the buttons call.
   */
  protected ChannelActionHandler mHandler;

  protected MainViewModel mChannelViewModel;

  protected SearchDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, Button cancelButton, EditText inputText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.inputText = inputText;
  }

  /**
   * Sets the handler the dialog's actions call.
   */
  public abstract void setHandler(ChannelActionHandler handler);

  /**
   * Sets the main view model the dialog's actions use.
   */
  public abstract void setChannelViewModel(MainViewModel channelViewModel);
}
