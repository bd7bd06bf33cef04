/*
 * Binds a program's title into a card's text view. setProgram registers the program as observable
 * local field 0 and sets bit 0x1, invalidateAll sets 0x2, and executeBindings reads get_title
 * whenever either bit is set. A general change notification from the program also sets 0x1, so the
 * title is read again then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Program;

public class ProgramItemBindingImpl extends ProgramItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  private final androidx.cardview.widget.CardView cardView;
  private long mDirtyFlags = -1L;

  public ProgramItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Two slots: 0 is the card root and 1 is the title; there are no includes or id lookups.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ProgramItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        );
    this.cardView = (androidx.cardview.widget.CardView) bindings[0];
    this.cardView.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public void setProgram(Program Program) {
    // Points local field 0 at the new program, so its change notifications reach onProgramChanged.
    updateRegistration(0, Program);
    this.mProgram = Program;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 25 is the program property id, matching the id in setVariable.
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (25 == variableId) {
      setProgram((Program) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onProgramChanged((com.bean.vn.schedule.models.Program) object, fieldId);
    }
    return false;
  }
  private boolean onProgramChanged(com.bean.vn.schedule.models.Program Program, int fieldId) {
    // Only field id 0 is handled. A notification for a single specific property returns false and
    // triggers no rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String programGet_title = null;
    com.bean.vn.schedule.models.Program program = mProgram;

    // 0x3 means the program changed or a full rebind is due. A null program leaves the title null,
    // and that null is then set on the view.
    if ((dirtyFlags & 0x3L) != 0) {



        if (program != null) {
            // read program.get_title()
            programGet_title = program.get_title();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, programGet_title);
    }
  }
}
