package adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgramItemBaseBinding
import app.databinding.ProgramItemBinding
import com.bean.vn.schedule.R
import com.bean.vn.schedule.models.Program
import ui.adapter.GenericAdapter
import ui.adapter.OnEntityClickListener

/**
 * A channel's programs for one day: program rows (item_program) and, in the grouped view, a title
 * row (item_program_title) for each header program. Tapping a program row calls [listener].
 */
class ProgramAdapter(listener: (Program) -> Unit) :
    GenericAdapter<Program>(object : OnEntityClickListener<Program?> {
        /**
         * Header rows are titles, so taps on them and on null items are ignored.
         */
        override fun onEntityClick(item: Program?) {
            if (item != null && !item._isHeader) listener(item)
        }
    }) {

    // The layout id doubles as the view type. A null item gets a plain program row.
    override fun getViewType(position: Int, item: Program?): Int =
        if (item?._isHeader == true) R.layout.item_program_title else R.layout.item_program

    override fun createViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder =
        ProgramHolder(binding)

    class ProgramHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root), GenericAdapter.Bindable<Program?> {
        override fun bind(model: Program?) {
            // A binding of any other layout gets no program but still runs its pending bindings.
            when (binding) {
                is ProgramItemBinding -> binding.setProgram(model)
                is ProgramItemBaseBinding -> binding.setProgram(model)
            }
            // Applies the program at once, so a recycled holder never shows its previous program.
            binding.executePendingBindings()
        }
    }
}
