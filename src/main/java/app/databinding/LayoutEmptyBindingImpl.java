/*
 * Shows or hides the empty-state container from a nullable Boolean. setShowEmpty, or setVariable
 * with id 21, stores the value, marks dirty bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the dirty flags and sets the container's visibility. invalidateAll uses bit 0x2
 * to force the same path. mDirtyFlags is shared by the setters, executeBindings and
 * hasPendingBindings, and every access is inside synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bean.vn.schedule.R;

public class LayoutEmptyBindingImpl extends LayoutEmptyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The icon and the text are mapped to slots 1 and 2, and slot 0 is the root container, so
        // mapBindings is sized 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView2, 1);
        sViewsWithIds.put(R.id.textView3, 2);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutEmptyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields are registered (count 0), so onFieldChange never requests a rebind.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (LottieAnimationView) bindings[1]
                , (TextView) bindings[2]
        );
        this.emptyContainer.setTag(null);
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
            setShowEmpty((Boolean) variable);
        } else {
            // Any other id is rejected with false, so the caller can tell that the variable does
            // not belong to this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowEmpty(Boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showEmpty = this.mShowEmpty;
        int emptyContainerVisibility = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowEmpty =false;

        // 0x3 covers a new showEmpty value and invalidate-all. safeUnbox turns null into false, so
        // null gives GONE and TRUE gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxShowEmpty = ViewDataBinding.safeUnbox(showEmpty);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            emptyContainerVisibility = androidxDatabindingViewDataBindingSafeUnboxShowEmpty ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.emptyContainer.setVisibility(emptyContainerVisibility);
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
