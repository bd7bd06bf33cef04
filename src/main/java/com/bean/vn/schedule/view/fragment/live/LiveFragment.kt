/*
 * Shows a list of live programs bound to a view model that is shared with the hosting activity.
 * Setup gives the list its adapter, holds the enter transition until the list is about to draw,
 * and hides or shows the floating refresh button as the list scrolls. On resume it reloads live
 * data when two counters drift five or more apart. Channel and program clicks log analytics events
 * and navigate with the item in a bundle, and program clicks also pass shared-element views. The
 * binding exists only between onBindingCreated and onDestroyView, and every use outside
 * onBindingCreated goes through safe calls, so it does nothing while the binding is null.
 */
package com.bean.vn.schedule.view.fragment.live

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bean.vn.schedule.R
import app.databinding.BaseListBinding
import app.databinding.ProgramDetailBinding
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import com.google.firebase.analytics.FirebaseAnalytics
import base.BaseFragment
import adapter.LiveAdapter
import logging.Logger
import app.util.JsonUtil
import app.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.abs

class LiveFragment : BaseFragment(), LiveAdapter.Listener {

    /**
     * Shared with the hosting activity.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    private var binding: BaseListBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun onBindingCreated() {
        // The cast throws ClassCastException if the layout's generated binding is not a
        // BaseListBinding.
        binding = getDataBinding() as BaseListBinding

        binding!!.setViewModel(viewModel)
    }

    override fun setupViews() {
        // Passing false and 0 sets the refresh spinner to rest at offset 0, with no scaling.
        binding?.refreshLayout?.setProgressViewEndTarget(false, 0)
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            adapter = LiveAdapter(listener = this@LiveFragment)
            postponeEnterTransition()

            // start the postponed enter transition once the list is about to be drawn
            viewTreeObserver.addOnPreDrawListener(
                ViewTreeObserver.OnPreDrawListener {
                    startPostponedEnterTransition()
                    // Returning true lets the frame draw; the listener stays registered, so it
                    // runs before every draw.
                    true
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()

        Logger.info("onResume() lastLiveLoad " + viewModel.liveCounter + " Duration " + abs((viewModel.adsCounter.value ?: 0) - viewModel.liveCounter))

        // A null adsCounter counts as 0; for example, with adsCounter 7 and liveCounter 3 the
        // difference is 4 and nothing reloads, while liveCounter 2 gives 5 and triggers a reload.
        if (abs((viewModel.adsCounter.value ?: 0) - viewModel.liveCounter) >= 5) {
            viewModel.getLiveProgram()
        }
    }

    override fun setupListeners() {
        binding?.floatingButton?.let {
            // This is captured by the click lambda and starts at 0, so the first click passes the
            // one-second check.
            var lastClickTime = 0L

            it.setOnClickListener {
                // ignore clicks within 1 second of the previous one
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // For example, a click at 10,500 ms after one at 10,000 ms gives 500, which is
                // under 1000, so it is dropped.
                if (elapsedRealtime - lastClickTime < 1000) {
                    return@setOnClickListener
                }
                lastClickTime = SystemClock.elapsedRealtime()

                // Any exception from analytics or the reload is printed and swallowed, so the
                // click handler does not throw.
                try {
                    FirebaseAnalytics.getInstance(requireContext()).logEvent("refresh_live", null)
                    viewModel.getLiveProgram()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        binding?.recyclerView?.addOnScrollListener(scrollListener)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Scrolling toward later items (dy > 0) hides the button and scrolling back shows it;
            // dy == 0 leaves it unchanged.
            if (dy > 0) {
                if (binding?.floatingButton?.visibility == View.VISIBLE) {
                    binding?.floatingButton?.hide()
                }
            } else if (dy < 0) {
                if (binding?.floatingButton?.visibility != View.VISIBLE) {
                    binding?.floatingButton?.show()
                }
            }
        }
    }

    override fun showDataOnViews() {
        Logger.info("showDataOnViews")
    }

    override fun onChannelClick(channel: Channel?) {
        // The channel may be null, which makes the event name end in "null" and puts a null
        // parcelable in the bundle.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("play_channel_" + channel?._name, null)

        /**
         * Android-Navigation
         */
        val bundle = Bundle()
        bundle.putParcelable("channel", channel)

        findNavController().navigate(R.id.playFrag, bundle)
    }

    override fun onProgramClick(program: Program, liveBinding: ProgramDetailBinding) {
        Logger.info("onItemClick: " + JsonUtil.getInstance().toJson(program))

        FirebaseAnalytics.getInstance(requireContext()).logEvent("click_channel_" + program._channelCode, null)

        /**
         * Android-Navigation
         */
        val bundle = Bundle()
        bundle.putParcelable("program", program)
        // Transition names come from formatting string resources with the channel code, so the
        // destination views need the same names for the shared-element animation to link them.
        val extras = FragmentNavigatorExtras(
            liveBinding.root.findViewById<View>(R.id.live_item_avatar) to String.format(getString(R.string.avatar_trans), program._channelCode),
            liveBinding.root.findViewById<View>(R.id.live_item_channel) to String.format(getString(R.string.name_trans), program._channelCode)
        )
        findNavController().navigate(R.id.action_liveFrag_To_programFrag, bundle, null, extras)
    }

    override fun onDestroyView() {
        setBinding(null)

        viewModel.liveProgramList.removeObservers(this)
        // This runs before binding is cleared, because once it is null the safe call would skip
        // the removal.
        binding?.recyclerView?.removeOnScrollListener(scrollListener)
        binding = null

        super.onDestroyView()
    }

}
