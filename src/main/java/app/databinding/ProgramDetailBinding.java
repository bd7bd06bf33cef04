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
 * Binding for the program detail screen, with poster, thumbnail, title, time, description, icon
 * and reminder button.
 */
public abstract class ProgramDetailBinding extends ViewDataBinding {
  public final ImageView posterImage;

  public final SquareImage thumbnail;

  public final CardView cardView;

  public final TextView titleText;

  public final TextView timeText;

  public final TextView descriptionText;

  public final ImageView iconImage;

  public final ConstraintLayout rootLayout;

  public final ImageButton reminderButton;

  protected Program mProgram;

  /**
   * The first image parameter is not stored in any field; only the views after it are kept.
   */
  protected ProgramDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView illustrationImage, ImageView posterImage, SquareImage thumbnail, CardView cardView,
      TextView titleText, TextView timeText, TextView descriptionText, ImageView iconImage,
      ConstraintLayout rootLayout, ImageButton reminderButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.posterImage = posterImage;
    this.thumbnail = thumbnail;
    this.cardView = cardView;
    this.titleText = titleText;
    this.timeText = timeText;
    this.descriptionText = descriptionText;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.reminderButton = reminderButton;
  }

  /**
   * Takes the program whose details fill this screen.
   */
  public abstract void setProgram(Program program);
}
