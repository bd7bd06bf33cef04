/*
 * Groups Archive entries under a title, parcelled as the title, then the entry count, then each
 * entry's fields.
 */
package com.bean.vn.schedule.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Category(
    var title: String,
    var archiveList: List<Archive>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(title)
        writeInt(archiveList.size)
        archiveList.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel) = Category(
            parcel.readString(),
            mutableListOf<Archive>().apply {
                // The range reads the count once before looping, so a count of 3 consumes three
                // Archives in the order writeToParcel wrote them.
                for (i in 0 until parcel.readInt()) add(Archive.createFromParcel(parcel))
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<Category>(size)
    }
}
