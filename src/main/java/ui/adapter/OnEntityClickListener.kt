/*
 * A listener kind that GenericAdapter hands the clicked row's item.
 */
package ui.adapter

interface OnEntityClickListener<T> : ItemClickListener {
    fun onEntityClick(item: T)
}
