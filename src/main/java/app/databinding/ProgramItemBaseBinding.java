/*
 * Holds the card, title, subtitle, start time and alarm button views of a program item layout plus
 * the bound Program. setProgram is left to subclasses such as ProgramAlarmBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Program;

public abstract class ProgramItemBaseBinding extends ViewDataBinding {
  // views
      @androidx.annotation.Nullable
  public final android.widget.ImageButton alarmButton;
      @androidx.annotation.NonNull
  public final androidx.cardview.widget.CardView cardView;
      @androidx.annotation.NonNull
  public final android.widget.TextView startTimeView;
      /**
       * Marked nullable, like alarmButton, so code that uses either field should test it for null.
       */
      @androidx.annotation.Nullable
  public final android.widget.TextView subtitleView;
      @androidx.annotation.NonNull
  public final android.widget.TextView titleView;
  // variables
      @androidx.annotation.Nullable
  protected Program program;

  /**
   * Parameters come in a different order from the fields, with cardView first and startTimeView
   * last, and the subclass must follow this order.
   */
  protected ProgramItemBaseBinding(@androidx.annotation.Nullable Object bindingComponent, @androidx.annotation.NonNull View root, int localFieldCount
        , androidx.cardview.widget.CardView cardView
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.ImageButton alarmButton
        , android.widget.TextView startTimeView
        ) {
    super(bindingComponent, root, localFieldCount);
    this.alarmButton = alarmButton;
    this.cardView = cardView;
    this.startTimeView = startTimeView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }
  /**
   * ProgramAlarmBinding's version stores the program, marks it dirty and requests a rebind.
   */
  public abstract void setProgram(@androidx.annotation.Nullable Program Program) ;
}
