package ui

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.GenericAdapter
import ui.adapter.ItemClickListener

/**
 * [GenericAdapter] whose rows choose their layout through [getItemLayout] and whose holders are
 * created by [onCreateViewHolder] from the inflated binding.
 */
abstract class BaseListAdapter<T>(listener: ItemClickListener?) : GenericAdapter<T>(listener) {
    /**
     * item!! throws on a null item, so getItemLayout never receives null.
     */
    override fun getViewType(position: Int, item: T?): Int = getItemLayout(position, item!!)

    abstract fun getItemLayout(position: Int, item: T): Int

    override fun createViewHolder(binding: ViewDataBinding, viewType: Int) = onCreateViewHolder(binding, viewType)

    abstract fun onCreateViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder

    /**
     * Binder adds nothing to Bindable.
     */
    interface Binder<T> : GenericAdapter.Bindable<T>
}
