/*
 * Tells DiffUtil how two item lists differ. Items match when equals() holds, and contents match
 * when hash codes are equal. Every changed item gets a Bundle payload flagged as an update.
 * GenericAdapter.setItems builds one of these for each list replacement.
 */
package ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import logging.Logger

/**
 * {@link DiffUtil.Callback} implementation that compares the old and new item lists of
 * {@link GenericAdapter}
 */

class DiffCallback<T>(
    private val oldItems: List<T>,
    private val newItems: List<T>
) :
    DiffUtil.Callback() {


    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    /**
     * A null item hashes to 0 here, so a null item and an item whose hash is 0 count as having the
     * same content.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldItems[oldItemPosition]?.hashCode() ?: 0) ==
                (newItems[newItemPosition]?.hashCode() ?: 0)
    }

    /**
     * DiffUtil asks for this only when areItemsTheSame is true and areContentsTheSame is false.
     * The non-null payload sends GenericAdapter down its payload bind path.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        Logger.log("getChangePayload $oldItemPosition $newItemPosition")
        val res = Bundle()
        res.putBoolean("isUpdate", true)

        return res
    }
}
