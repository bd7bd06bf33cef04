package ui.items

/** A list that can be handed new items (the binding adapters feed RecyclerView adapters through it). */
interface ItemsSetter<T> {
    /**
     * T is the whole new value, such as a list, not the element type.
     */
    fun setItems(items: T)
}
