/*
 * Holds one channel's fields in underscore-prefixed constructor properties. Most of them are
 * exposed through bindable wrapper properties, whose setters store the new value and then call
 * notifyPropertyChanged with a fixed id. All eight constructor fields are written to a Parcel and
 * read back by CREATOR. As a data class, its equality and copy cover only the constructor fields,
 * so hasHeader plays no part in them. hasStream is computed on each read rather than stored.
 */
package com.bean.vn.schedule.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

@Keep
data class Channel(
    var _name: String = "",
    var _avatar: String = "",
    var _code: String = "",
    var _desc: String? = null,
    var _groupId: Int = 0,
    var _hasLike: Int = 0,
    var _groupName: String = "",
    var _hasData: Boolean = false
) : BaseObservable(), Parcelable {

    var name: String
        @Bindable get() {
            return _name
        }
        set(value) {
            _name = value
            notifyPropertyChanged(23)
        }

    var avatar: String
        @Bindable get() {
            return _avatar
        }
        set(value) {
            _avatar = value
            notifyPropertyChanged(2)
        }

    var code: String
        @Bindable get() {
            return _code
        }
        set(value) {
            _code = value
            notifyPropertyChanged(9)
        }

    var desc: String?
        @Bindable get() {
            return _desc
        }
        set(value) {
            _desc = value
            notifyPropertyChanged(11)
        }

    var groupId: Int
        @Bindable get() {
            return _groupId
        }
        set(value) {
            _groupId = value
            notifyPropertyChanged(13)
        }

    // Whether a stream is available depends on the channel's group
    val hasStream: Boolean
        @Bindable get() {
            // Each group id has its own rule. Group 1 with code "xaaay" gives true. Group 6 or 9
            // with a null desc gives true, because null is not equal to "no". An unlisted group
            // such as 10 with a null desc gives false, because the safe call yields null rather
            // than true.
            return when(_groupId) {
                1 -> _code.contains("aaa")
                2, 3, 4 -> true
                5 -> false
                7 -> false
                8 -> false
                6 -> _desc != "no"
                9 -> _desc != "no"
                else -> _desc?.contains("m3u8") == true
            }
        }

    var hasLike: Int
        @Bindable get() {
            return _hasLike
        }
        set(value) {
            _hasLike = value
            notifyPropertyChanged(17)
        }

    /**
     * This is not a constructor parameter and is not written to the parcel, so a copy rebuilt by
     * CREATOR starts at 0.
     */
    var hasHeader: Int = 0
        @Bindable get() {
            return field
        }
        set(value) {
            field = value
            notifyPropertyChanged(16)
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly, because a Parcel
     * carries no field names; _hasData travels as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(_name)
        parcel.writeString(_avatar)
        parcel.writeString(_code)
        parcel.writeString(_desc)
        parcel.writeInt(_groupId)
        parcel.writeInt(_hasLike)
        parcel.writeString(_groupName)
        parcel.writeInt((if (_hasData) 1 else 0))

    }

    companion object CREATOR : Parcelable.Creator<Channel> {
        /**
         * The non-null assertions throw if those slots hold null, so every writer must put a
         * string there, as writeToParcel does with these non-nullable fields.
         */
        override fun createFromParcel(parcel: Parcel): Channel = Channel(
            _name = parcel.readString()!!,
            _avatar = parcel.readString()!!,
            _code = parcel.readString()!!,
            _desc = parcel.readString(),
            _groupId = parcel.readInt(),
            _hasLike = parcel.readInt(),
            _groupName = parcel.readString()!!,
            _hasData = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
    }
}
