/*
 * Binds one category to its title and nested archive list. setCategory stores the category, sets
 * bit 0x1 and requests a rebind; executeBindings reads the title and archive list, hides the title
 * for an empty or missing list and hands the list to the RecyclerView through
 * BindingAdapters.setItems. The category is not observed, so it must be set again for its changes
 * to appear.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.vn.schedule.models.Archive;
import com.bean.vn.schedule.models.Category;

import java.util.List;

import binding.BindingAdapters;

public class CategoryItemBindingImpl extends AbstractCategoryItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No ids or includes: slots 0 to 2 come straight from the layout's bound views.
    sViewsWithIds = null;
  }

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public CategoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CategoryItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1],
        (androidx.recyclerview.widget.RecyclerView) bindings[2]);
    this.title.setTag(null);
    this.archiveList.setTag(null);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Full-rebind bit; it matches the 0x3 mask just as the category bit 0x1 does.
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
  public void setCategory(Category value) {
    this.category = value;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 4 is the category id, the one setVariable also routes to setCategory.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (4 == variableId) {
      setCategory((Category) variable);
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
    Category category = this.category;
    List<Archive> categoryArchiveList = null;
    String categoryTitle = null;
    // Stays View.VISIBLE unless the list is empty.
    int titleVisibility = View.VISIBLE;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null category leaves both title and list null.
      if (category != null) {
        categoryTitle = category.getTitle();
        categoryArchiveList = category.getArchiveList();
      }
      // the title is hidden while the category has no archives
      boolean categoryArchiveListSizeInt0 =
          (categoryArchiveList != null ? categoryArchiveList.size() : 0) == 0;
      if ((dirtyFlags & 0x3L) != 0) {
        if (categoryArchiveListSizeInt0) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      // Example: a null list counts as size 0 and hides the title, as does a list of 0 archives; a
      // list of 3 leaves it visible.
      if (categoryArchiveListSizeInt0) {
        titleVisibility = View.GONE;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Text is set even when the title is hidden, so it always holds the current category's
      // title.
      TextViewBindingAdapter.setText(this.title, categoryTitle);
      this.title.setVisibility(titleVisibility);
      // Receives null when the category or its list is null.
      BindingAdapters.setItems(this.archiveList, categoryArchiveList);
    }
  }
}
