/*
 * Declares the base for the program detail row binding. The constructor stores the row's views in
 * public fields, and a subclass's setProgram supplies the program they show.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Program;
import com.bean.vn.schedule.view.custom.SquareImage;

/**
 * Binding for a live program row, with like icon, thumbnail, channel name, title, time, icon and
 * play button.
 */
public abstract class ProgramDetailBinding extends ViewDataBinding {
  public final ImageView likeImage;

  public final SquareImage thumbnail;

  public final CardView cardView;

  public final TextView channelNameText;

  public final TextView titleText;

  public final TextView timeText;

  public final ImageView iconImage;

  public final ConstraintLayout rootLayout;

  public final ImageButton playButton;

  /**
   * Assigned by subclasses through setProgram; this class offers no getter for it.
   */
  protected Program program;

  protected ProgramDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calendarIcon, ImageView likeImage, SquareImage thumbnail, CardView cardView,
      TextView channelNameText, TextView titleText, TextView timeText, ImageView iconImage,
      ConstraintLayout rootLayout, ImageButton playButton) {
    // Passes the number of observable local fields the subclass tracks on to the data binding
    // base.
    super(_bindingComponent, _root, _localFieldCount);
    this.likeImage = likeImage;
    this.thumbnail = thumbnail;
    this.cardView = cardView;
    this.channelNameText = channelNameText;
    this.titleText = titleText;
    this.timeText = timeText;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.playButton = playButton;
  }

  /**
   * Takes the program whose details fill this row.
   */
  public abstract void setProgram(Program program);
}
