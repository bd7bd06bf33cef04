package ui.adapter

/** Marker for the item click listeners [GenericAdapter] dispatches to. */
interface ItemClickListener
