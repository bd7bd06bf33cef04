/*
 * Describes one video entry with its link, thumbnail, channel and like state, and implements
 * Parcelable by hand so entries can be passed in Bundles or nested inside a parcelled Category.
 */
package com.bean.vn.schedule.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Archive(
    val videoId: String = "",
    val title: String = "",
    val playlistId: String = "",
    val thumbnail: String = "",
    var category: String = "",
    val channelCode: String = "",
    val videoLink: String = "",
    var hasLike: Boolean = false,
    val date: String = "",
    val duration: String = "",
    val desc: String = "",
    val order: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Eleven strings and one Int are written, with hasLike between videoLink and date;
     * createFromParcel must read in exactly this sequence, or every later field shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(videoId)
        writeString(title)
        writeString(playlistId)
        writeString(thumbnail)
        writeString(category)
        writeString(channelCode)
        writeString(videoLink)
        // Stored as 1 or 0; reading treats any non-zero value as true.
        writeInt(if (hasLike) 1 else 0)
        writeString(date)
        writeString(duration)
        writeString(desc)
        writeString(order)
    }

    companion object CREATOR : Parcelable.Creator<Archive> {
        override fun createFromParcel(parcel: Parcel) = Archive(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Archive>(size)
    }
}
