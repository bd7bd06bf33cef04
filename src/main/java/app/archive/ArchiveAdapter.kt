/*
 * Shows paged Archive items in a RecyclerView, inflating one item view per holder and filling it
 * through data binding. On each bind it reports the item at position 0 to the first-item callback.
 * It also installs click handlers that pass plays and like toggles to the constructor callbacks,
 * each ignoring taps that come within a second of its last handled tap. A like tap flips the
 * item's hasLike in place and asks for a rebind. DiffUtil matches items by videoId and compares
 * their contents by equality.
 */
package app.archive

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVideoBinding
import logging.Logger
import app.util.JsonUtil
import com.bean.vn.schedule.models.Archive

class ArchiveAdapter(
    private val firstItemListener: (Archive) -> Unit,
    val playListener: (Archive) -> Unit,
    val likeListener: (Archive) -> Unit
) : PagingDataAdapter<Archive, ArchiveAdapter.ArchiveViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ArchiveViewHolder, position: Int) {
        Logger.log("onBindViewHolder() $position ${holder.bindingAdapterPosition}")
        // The item is looked up by the holder's current binding position rather than the passed
        // position. Null (placeholder) items are skipped, so the view keeps whatever it showed
        // before.
        getItem(holder.bindingAdapterPosition)?.let { archive ->
            if (holder.bindingAdapterPosition == 0) firstItemListener(archive)
            holder.bind(archive)
            // Taps within a second of the last handled one are ignored
            var lastPlayClickTime = 0L
            holder.videoBinding.root.setOnClickListener {
                // Example: if the last handled tap was at 5000 ms, a tap at 5800 gives 800 < 1000
                // and is dropped, while a tap at 6100 goes through. The starting value of 0 lets
                // the first tap pass.
                if (SystemClock.elapsedRealtime() - lastPlayClickTime < 1000) return@setOnClickListener
                lastPlayClickTime = SystemClock.elapsedRealtime()
                playListener(archive)
            }
            var lastLikeClickTime = 0L
            holder.videoBinding.likeIcon.setOnClickListener {
                if (SystemClock.elapsedRealtime() - lastLikeClickTime < 1000) return@setOnClickListener
                lastLikeClickTime = SystemClock.elapsedRealtime()
                archive.hasLike = !archive.hasLike
                // The Archive was changed in place, so the rebind redraws the view with the new
                // like state before the callback runs.
                notifyItemChanged(holder.absoluteAdapterPosition)
                likeListener(archive)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveViewHolder {
        return ArchiveViewHolder(
            ItemVideoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    inner class ArchiveViewHolder(val videoBinding: ItemVideoBinding) :
        RecyclerView.ViewHolder(videoBinding.root) {
        fun bind(archive: Archive) {
            // Logs the whole item as JSON, then executes pending bindings at once so the views
            // show this item before the holder is drawn.
            Logger.log("bind() ${JsonUtil.getInstance().toJson(archive)}")
            videoBinding.archive = archive
            videoBinding.executePendingBindings()
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Archive> =
            object : DiffUtil.ItemCallback<Archive>() {
                override fun areItemsTheSame(oldItem: Archive, newItem: Archive): Boolean {
                    Logger.log("${oldItem.videoId} ${newItem.videoId}")
                    // Items with equal videoIds count as the same entry, and areContentsTheSame
                    // then decides whether that entry needs a rebind.
                    return oldItem.videoId == newItem.videoId
                }

                override fun areContentsTheSame(oldItem: Archive, newItem: Archive): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
