/*
 * Builds the archive screen binding from an inflated root. mapBindings fills six slots, the
 * constructor passes them to the base class and registers the included empty layout, and
 * invalidateAll schedules the first pass. Dirty bit 0x1 marks a change in the empty layout and 0x4
 * marks a full rebind. executeBindings clears both bits and only forwards to the empty layout's
 * pending work, because the archive drives no view here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Archive;

public class ArchiveFragmentBindingImpl extends ArchiveFragmentBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, which includes layout_empty in slot 1. The id map puts the web view,
    // open button, background image and list in slots 2 to 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"layout_empty"},
        new int[] {1},
        new int[] {R.layout.layout_empty});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.video_webview, 2);
    sViewsWithIds.put(R.id.video_btn_open, 3);
    sViewsWithIds.put(R.id.play_frag_bg_tv, 4);
    sViewsWithIds.put(R.id.archive_frag_list, 5);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Starts with every bit set so the binding counts as pending until invalidateAll narrows it to
   * 0x4.
   */
  private long mDirtyFlags = -1L;

  public ArchiveFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ArchiveFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is tracked: field 0 is the included empty layout, which is watched through
    // onFieldChange.
    super(bindingComponent, root, 1
        , (app.databinding.LayoutEmptyBinding) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (android.webkit.WebView) bindings[2]
        );
    setContainedBinding(this.layoutEmpty);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    // Passing the invalidation down makes the included layout rebind along with this one.
    layoutEmpty.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (layoutEmpty.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * The layout binds nothing from the archive, so it is only kept for getArchive.
   */
  @Override
  public void setArchive(Archive Archive) {
    this.archive = Archive;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable id 1 is the archive. Any other id returns false so the caller knows it was not
    // taken.
    if (1 == variableId) {
      setArchive((Archive) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLayoutEmptyChanged((app.databinding.LayoutEmptyBinding) object, fieldId);
    }
    return false;
  }
  private boolean onLayoutEmptyChanged(app.databinding.LayoutEmptyBinding LayoutEmpty, int fieldId) {
    switch (fieldId) {
      // Field id 0 means the included binding reported a general change; other ids are ignored.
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
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included layout gets the same owner, so any LiveData it observes follows this lifecycle.
    layoutEmpty.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(layoutEmpty);
  }
}
