/*
 * Declares the views and variables of a program reminder layout for subclasses that bind a Program
 * and a list of genre strings. The subclass passes every view to the constructor, and the fields
 * kept here are what callers can reach. setProgram and setGenres are left abstract for the
 * subclass to implement.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Program;

import java.util.List;

/**
 * Base for a reminder row; only six of the passed views are kept as fields.
 */
public abstract class ProgramDetailBaseBinding extends ViewDataBinding {
  // views
      @androidx.annotation.NonNull
  public final android.widget.TextView dateView;
      @androidx.annotation.NonNull
  public final android.widget.TextView titleView;
      @androidx.annotation.NonNull
  public final android.widget.TextView repeatView;
      @androidx.annotation.NonNull
  public final android.widget.ImageView logoView;
      @androidx.annotation.NonNull
  public final android.widget.ImageView repeatIcon;
      @androidx.annotation.NonNull
  public final android.widget.TextView beforeTimeView;
  // variables
      @androidx.annotation.Nullable
  protected Program program;
      @androidx.annotation.Nullable
  protected List<String> genres;

  /**
   * localFieldCount goes to ViewDataBinding and sizes its observed-object table. The subclass must
   * pass the views already cast, in this parameter order.
   */
  protected ProgramDetailBaseBinding(@androidx.annotation.Nullable Object bindingComponent, @androidx.annotation.NonNull View root, int localFieldCount
        , android.widget.ImageView alarmIcon
        , android.widget.ImageView calendarIcon
        , android.widget.ImageView repeatIcon
        , androidx.cardview.widget.CardView hiddenLayout
        , android.widget.FrameLayout openLayout
        , android.widget.ImageView logoView
        , android.widget.TextView beforeTimeView
        , android.widget.ImageButton deleteButton
        , androidx.cardview.widget.CardView card
        , android.widget.TextView titleView
        , android.widget.TextView dateView
        , androidx.constraintlayout.widget.ConstraintLayout itemLayout
        , android.widget.TextView repeatView
        ) {
    super(bindingComponent, root, localFieldCount);
    this.repeatIcon = repeatIcon;
    this.logoView = logoView;
    this.beforeTimeView = beforeTimeView;
    this.titleView = titleView;
    this.dateView = dateView;
    this.repeatView = repeatView;
  }
  /**
   * No getters are declared, so the stored program and genres can be read only from subclasses and
   * this package.
   */
  public abstract void setProgram(@androidx.annotation.Nullable Program Program) ;
  public abstract void setGenres(@androidx.annotation.Nullable List<String> Genres) ;
}
