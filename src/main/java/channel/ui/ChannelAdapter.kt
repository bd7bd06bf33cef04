/*
 * Shows a list of Channel items in a RecyclerView using two row types, header rows and channel
 * rows, chosen per item by its hasHeader value. Click handlers are attached once, when each holder
 * is created. They look up the holder's current position, fetch the matching item and pass it to
 * the ChannelListener. A tap on the favourite icon first plays a shrink-and-fade animation and
 * reports the like change only when that animation ends. All handlers go through
 * setSafeOnClickListener, which drops repeated taps.
 */
package channel.ui

import adapter.BaseBindingAdapter
import android.content.res.ColorStateList
import android.os.SystemClock
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractChannelItemBinding
import app.databinding.ChannelRowBinding
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Channel
import logging.Logger

class ChannelAdapter(val listener: ChannelListener) : BaseBindingAdapter<Channel>(null) {

    override fun createViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the layout id from getItemViewType, so any value other than
        // item_channel is treated as a header. The binding casts rely on the layout matching that
        // type.
        return if (viewType == R.layout.item_channel) {
            val channelHolder = ChannelHolder(binding as AbstractChannelItemBinding)
            channelHolder.itemView.rootView.findViewById<ImageView>(R.id.channel_item_fav).setSafeOnClickListener {
                // The click can arrive after the item was removed or rebound, so the position is
                // read at click time rather than captured at creation; a row being removed has none.
                val position = channelHolder.absoluteAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setSafeOnClickListener
                // The item is looked up when the icon is tapped. Its tint change and the listener
                // call are deferred until the animation ends.
                playLikeAnimation(it as ImageView, listItems[position])
            }
            val root = channelHolder.itemView.rootView.findViewById<ConstraintLayout>(R.id.channel_item_layout)
            root?.setSafeOnClickListener {
                // Exceptions here are printed and swallowed, so a stale position never crashes the
                // list.
                try {
                    val channel = listItems[channelHolder.absoluteAdapterPosition]
                    listener.onChannelSelected(channel, channelHolder.binding)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val playBtn = channelHolder.itemView.rootView.findViewById<ImageButton>(R.id.channel_item_play)
            playBtn?.setSafeOnClickListener {
                val position = channelHolder.absoluteAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setSafeOnClickListener
                val channel = listItems[position]
                listener.onPlayClicked(channel)
            }

            channelHolder
        } else {
            val headerHolder = HeaderHolder(binding as ChannelRowBinding)
            // Headers report themselves through onHeaderClicked, so the listener receives the
            // header's own Channel item.
            headerHolder.itemView.rootView.findViewById<ImageButton>(R.id.btnOnTop)?.setSafeOnClickListener {
                val position = headerHolder.absoluteAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setSafeOnClickListener
                val channel = listItems[position]
                listener.onHeaderClicked(channel)
            }
            headerHolder
        }
    }

    /**
     * Scale and alpha both run from 1 to 0, with scaling centred on the view. Each is set to
     * reverse once, so the icon shrinks and fades, then returns.
     */
    private fun playLikeAnimation(view: ImageView, channel: Channel) {
        val scaleAnim = ScaleAnimation(
            1f, 0f, 1f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        applyRepeatMode(scaleAnim)

        val alphaAnim = AlphaAnimation(1.0f, 0.0f)
        applyRepeatMode(alphaAnim)

        val set = AnimationSet(true)
        set.addAnimation(alphaAnim)
        set.addAnimation(scaleAnim)
        set.duration = 300

        // fillAfter keeps the set's final transformation on the view after the set finishes,
        // instead of dropping it.
        set.fillAfter = true
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // The tint is chosen from _hasLike as it stands at the end of the animation,
                // before onLikeChanged runs. A value of 1 gives grey_400, and any other value
                // gives redBg.
                val tint = if (channel._hasLike == 1) R.color.grey_400 else R.color.redBg
                view.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, tint))
                listener.onLikeChanged(channel)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        view.startAnimation(set)
    }

    /**
     * A repeat count of 1 in REVERSE mode plays the animation forward once and then backward once.
     */
    private fun applyRepeatMode(animation: Animation): Animation {
        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE
        return animation
    }

    override fun getItemViewType(position: Int, item: Channel): Int {
        // The layout ids returned here double as view types, which createViewHolder compares
        // against item_channel.
        return if (listItems[position].hasHeader == 1) {
            R.layout.item_header
        } else {
            R.layout.item_channel
        }
    }

    /**
     * Channel rows keep their binding public because onChannelSelected passes it to the listener.
     */
    inner class ChannelHolder(val binding: AbstractChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root), BaseBindingAdapter.Binder<Channel> {

        override fun bind(channel: Channel?) {
            Logger.d(channel?._code)
            // Each transition name is formatted with the channel code, so shared-element
            // transitions can match this channel's avatar and name. The channel!! check throws if
            // a null item is bound.
            ViewCompat.setTransitionName(binding.avatar, itemView.resources.getString(R.string.avatar_trans).format(channel!!._code))
            ViewCompat.setTransitionName(binding.name, itemView.resources.getString(R.string.name_trans).format(channel._code))
            binding.channel = channel
            binding.invalidateAll()
        }
    }

    inner class HeaderHolder(private val binding: ChannelRowBinding) :
        RecyclerView.ViewHolder(binding.root), BaseBindingAdapter.Binder<Channel> {

        override fun bind(channel: Channel?) {
            binding.channel = channel
            // The first header (position 0) hides its move-to-top button, so the position is bound
            // again when rows above it are added or removed.
            binding.position = absoluteAdapterPosition
            binding.invalidateAll()
        }
    }

    /**
     * The four callbacks match the four click paths set up in createViewHolder.
     */
    interface ChannelListener {
        fun onChannelSelected(channel: Channel, binding: AbstractChannelItemBinding)
        fun onPlayClicked(channel: Channel)
        fun onHeaderClicked(channel: Channel)
        fun onLikeChanged(channel: Channel)
    }
}

// Ignores clicks that come within [interval] milliseconds of the last accepted one.
inline fun View.setSafeOnClickListener(interval: Int = 1000, crossinline action: (View) -> Unit) {
    // A new lastClickTime is captured on each call, so the throttle applies per view. Starting at
    // 0 lets the first tap through once uptime exceeds the interval.
    var lastClickTime = 0L
    setOnClickListener {
        // Example: with an interval of 1000, a tap accepted at 5000 ms blocks a tap at 5600 ms
        // (600 < 1000). A tap at 6100 ms is accepted and resets the window.
        if (SystemClock.elapsedRealtime() - lastClickTime < interval) return@setOnClickListener
        lastClickTime = SystemClock.elapsedRealtime()
        action(it)
    }
}
