package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Program;

/**
 * Abstract binding for a live program row; the generated subclass supplies the views and sets
 * mProgram.
 */
public abstract class LiveItemBinding2 extends ViewDataBinding {

  public final ImageView channelLogo;

  public final ImageButton favoriteButton;

  public final ImageView notifyIcon;

  public final CardView cardView;

  public final TextView titleText;

  public final TextView timeText;

  public final TextView subtitleText;

  protected Program mProgram;

  /**
   * logoView and rootLayout are accepted but never stored, so those views have no field in this
   * class.
   */
  protected LiveItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoView, ImageView channelLogo, ImageButton favoriteButton, ImageView notifyIcon,
      CardView cardView, TextView titleText, TextView timeText, ConstraintLayout rootLayout,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelLogo = channelLogo;
    this.favoriteButton = favoriteButton;
    this.notifyIcon = notifyIcon;
    this.cardView = cardView;
    this.titleText = titleText;
    this.timeText = timeText;
    this.subtitleText = subtitleText;
  }

  /**
   * Subclasses store the program and request a rebind, so the row updates on the next frame.
   */
  public abstract void setProgram(Program program);
}
