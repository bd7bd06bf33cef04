/*
 * Shows or hides the progress container from a nullable Boolean. setShowProgress, or setVariable
 * with id 21, stores the flag in mShow, marks dirty bit 0x1 and requests a rebind. executeBindings
 * takes and clears the flags under the lock and applies the visibility. invalidateAll uses bit 0x2
 * to force the same work, and hasPendingBindings reports whether any bit is still waiting.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bean.vn.schedule.R;

public class ProgressItemBindingImpl extends LayoutProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the animation view has an id mapping (slot 1), and the root is slot 0, which gives
        // mapBindings a size of 2.
        sViewsWithIds.put(R.id.item_progress, 1);
    }

    /**
     * The root container is kept here because the abstract parent has no field for it.
     */
    private final ConstraintLayout progressContainer;

    private long mDirtyFlags = -1L;

    public ProgressItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ProgressItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never marks anything dirty.
        super(bindingComponent, root, 0
                , (LottieAnimationView) bindings[1]
        );
        this.progressContainer = (ConstraintLayout) bindings[0];
        this.progressContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (21 == variableId) {
            setShowProgress((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowProgress(Boolean ShowProgress) {
        this.mShow = ShowProgress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a setter that runs during binding
        // leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showProgress = this.mShow;
        int progressContainerVisibility = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowProgress =false;

        // Either a new flag (0x1) or invalidate-all (0x2) recomputes the visibility. Null unboxes
        // to false, so an unset flag hides the container.
        if ((dirtyFlags & 0x3L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxShowProgress = ViewDataBinding.safeUnbox(showProgress);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowProgress) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            progressContainerVisibility = androidxDatabindingViewDataBindingSafeUnboxShowProgress ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.progressContainer.setVisibility(progressContainerVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if(this.mDirtyFlags !=0) {
                return true;
               }
        }
        return false;
    }
}
