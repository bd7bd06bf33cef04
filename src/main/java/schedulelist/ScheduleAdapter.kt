/*
 * Adapter for the saved reminders, with one row layout for every item. Each holder loads the
 * repeat labels once when it is created. On each bind it closes the swipe row, binds the program,
 * and wires the row and delete clicks to the Listener with that program.
 */
package schedulelist

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgramDetailBaseBinding
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Program
import com.chauthai.swipereveallayout.SwipeRevealLayout
import ui.adapter.GenericAdapter

/**
 * The saved reminders (item_remind): tapping a row edits it; swiping it reveals the delete button.
 */
class ScheduleAdapter(private val listener: Listener) : GenericAdapter<Program>(null) {

    /**
     * Receives row taps (onEdit) and delete-button taps (onDelete); the adapter's own item
     * listener is null, so clicks arrive only here.
     */
    interface Listener {
        fun onEdit(program: Program)
        fun onDelete(program: Program)
    }

    override fun getViewType(position: Int, item: Program?): Int = R.layout.item_remind

    override fun createViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder =
        RemindHolder(binding as ProgramDetailBaseBinding)

    inner class RemindHolder(private val binding: ProgramDetailBaseBinding) :
        RecyclerView.ViewHolder(binding.root), GenericAdapter.Bindable<Program?> {
        init {
            // Set once per holder rather than per bind, because the labels come from resources and
            // do not change between items.
            binding.setGenres(binding.root.resources.getStringArray(R.array.repeat_option).toList())
        }

        override fun bind(model: Program?) {
            // A rebind closes the row, e.g. after a cancelled delete.
            (binding.root as SwipeRevealLayout).close(false)
            binding.setProgram(model)
            binding.executePendingBindings()
            // A null item still clears the binding above, but gets no click listeners, since there
            // is no program to hand on.
            if (model == null) return
            binding.root.findViewById<View>(R.id.remind_item_layout).setOnClickListener { listener.onEdit(model) }
            binding.root.findViewById<View>(R.id.remind_item_btn_delete).setOnClickListener { listener.onDelete(model) }
        }
    }
}
