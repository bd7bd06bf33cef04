/*
 * A listener kind that GenericAdapter hands the clicked row's adapter position.
 */
package ui.adapter

interface OnPositionClickListener : ItemClickListener {
    fun onPositionClick(position: Int)
}
