/*
 * Backs a RecyclerView with an item list that setItems replaces as a whole. setItems diffs the old
 * list against the new one with DiffCallback and dispatches only the changes. Subclasses choose a
 * layout id per position in getViewType; that layout is inflated with data binding and wrapped by
 * createViewHolder. Holders must be Bindable to receive their item, and row clicks go to the
 * listener according to its kind.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.JsonUtil
import ui.items.ItemsSetter
import logging.Logger

abstract class GenericAdapter<T>(private val listener: ItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemsSetter<List<T>> {
    var listItems: ArrayList<T> = ArrayList<T>()
        private set

    /**
     * An entity listener gets the item at the clicked position, and a position listener gets the
     * index. Any other listener, or null, is ignored.
     */
    private fun onItemClick(position: Int, view: View) {
        if (listener is OnEntityClickListener<*>) {
            (listener as OnEntityClickListener<T?>).onEntityClick(listItems[position])
        } else if (listener is OnPositionClickListener) {
            listener.onPositionClick(position)
        }
    }

    override fun setItems(items: List<T>) {
        // The diff must run before listItems is cleared, because the callback reads this same list
        // object as its old list.
        val diffCallback = DiffCallback(listItems, items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        Logger.log("Old " + JsonUtil.getInstance().toJson(listItems))
        Logger.log("New " + JsonUtil.getInstance().toJson(items))

        // The list is refilled in place rather than replaced, so the getter keeps returning the
        // same object.
        listItems.clear()

        listItems.addAll(items)
        // Dispatching after the refill means any bind these notifications trigger reads the new
        // items.
        diffResult.dispatchUpdatesTo(this)
    }


    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * A position past the end of the list gives getViewType a null item.
     */
    override fun getItemViewType(position: Int): Int {
        return getViewType(position, if (position < listItems.size) listItems[position] else null)
    }

    protected abstract fun getViewType(position: Int, item: T?): Int

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            (holder as Bindable<T?>).bind(if (position < listItems.size) listItems[position] else null)
            // The position is read at click time: rows that shift are not rebound, and a row being
            // removed has none.
            holder.itemView.setOnClickListener { view ->
                val current = holder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) onItemClick(current, view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Logger.log("onBindViewHolderPayload() $position ${payloads.size}")
        // An empty payload list means a full bind, which also sets the click listener. A payload,
        // such as DiffCallback's update Bundle, only rebinds the item and keeps the existing
        // listener.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder as Bindable<T?>).bind(listItems[position])
        }
    }

    /**
     * viewType is inflated as a layout resource, so getViewType must return layout ids.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        return createViewHolder(binding, viewType)
    }

    protected abstract fun createViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder

    /**
     * Every holder from createViewHolder must implement this, since both bind paths cast to it.
     */
    interface Bindable<T> {
        fun bind(model: T)
    }
}
