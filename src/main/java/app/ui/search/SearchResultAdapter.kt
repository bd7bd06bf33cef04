/*
 * Shows paged Program results with data binding on the item_search layout. Taps go to two
 * callbacks: the alarm button calls listener, and the whole row calls detailListener. Paging's
 * differ uses DIFF_CALLBACK to match items by id and to redraw them when Program.equals differs.
 * Each bind installs new click listeners that ignore a repeat tap within one second.
 */
package app.ui.search

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.JsonUtil
import com.bean.vn.schedule.R
import app.databinding.LiveItemBinding2
import com.bean.vn.schedule.models.Program
import logging.Logger

class SearchResultAdapter(
    val listener: (program: Program) -> Unit,
    val detailListener: (program: Program) -> Unit
) : PagingDataAdapter<Program, SearchResultAdapter.SearchViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Program>() {
            override fun areItemsTheSame(oldItem: Program, newItem: Program): Boolean {
                Logger.log("${oldItem.id} ${newItem.id}")
                return oldItem.id == newItem.id
            }

            // Whether a matched item is redrawn depends only on Program's equals.
            override fun areContentsTheSame(oldItem: Program, newItem: Program) = oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        Logger.log("onBindViewHolder() $position ${holder.adapterPosition}")
        // Reads the item at holder.adapterPosition, not the position argument; a null placeholder
        // returns without binding, so the view keeps its previous content.
        val program = getItem(holder.adapterPosition) ?: return
        holder.bind(program)
        holder.binding.alarmButton.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own lastClickTime, starting at 0, so a first tap passes. For
            // example, taps at 5000 and 5600 ms fire once, and a third at 6100 ms fires again.
            // Rebinding creates a new listener and resets this.
            private var lastClickTime = 0L
            override fun onClick(v: View?) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return
                lastClickTime = SystemClock.elapsedRealtime()
                listener.invoke(program)
            }
        })
        // The row has its own guard, separate from the alarm button's, so a button tap does not
        // block a row tap.
        holder.binding.root.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return
                lastClickTime = SystemClock.elapsedRealtime()
                detailListener.invoke(program)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchViewHolder(
        DataBindingUtil.inflate<LiveItemBinding2>(
            LayoutInflater.from(parent.context),
            R.layout.item_search,
            parent,
            false
        )
    )

    inner class SearchViewHolder(val binding: LiveItemBinding2) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(program: Program) {
            // The whole Program is serialized to JSON on every bind only for this log line.
            Logger.log("bind() ${JsonUtil.instance.toJson(program)}")
            binding.program = program
            // Applies the new program immediately rather than on the next frame, so a recycled
            // view does not briefly show the old item.
            binding.executePendingBindings()
        }
    }
}
