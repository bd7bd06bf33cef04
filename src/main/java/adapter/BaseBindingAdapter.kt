package adapter

import ui.adapter.GenericAdapter
import ui.adapter.ItemClickListener

/**
 * [GenericAdapter] whose rows choose their layout through [getItemViewType] and whose holders take
 * a possibly null item.
 */
abstract class BaseBindingAdapter<T>(listener: ItemClickListener?) : GenericAdapter<T>(listener) {
    /**
     * Throws on a null item, so subclasses only ever choose a layout for a non-null item.
     */
    override fun getViewType(position: Int, item: T?): Int = getItemViewType(position, item!!)

    abstract fun getItemViewType(position: Int, item: T): Int

    interface Binder<T> : GenericAdapter.Bindable<T?>
}
