/*
 * Holds tunable app settings with defaults and carries them between Android components as a
 * Parcelable.
 */
package com.bean.vn.schedule.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import channel.filter.ChannelFilters

@Keep
data class AppConfig(
    var startTime: Int = 25,
    var endTime: Int = 25,
    var isForce: Boolean = false,
    var limitCount: Int = 20,
    var limitChannel: List<String> = ChannelFilters.allChannels,
    var hotChannel: List<String> = ChannelFilters.premiumChannels
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in a fixed order, and createFromParcel reads them in that same order, so
     * adding or moving a field means changing both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(startTime)
        writeInt(endTime)
        // Stored as an Int; reading treats any non-zero value as true.
        writeInt(if (isForce) 1 else 0)
        writeInt(limitCount)
        // Each list is written with its length first, so an empty list comes back empty.
        writeStringList(limitChannel)
        writeStringList(hotChannel)
    }

    companion object CREATOR : Parcelable.Creator<AppConfig> {
        override fun createFromParcel(parcel: Parcel) = AppConfig(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList()
        )

        override fun newArray(size: Int) = arrayOfNulls<AppConfig>(size)
    }
}
