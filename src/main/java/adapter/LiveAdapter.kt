package adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgramDetailBinding
import channel.ui.setSafeOnClickListener
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.models.Program
import ui.BaseListAdapter

/**
 * The programs on air now, one item_live row each. The play button opens the channel, the rest of
 * the row opens the program.
 */
class LiveAdapter(private val listener: Listener) : BaseListAdapter<Program>(null) {

    /**
     * Every row uses one layout, so the position and the item are not used.
     */
    override fun getItemLayout(position: Int, item: Program): Int = R.layout.item_live

    override fun onCreateViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder {
        // Every row is item_live, so this cast throws unless that layout's binding is a
        // ProgramDetailBinding.
        val holder = LiveHolder(binding as ProgramDetailBinding)
        // Positions are read at click time, since a holder shows other programs once recycled; a
        // row being removed has none.
        holder.itemView.findViewById<View>(R.id.live_item_play).setSafeOnClickListener {
            val position = holder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onChannelClick(listItems[position].channel)
        }
        holder.itemView.findViewById<View>(R.id.live_item_layout).setSafeOnClickListener {
            val position = holder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onProgramClick(listItems[position], holder.binding)
        }
        return holder
    }

    inner class LiveHolder(val binding: ProgramDetailBinding) :
        RecyclerView.ViewHolder(binding.root), BaseListAdapter.Binder<Program> {

        /**
         * executePendingBindings applies the program at once, so a recycled row never shows its
         * previous program for a frame.
         */
        override fun bind(data: Program) {
            binding.setProgram(data)
            binding.executePendingBindings()
        }
    }

    interface Listener {
        fun onChannelClick(channel: Channel?)
        fun onProgramClick(program: Program, liveBinding: ProgramDetailBinding)
    }
}
