/*
 * Concrete binding for the item_video layout that copies an Archive's thumbnail, title, date,
 * duration and like state into the views. setArchive and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, reads the
 * Archive once and updates every view. No observable fields are tracked, so the views change only
 * when setArchive or invalidateAll runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import binding.BindingAdapters;
import com.bean.vn.schedule.R;
import com.bean.vn.schedule.models.Archive;

public class ItemVideoBindingImpl extends ItemVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Maps the video_item_layout id to slot 6 of the seven-slot bindings array that the
        // constructor casts from.
        viewsWithIds.put(R.id.video_item_layout, 6);
    }

    /**
     * Bit 0x1 means the Archive was set and 0x2 means a full refresh; -1L makes the binding report
     * pending work until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private ItemVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (CardView) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[6]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.card.setTag(null);
        this.date.setTag(null);
        this.duration.setTag(null);
        this.likeIcon.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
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
    public void setArchive(@Nullable Archive Archive) {
        this.mArchive = Archive;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the same variable id that setVariable routes to setArchive.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            // A value of another type throws ClassCastException here; null passes and leaves every
            // text empty on the next bind.
            setArchive((Archive) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setArchive during binding sets
            // fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Archive archive = mArchive;
        String thumbnail = null;
        boolean archiveHasLike = false;
        int archiveHasLikeColor = 0;
        String title = null;
        String date = null;
        String duration = null;

        // Mask 0x3 covers both bits, so either a new Archive or a full refresh reads every
        // property.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null Archive all strings stay null and hasLike stays false, so the like
                // icon gets the grey_400 tint.
                if (archive != null) {
                    // read archive.thumbnail
                    thumbnail = archive.getThumbnail();
                    // read archive.title
                    title = archive.getTitle();
                    // read archive.date
                    date = archive.getDate();
                    // read archive.duration
                    duration = archive.getDuration();
                    // read archive.hasLike
                    archiveHasLike = archive.getHasLike();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(archiveHasLike) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read archive.hasLike ? R.color.red_700 : R.color.grey_400
                archiveHasLikeColor = archiveHasLike ? R.color.red_700 : R.color.grey_400;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                BindingAdapters.loadImage(this.thumbnail, thumbnail);
                TextViewBindingAdapter.setText(this.title, title);
                TextViewBindingAdapter.setText(this.date, date);
                TextViewBindingAdapter.setText(this.duration, duration);
                // The tint argument is a color resource id, not a resolved color value.
                BindingAdapters.setTint(this.likeIcon, archiveHasLikeColor);
        }
    }

}
