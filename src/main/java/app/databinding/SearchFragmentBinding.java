/*
 * Abstract binding for the search screen: it holds the views its subclass finds (the included
 * empty layout binding, the result list, the search field and the title text) along with the
 * MainViewModel variable. setViewModel and setFragment are left to the implementation.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MainViewModel;
import com.bean.vn.schedule.view.fragment.search.SearchFragment;

public abstract  class SearchFragmentBinding extends ViewDataBinding {
    // views
    public final LayoutEmptyBinding emptyLayoutBinding;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final TextView titleView;
    // variables
    protected MainViewModel mViewModel;


    /**
     * _localFieldCount goes to ViewDataBinding and sets how many local field ids the subclass may
     * register for observation.
     */
    protected SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutEmptyBinding emptyLayoutBinding
        , RecyclerView recyclerView
        , SearchView searchView
        , Toolbar toolbar
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayoutBinding = emptyLayoutBinding;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.titleView = titleView;
    }
    public abstract void setViewModel(MainViewModel viewModel);

    /**
     * Returns mViewModel as the subclass's setViewModel stored it; null until that is called.
     */
    public MainViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setFragment(SearchFragment fragment);

}
