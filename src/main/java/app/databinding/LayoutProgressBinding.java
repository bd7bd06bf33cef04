/*
 * Abstract binding for the progress layout; it holds the show flag that subclasses turn into
 * visibility in setShowProgress.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LayoutProgressBinding extends ViewDataBinding {

    protected Boolean mShow;

    protected LayoutProgressBinding(java.lang.Object bindingComponent, View root, int localFieldCount, LottieAnimationView progressIcon) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setShowProgress(Boolean ShowProgress);
}
