/*
 * Abstract binding for the reminder dialog layout. It exposes the two buttons, the time and repeat
 * spinners and the title, subtitle and time text views, and it holds the dialog, program and view
 * model variables. Subclasses implement the three setters, and the getters return whatever those
 * setters stored, or null before any was called.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.main.MainViewModel;

import com.bean.vn.schedule.models.Program;
import com.bean.vn.schedule.view.dialog.remind.RemindDialog;

public abstract class RemindBinding extends ViewDataBinding {

    public final Button negativeButton;
    public final Button positiveButton;
    public final Spinner repeatSpinner;
    public final TextView subTitleView;
    public final Spinner timeSpinner;

    public final TextView timeView;
    public final TextView titleView;
    /**
     * The subclass reads this only when a button is clicked, so changing it needs no view update.
     */
    protected RemindDialog mDialog;
    /**
     * The subclass observes this and rebinds the title, subtitle and start time when its
     * properties change.
     */
    protected Program mProgram;

    protected MainViewModel mViewModel;

    protected RemindBinding(java.lang.Object bindingComponent, View root, int localFieldCount, Button negativeButton, Button positiveButton, View remindFragHeader, TextView remindFragHint, Spinner timeSpinner, Spinner repeatSpinner, TextView subTitleView, TextView timeView, TextView titleView, TextView remindFragTxtRepeat, ImageView remindImgRepeatExpand, ImageView remindImgTimeExpand) {
        super(bindingComponent, root, localFieldCount);
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.repeatSpinner = repeatSpinner;
        this.timeSpinner = timeSpinner;
        this.subTitleView = subTitleView;
        this.timeView = timeView;
        this.titleView = titleView;
    }

    public abstract void setRemindDialog(RemindDialog RemindDialog);

    public abstract void setViewModel(MainViewModel ViewModel);

    public abstract void setProgram(Program Program);

    public RemindDialog getRemindDialog() {
        return mDialog;
    }

    public MainViewModel getViewModel() {
        return mViewModel;
    }

    public Program getProgram() {
        return mProgram;
    }
}
