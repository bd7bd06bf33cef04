/*
 * Abstract binding for a program list layout: it exposes the included empty-state binding and the
 * RecyclerView, and holds a view model that subclasses set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MainViewModel;

public abstract class ProgramListBinding extends ViewDataBinding {

    /**
     * Holds null until a subclass assigns it; getViewModel returns it as is.
     */
    protected MainViewModel mViewModel;
    public final LayoutEmptyBinding emptyLayout;

    public final RecyclerView programList;

    protected ProgramListBinding(java.lang.Object bindingComponent, View root, int localFieldCount, LayoutEmptyBinding emptyLayout, RecyclerView programList) {
        super(bindingComponent, root, localFieldCount);
        this.emptyLayout = emptyLayout;
        this.programList = programList;
    }

    public abstract void setViewModel(MainViewModel ViewModel);

    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
