package com.bean.vn.schedule.view.fragment.channel

import app.util.JsonUtil
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Channel
import com.google.firebase.analytics.FirebaseAnalytics
import app.main.MainViewModel
import app.databinding.AbstractChannelItemBinding
import app.databinding.ChannelFragmentBinding
import base.BaseFragment
import logging.Logger
import channel.ui.ChannelAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Hiển thị danh sách các kênh dạng lưới.
 *
 * <p>Cho phép người dùng tìm kiếm, xem lịch phát, xem live, like kênh và đưa
 * nhóm kênh lên đầu. Dữ liệu được lấy từ [MainViewModel], UI được DataBinding
 * với layout fragment_channel.xml.</p>
 */
class ChannelFragment : BaseFragment(), ChannelAdapter.ChannelListener {
    private var binding: ChannelFragmentBinding? = null
    /** ViewModel dùng chung, gắn với lifecycle của Activity host. */
    private val viewModel: MainViewModel by sharedViewModel()
    private var backPressCount = 0
    /** Ẩn FAB khi cuộn xuống, hiện lại khi cuộn lên. */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The visibility checks keep hide/show from being called again on every scroll event
            // in the same direction.
            if (dy > 0 && binding?.addButton?.visibility == View.VISIBLE) {
                binding?.addButton?.hide()
            } else if (dy < 0 && binding?.addButton?.visibility != View.VISIBLE) {
                binding?.addButton?.show()
            }
        }

    }

    /**
     * Starts the postponed enter transition before every frame of the grid, not only the first one.
     * Returning true lets that frame draw. The listener stays attached until onDestroyView removes it.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        startPostponedEnterTransition()
        true
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_channel
    }


    /**
     * Điều hướng sang màn lịch phát khi người dùng bấm vào một kênh.
     *
     * <p>Channel được truyền qua argument, còn avatar và tên kênh được dùng làm
     * shared element cho hiệu ứng chuyển cảnh.</p>
     */
    override fun onChannelSelected(channel: Channel, channelBinding: AbstractChannelItemBinding) {
        Logger.instance.log("onItemClick: ${JsonUtil.instance.toJson(channel)}")
        FirebaseAnalytics.getInstance(requireContext()).logEvent("click_channel_" + channel._name, null)
        val extras = Bundle()
        extras.putParcelable("channel", channel)

        val avatarView = channelBinding.root.findViewById<View>(R.id.channel_item_avatar)
        // The avatar and name transition names are built from the channel code. The destination
        // must build the same strings, or the shared element animation is skipped.
        val avatarTransition = String.format(getString(R.string.avatar_trans), channel._code)
        val nameView = channelBinding.root.findViewById<View>(R.id.channel_item_name)
        val nameTransition = String.format(getString(R.string.name_trans), channel._code)

        val navExtras = FragmentNavigatorExtras(
                    avatarView to avatarTransition,
                    nameView to nameTransition)

        NavHostFragment.findNavController(this@ChannelFragment)
                .navigate(R.id.action_channelFrag_To_programFrag, extras, null, navExtras)
    }


    override fun bindViewModel() {
        binding = viewDataBinding as ChannelFragmentBinding
        binding!!.viewModel = viewModel
    }

    /**
     * RecyclerView header span toàn bộ số cột, item thường chiếm 1 cột.
     * Hiệu ứng chuyển cảnh được hoãn cho tới khi grid được vẽ lần đầu.
     */
    override fun setupRecyclerView() {
        binding?.refreshLayout?.setProgressViewEndTarget(false, 0)
        val adapter = ChannelAdapter(this)
        // Falls back to 3 columns when the fragment has no activity.
        val manager = GridLayoutManager(context, activity?.resources?.getInteger(R.integer.grid_col) ?: 3)
        // The lookup gets the same span count as the manager, so a header fills one full row. For
        // example, with 3 columns a header spans 3 and each channel spans 1.
        manager.spanSizeLookup = GridSpanLookup(adapter,manager.spanCount)
        binding?.channelGrid?.layoutManager = manager
        binding?.channelGrid?.apply {
            setHasFixedSize(true)
            this.adapter = adapter
            // Holds the enter transition until the grid is drawn.
            postponeEnterTransition()
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
    }

    /** Bind sự kiện FAB, scroll và back-press. */
    override fun setupListeners() {
        binding?.addButton?.setOnClickListener(SafeClickListener(1000,this))
        binding?.channelGrid?.addOnScrollListener(scrollListener)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.instance.log("handleOnBackPressed()")
                // Back presses are counted, and the second press within the reset window closes
                // the task. The first press only shows the toast.
                backPressCount++
                if (backPressCount == 2) {
                    activity?.finishAndRemoveTask()
                    return
                }
                Toast.makeText(requireContext(), "Nhấn back lần nữa để đóng App", Toast.LENGTH_SHORT).show()
                // Clears the count 5000 ms after each press that did not exit. A second press
                // after that starts over at 1. The Handler is created on the current thread's
                // looper.
                Handler().postDelayed(
                        { backPressCount = 0 }, 5000
                )
            }
        })
    }

    /** ChannelFragment không cần xử lý thêm ở bước này. */
    override fun onViewReady() {}

    /**
     * Điều hướng sang `playFrag`.
     */
    override fun onPlayClicked(channel: Channel) {

        Logger.instance.log("playChannel: ${JsonUtil.instance.toJson(channel)}")
        FirebaseAnalytics.getInstance(requireContext()).logEvent("play_channel_" + channel._name, null)
        val extras = Bundle()
        extras.putParcelable("channel", channel)
        NavHostFragment.findNavController(this).navigate(R.id.playFrag, extras)
    }

    override fun onDestroyView() {
        // Listeners are detached before binding is set to null. After that, the safe calls here
        // would do nothing and the listeners would stay on the old views.
        binding?.channelGrid?.removeOnScrollListener(scrollListener)
        viewModel.channelList.removeObservers(this@ChannelFragment);
        binding?.channelGrid?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener);
        // Clears the ViewModel from the binding so the destroyed view no longer references it.
        binding?.viewModel = null
        binding = null
        fragmentView = null
        super.onDestroyView()
    }


    /**
     * Đưa nhóm của kênh lên đầu danh sách.
     *
     * <p>App lưu `top_group` vào SharedPreferences rồi tải lại danh sách kênh
     * khi đã có dữ liệu local.</p>
     */
    override fun onHeaderClicked(channel : Channel) {
        Logger.instance.log("moveOnTop() ${JsonUtil.instance.toJson(channel)}")
        preferences.edit().run {
            val key = "top_group"
            // Only the listed types are written. A null groupId, or any other type, writes
            // nothing, but apply() still runs, and the reload below still happens.
            when (val value: Any? = channel._groupId) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                is Set<*> -> putStringSet(key, value as Set<String>)
            }
            apply()
        }
        viewModel.run {
            // Reloads only when local channels already exist. With an empty list, the new
            // top_group just waits in preferences until the next load.
            if(activeChannelList.isNotEmpty()) {
                getChannels()
                getLiveProgram()
            }
        }
    }

    /** Cập nhật trạng thái like của kênh qua ViewModel. */
    override fun onLikeChanged(channel : Channel) {
        FirebaseAnalytics.getInstance(requireContext()).logEvent("like_channel_" + channel._name, null)
        Logger.instance.log("likeChannel")
        viewModel.updateChannel(channel)
    }

    /**
     * Mở màn search khi bấm nút; các lần bấm cách lần trước chưa đủ `delay`
     * mili giây sẽ bị bỏ qua.
     */
    class SafeClickListener(private val delay: Int, private val fragment: ChannelFragment) : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            // Uses elapsedRealtime, so changes to the wall clock do not affect the throttle.
            // lastClickTime starts at 0, so the first tap passes as long as the device has been up
            // longer than delay. With delay 1000, a tap 400 ms after the last accepted one is
            // dropped and does not move lastClickTime.
            if (SystemClock.elapsedRealtime() - lastClickTime < delay) {
                return
            }
            lastClickTime = SystemClock.elapsedRealtime()
            // Any exception from analytics or navigation is printed and swallowed, so a tap on the
            // button does not crash the screen.
            try {
                FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("search_event", null)
                NavHostFragment.findNavController(fragment)
                        .navigate(R.id.searchFrag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

     /**
     * Header kênh chiếm toàn bộ chiều ngang còn kênh thường chiếm 1 ô trong grid.
     *
     * <p>Span count được lấy từ resource `grid_col`.</p>
     */
    internal class GridSpanLookup(private val adapter: ChannelAdapter, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Header rows are detected by their layout id, which the adapter uses as the view
            // type.
            return if (adapter.getItemViewType(position) == R.layout.item_header) {
                spanCount
            } else 1
        }

    }

}
