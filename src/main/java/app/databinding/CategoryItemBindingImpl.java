package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bean.vn.schedule.models.Archive;
import com.bean.vn.schedule.models.Category;

import java.util.List;

import adapters.TextBindingAdapter;
import binding.BindingAdapters;

public class CategoryItemBindingImpl extends AbstractCategoryItemBinding {
  private static final ViewDataBinding.i_2 sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No id-only or included views; three slots are all bound views.
    sViewsWithIds = null;
  }

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public CategoryItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.L(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CategoryItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1],
        (androidx.recyclerview.widget.RecyclerView) bindings[2]);
    this.title.setTag(null);
    this.archiveList.setTag(null);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    V(root);
    A();
  }

  @Override
  public void A() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    Q();
  }

  @Override
  public boolean y() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean M(final int localFieldId, final Object variable, final int fieldId) {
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
    notifyPropertyChanged(4);
    super.Q();
  }

  @Override
  protected void m() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Category category = this.category;
    List<Archive> categoryArchiveList = null;
    String categoryTitle = null;
    // Stays 0, which is View.VISIBLE, unless the list is empty.
    int categoryArchiveListSizeInt0View8Int1View0 = 0;

    if ((dirtyFlags & 0x3L) != 0) {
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
      if (categoryArchiveListSizeInt0) {
        categoryArchiveListSizeInt0View8Int1View0 = View.GONE;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextBindingAdapter.setText(this.title, categoryTitle);
      this.title.setVisibility(categoryArchiveListSizeInt0View8Int1View0);
      BindingAdapters.setArchives(this.archiveList, categoryArchiveList);
    }
  }
}
