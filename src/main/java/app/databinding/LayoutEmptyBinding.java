/*
 * Abstract binding for the empty-state layout: it holds the container view and the showEmpty
 * value, and subclasses turn setShowEmpty into view changes.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LayoutEmptyBinding extends ViewDataBinding {

    public final ConstraintLayout emptyContainer;

    /**
     * Written by the subclass's setShowEmpty; a null value is treated as false when bound.
     */
    protected Boolean mShowEmpty;

    protected LayoutEmptyBinding(java.lang.Object bindingComponent, View root, int localFieldCount, ConstraintLayout emptyContainer, LottieAnimationView emptyIcon, TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.emptyContainer = emptyContainer;
    }

    public abstract void setShowEmpty(Boolean ShowEmpty);
}
