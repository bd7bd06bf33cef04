/*
 * Searches programs as the user types and shows paged results with a load-state footer. Each text
 * change cancels the previous search job, waits 500 ms, then collects MainViewModel.searchProgram
 * into SearchResultAdapter, so only the latest query reaches the list. The adapter's refresh state
 * drives viewModel.loading. The title view hides while a search runs and toggles when the search
 * view opens or closes. Result taps open the remind or program screen with the Program under the
 * "program" key.
 */
package com.bean.vn.schedule.view.fragment.search

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import app.databinding.SearchFragmentBinding
import app.main.MainViewModel
import app.ui.search.FooterLoadStateAdapter
import app.ui.search.SearchResultAdapter
import app.util.JsonUtil
import util.SearchHelper
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Program
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchFragment : BaseFragment() {

    private val viewModel: MainViewModel by sharedViewModel()
    private var binding: SearchFragmentBinding? = null
    private var resultAdapter: SearchResultAdapter? = null
    /**
     * Holds the pending or running search so the next keystroke can cancel it.
     */
    private var searchJob: Job? = null

    override val layoutId: Int = R.layout.fragment_search

    override fun onResume() {
        super.onResume()
        SearchHelper.resetSearch(requireContext())
    }

    override fun bindViewModel() {
        Logger.debug("initData()")
        binding = getDataBinding() as SearchFragmentBinding
        binding?.viewModel = viewModel
        // A lifecycle owner lets LiveData used in the layout update the views.
        binding?.lifecycleOwner = this
        viewModel.initialLoad.value = true
        binding?.executePendingBindings()
    }

    override fun setupRecyclerView() {
        // The first callback opens the remind screen and the second opens the program screen.
        // SearchResultAdapter decides which item action triggers each one.
        resultAdapter = SearchResultAdapter(
            { program: Program ->
                val bundle = Bundle()
                bundle.putParcelable("program", program)
                findNavController().navigate(
                    R.id.action_searchFrag_To_remindFrag,
                    bundle
                )
            },
            { program: Program ->
                Logger.debug("initViews() ${JsonUtil.getInstance().toJson(program)}")
                val bundle = Bundle()
                bundle.putParcelable("program", program)
                findNavController().navigate(
                    R.id.action_searchFrag_To_programFrag,
                    bundle
                )
            }
        )
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            // withLoadStateFooter puts FooterLoadStateAdapter after the results, and that footer
            // shows the append load state.
            adapter = resultAdapter?.withLoadStateFooter(
                FooterLoadStateAdapter()
            )
        }

        // Gravity.END pins the search view to the end of the toolbar. The unlimited maxWidth lets
        // it expand across the toolbar when it opens.
        binding?.searchView?.layoutParams = Toolbar.LayoutParams(Gravity.END)
        binding?.searchView?.maxWidth = Int.MAX_VALUE

        // Get the search button image view
        val searchButton = binding?.searchView
            ?.findViewById<View>(R.id.search_button) as ImageView

        // Tint the search button icon white
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // imageTintList needs API 21, hence the version check.
            searchButton.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    override fun setListeners() {
        binding?.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Logger.debug("onQueryTextSubmit():$query")
                // Returning false leaves submit to SearchView's default handling, because
                // searching already happens on every text change.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Logger.debug("onQueryTextChange():$newText")
                binding?.titleView?.visibility = View.GONE
                // Typing "ne" and then "new" within 500 ms cancels the "ne" job during its delay,
                // so only "new" is queried. Cancelling also stops an older query's collection, so
                // stale pages can't replace newer ones.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    // Wait for typing to settle before querying
                    delay(500)
                    // collectLatest drops work on an earlier PagingData as soon as a newer one is
                    // emitted.
                    viewModel.searchProgram(newText).collectLatest {
                        Logger.debug("submitData()")
                        resultAdapter?.submitData(it)
                    }
                }
                return false
            }
        })
        binding?.searchView?.setOnSearchClickListener { v: View? ->
            Logger.debug("Click close icon: ${binding?.titleView?.visibility} ${binding?.titleView?.width}")
            // This toggles the title's visibility instead of setting it, so a title that is
            // visible on open gets hidden.
            binding?.titleView?.apply {
                visibility =
                    if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        binding?.searchView?.findViewById<View>(R.id.search_edit_frame)?.setBackgroundResource(
            R.drawable.bg_search_view
        )
        binding?.searchView?.setOnCloseListener {
            binding?.titleView?.apply {
                visibility =
                    if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            // Returning false lets SearchView carry out its default close.
            false
        }
        resultAdapter?.addLoadStateListener {
            // Only the refresh state counts as loading. Append loads are shown by the footer
            // instead.
            viewModel.loading.value = it.refresh == LoadState.Loading
        }
    }

    override fun onDestroyView() {
        Logger.debug("onDestroyView()")
        // Reset here so the shared loading flag doesn't stay true if the view goes away mid-load.
        viewModel.loading.value = false
        binding?.lifecycleOwner = null
        setBinding(null)
        binding = null
        resultAdapter = null
        // The job runs in the fragment's lifecycleScope, which outlives the view, so it is
        // cancelled here along with the binding and adapter.
        searchJob?.cancel()
        searchJob = null
        super.onDestroyView()
    }

}
