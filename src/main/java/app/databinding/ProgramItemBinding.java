/*
 * Declares the base for a program item binding. It keeps the title view and the program that a
 * subclass's setProgram stores in mProgram.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Program;

public abstract class ProgramItemBinding extends ViewDataBinding {
  public final TextView titleText;

  protected Program mProgram;

  protected ProgramItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setProgram(Program program);
}
