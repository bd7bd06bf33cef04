/*
 * Binds one archive to its item views. setArchive stores the archive, sets bit 0x1 and requests a
 * rebind; executeBindings then reads thumbnail, title and like state together and writes all three
 * views, as a full rebind (bit 0x2) also does. The archive is not observed, so changes inside it
 * show only after setArchive is called again or the binding is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BindingAdapters;

import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Archive;

public class ArchiveItemBindingImpl extends AbstractArchiveItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 4 is the inner layout, found by id; slots 0 to 3 are the bound views, with the card at
    // 0.
    sViewsWithIds.put(R.id.archive_item_layout, 4);
  }

  private long mDirtyFlags = -1L;

  public ArchiveItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ArchiveItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observed local fields, so onFieldChange marks nothing.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1],
        (androidx.cardview.widget.CardView) bindings[0], (android.widget.ImageView) bindings[2],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[4],
        (android.widget.TextView) bindings[3]);
    this.thumbnail.setTag(null);
    this.card.setTag(null);
    this.likeIcon.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 matches the 0x3 mask, so the next pass rewrites every view.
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
  public void setArchive(Archive value) {
    this.archive = value;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 1 is the archive variable id, the same one passed to notifyPropertyChanged.
    if (1 == variableId) {
      setArchive((Archive) variable);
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
    Archive archive = this.archive;
    String archiveThumbnail = null;
    String archiveTitle = null;
    int archiveHasLikeColor = 0;

    // Example: a null archive leaves thumbnail and title null and the like flag false, so the
    // views get no image, null text and the grey tint.
    if ((dirtyFlags & 0x3L) != 0) {
      boolean archiveHasLike = false;
      if (archive != null) {
        archiveThumbnail = archive.getThumbnail();
        archiveTitle = archive.getTitle();
        archiveHasLike = archive.getHasLike();
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (archiveHasLike) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      // liked archives get a red tint, the others a grey one
      archiveHasLikeColor = archiveHasLike ? R.color.red_700 : R.color.grey_400;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // All three views are written together; a change to any archive value rewrites them all.
      BindingAdapters.loadImage(this.thumbnail, archiveThumbnail);
      BindingAdapters.setTint(this.likeIcon, archiveHasLikeColor);
      TextViewBindingAdapter.setText(this.title, archiveTitle);
    }
  }
}
