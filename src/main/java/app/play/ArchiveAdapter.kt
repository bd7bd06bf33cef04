package app.play

import android.os.SystemClock
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Archive
import app.databinding.AbstractArchiveItemBinding
import logging.Logger
import ui.BaseListAdapter
import app.util.JsonUtil

/**
 * RecyclerView Adapter for displaying a list of Archive items with interactive capabilities.
 *
 * This adapter extends [BaseListAdapter] to provide specialized functionality for Archive models,
 * including click handling and favorite management.
 * Includes debounced click listeners to prevent rapid successive clicks.
 *
 * @param onFavoriteClick Callback function invoked when the favorite button is clicked
 * @param onItemClick Callback function invoked when an archive item is clicked
 *
 * @see BaseListAdapter For the base adapter implementation
 * @see Archive For the data model used by this adapter
 * @see ViewHolder For the view holder implementation
 */
internal class ArchiveAdapter(
    private val onFavoriteClick: ((Archive) -> Unit)?,
    private val onItemClick: ((Archive) -> Unit)?
) : BaseListAdapter<Archive>(null) {

    /**
     * Creates view holders with debounced click listeners for archive items and favorite buttons.
     * Prevents rapid successive clicks on both archive items and favorite toggle buttons.
     *
     * @param binding The view data binding for the created view holder
     * @param viewType An integer value representing the view type
     * @return A new [ViewHolder] instance with click listeners configured
     */
    override fun onCreateViewHolder(binding: ViewDataBinding, viewType: Int): ViewHolder {
        // The cast fails at runtime if getItemLayout ever returns a layout whose binding is not
        // AbstractArchiveItemBinding.
        val archiveHolder = ViewHolder(binding as AbstractArchiveItemBinding)

        archiveHolder.itemArchive.root.findViewById<View>(R.id.archive_item_layout)
            .setOnClickListener(object : View.OnClickListener {
                // Each listener owns its own timestamp, so debouncing applies per view holder and
                // per button, not across the whole list.
                var lastClickTime = 0L
                override fun onClick(v: View) {
                    // elapsedRealtime is used because it is monotonic and unaffected by wall-clock
                    // changes; a click within 1000 ms of the last accepted one is dropped.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return; // Debounce rapid clicks
                    }
                    lastClickTime = SystemClock.elapsedRealtime()

                    // The position is read at click time rather than captured at creation, because
                    // recycled holders show different items; a row being removed has none.
                    val position = archiveHolder.absoluteAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    val item = listItems[position]
                    onItemClick?.invoke(item)
                }
            })

        archiveHolder.itemArchive.root.findViewById<View>(R.id.archive_item_fav)
            .setOnClickListener(object : View.OnClickListener {
                var lastClickTime = 0L
                override fun onClick(v: View) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return; // Debounce rapid clicks
                    }
                    lastClickTime = SystemClock.elapsedRealtime()

                    val position = archiveHolder.absoluteAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    val item = listItems[position]
                    // The item in the list is mutated in place before notifying, so the rebind
                    // shows the new state; the callback then receives the already-toggled value.
                    item.hasLike = !item.hasLike

                    notifyItemChanged(position)
                    onFavoriteClick?.invoke(item)
                }
            })

        return archiveHolder
    }

    /**
     * Returns the layout resource ID for archive item views.
     *
     * @param position The item's position in the list
     * @param item The [Archive] item being rendered
     * @return The layout resource ID for the archive item layout
     */
    override fun getItemLayout(position: Int, item: Archive): Int {
        return R.layout.item_archive
    }

    /**
     * ViewHolder implementation for binding [Archive] data to views.
     *
     * This inner class works with [AbstractArchiveItemBinding] to display the archive.
     *
     * @param itemArchive The view binding for the archive item layout
     */
    inner class ViewHolder(val itemArchive: AbstractArchiveItemBinding) :
        RecyclerView.ViewHolder(itemArchive.root), BaseListAdapter.Binder<Archive> {

        /**
         * Binds [Archive] data to the view holder's binding.
         * Updates the binding variables and executes pending bindings for immediate display.
         *
         * @param data The [Archive] item to bind
         */
        override fun bind(data: Archive) {
            // Serialises every item to JSON on each bind, so this cost is paid during scrolling.
            Logger.log(JsonUtil.instance.toJson(data))
            itemArchive.setArchive(data)
            itemArchive.executePendingBindings()
        }
    }
}
