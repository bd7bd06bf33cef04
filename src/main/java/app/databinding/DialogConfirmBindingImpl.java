/*
 * Binds a presenter to a three-button confirm dialog. Each button gets a fixed listener built in
 * the constructor with its own source id; a click calls back into onClick, which reads the current
 * presenter and calls the matching button method. Listeners are attached only on a full rebind,
 * and the bit set by setPresenter triggers no view update, so swapping presenters needs no
 * reattaching.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.R;

import dialog.ConfirmPresenter;
import callback.RemindClickListener;

public class DialogConfirmBindingImpl extends AbstractDialogConfirmBinding implements RemindClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.dialog_confirm_top, 4);
    // Slots 4 and 5 are found by id; the buttons sit in slots 1 to 3 and the root in slot 0.
    sViewsWithIds.put(R.id.dialog_confirm_txt, 5);
  }

  private final ConstraintLayout mboundView0;

  private final View.OnClickListener listener3;

  private final View.OnClickListener listener1;

  private final View.OnClickListener listener2;

  private long mDirtyFlags = -1L;

  public DialogConfirmBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DialogConfirmBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (Button) bindings[3],
        (Button) bindings[2],
        (Button) bindings[1],
        (android.view.View) bindings[4],
        (TextView) bindings[5]);
    this.button3.setTag(null);
    this.button2.setTag(null);
    this.button1.setTag(null);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Created before invalidateAll so the first binding pass has listeners to attach; each id must
    // match a case in onClick.
    this.listener3 = new RemindClickListener(this, 3);
    this.listener1 = new RemindClickListener(this, 1);
    this.listener2 = new RemindClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-rebind bit, the only one executeBindings tests.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public void setPresenter(ConfirmPresenter value) {
    this.presenter = value;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 14 is the presenter id that setVariable also accepts.
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (14 == variableId) {
      setPresenter((ConfirmPresenter) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Bit 0x1 from setPresenter does not match, so a presenter change leaves the listeners as they
    // are.
    if ((dirtyFlags & 0x2L) != 0) {
      this.button3.setOnClickListener(this.listener3);
      this.button2.setOnClickListener(this.listener2);
      this.button1.setOnClickListener(this.listener1);
    }
  }

  // routes the click of each button to the presenter
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // Example: button1 carries listener1 with id 1, so its click reaches case 1 and
    // onButton1Click.
    switch(sourceId) {
      case 3: {
        // Read at click time, so the latest presenter is used.
        ConfirmPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        // A click before any presenter is set, or after it is set to null, does nothing.
        if (presenterJavaLangObjectNull) {
          presenter.onButton3Click();
        }
        break;
      }
      case 1: {
        ConfirmPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
          presenter.onButton1Click();
        }
        break;
      }
      case 2: {
        ConfirmPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
          presenter.onButton2Click();
        }
        break;
      }
    }
  }
}
