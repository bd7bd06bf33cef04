package base

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject

/**
 * Base of the data-bound screens: inflates the layout through DataBindingUtil, ties the binding to
 * this fragment's lifecycle and runs the hooks, in the order below, once the view exists.
 */
abstract class BaseFragment : Fragment() {
    /** The app's one preferences file. */
    val preferences: SharedPreferences by inject()
    var viewDataBinding: ViewDataBinding? = null
    var fragmentView: View? = null

    // The layout id is given either as `layoutId` or as `getLayoutId()`. The property is internal
    // so its JVM getter name does not clash with the function.
    internal open val layoutId: Int get() = getLayoutId()
    /**
     * A subclass must override one of the two, because 0 is not a layout and inflating it fails.
     */
    open fun getLayoutId(): Int = 0

    fun getDataBinding() = viewDataBinding
    /**
     * This replaces only the binding; fragmentView still points at the old root.
     */
    fun setBinding(binding: ViewDataBinding?) { viewDataBinding = binding }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        viewDataBinding?.lifecycleOwner = this
        // For a layout the binder mapper does not know, the binding is null, so the returned view
        // is null too.
        fragmentView = viewDataBinding?.root
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every hook runs in this fixed order each time the view is created. A hook can rely on
        // all earlier ones having run, and on none of the later ones.
        super.onViewCreated(view, savedInstanceState)
        // binding
        bindViewModel(); onBindingCreated(); initData()
        // views
        setupRecyclerView(); setupViews(); initViews(); setupArchives()
        // listeners
        setupListeners(); setListeners(); setListener(); bindListeners(); initBackPressHandler()
        // data
        onViewReady(); loadChannelIfNeeded(); showDataOnViews(); initDataAfterLoad(); loadPlayer()
    }

    open fun bindViewModel() {}
    open fun onBindingCreated() {}
    open fun initData() {}
    open fun setupRecyclerView() {}
    open fun setupViews() {}
    open fun initViews() {}
    open fun setupArchives() {}
    open fun setupListeners() {}
    open fun setListeners() {}
    open fun setListener() {}
    open fun bindListeners() {}
    open fun initBackPressHandler() {}
    open fun onViewReady() {}
    open fun loadChannelIfNeeded() {}
    open fun showDataOnViews() {}
    open fun initDataAfterLoad() {}
    open fun loadPlayer() {}
}
