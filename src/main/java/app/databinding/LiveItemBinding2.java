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
 * Abstract binding for a search result row; the generated subclass supplies the views and sets
 * mProgram.
 */
public abstract class LiveItemBinding2 extends ViewDataBinding {

  public final ImageView typeIcon;

  public final ImageButton alarmButton;

  public final ImageView avatarImage;

  public final CardView card;

  public final TextView titleText;

  public final TextView timeText;

  public final TextView channelNameText;

  protected Program mProgram;

  /**
   * calendarIcon and rootLayout are accepted but never stored, so those views have no field in this
   * class.
   */
  protected LiveItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calendarIcon, ImageView typeIcon, ImageButton alarmButton, ImageView avatarImage,
      CardView card, TextView titleText, TextView timeText, ConstraintLayout rootLayout,
      TextView channelNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.typeIcon = typeIcon;
    this.alarmButton = alarmButton;
    this.avatarImage = avatarImage;
    this.card = card;
    this.titleText = titleText;
    this.timeText = timeText;
    this.channelNameText = channelNameText;
  }

  /**
   * Subclasses store the program and request a rebind, so the row updates on the next frame.
   */
  public abstract void setProgram(Program program);

  public Program getProgram() {
    return mProgram;
  }
}
