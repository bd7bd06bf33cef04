/*
 * Holds one scheduled programme, with its alarm settings and optional channel details, and exposes
 * the constructor fields through bindable properties whose setters notify by a fixed id. textDate
 * turns the stored date into a label for today or tomorrow, and otherwise returns the date as
 * stored. writeToParcel and CREATOR move the constructor fields through a Parcel in one fixed
 * order, nesting the Channel's own fields after a presence flag. Being a data class, its equality,
 * hashCode and copy cover only the constructor fields.
 */
package com.bean.vn.schedule.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * _title has no default, so every construction must supply it; the other parameters fall back to
 * zero, empty strings or null.
 */
@Keep
data class Program(
    var _id: Long = 0L,
    var _title: String,
    var _subTitle: String? = null,
    var _desc: String? = null,
    var _channelCode: String = "",
    var _date: String = "",
    var _startTime: String = "",
    var _endTime: String? = null,
    var _hasAlarm: Int = 0,
    var _beforeTime: Int = 0,
    var _hasRepeat: Int = 0,
    var _channelName: String? = null,
    var _channelAvatar: String? = null,
    var channel: Channel? = null,
    var _isHeader: Boolean = false
) : BaseObservable(), Parcelable {
    var id: Long
        @Bindable get() {
            return this._id
        }
        set(value) {
            this._id = value
            notifyPropertyChanged(19)
        }

    var title: String
        @Bindable get() {
            return this._title
        }
        set(value) {
            this._title = value
            notifyPropertyChanged(30)
        }

    var subTitle: String?
        @Bindable get() {
            return this._subTitle
        }
        set(value) {
            this._subTitle = value
            notifyPropertyChanged(29)
        }

    var desc: String?
        @Bindable get() {
            return this._desc
        }
        set(value) {
            this._desc = value
            notifyPropertyChanged(11)
        }

    var channelCode: String
        @Bindable get() {
            return this._channelCode
        }
        set(value) {
            this._channelCode = value
            notifyPropertyChanged(7)
        }

    var date: String
        @Bindable get() {
            return this._date
        }
        set(value) {
            this._date = value
            notifyPropertyChanged(10)
        }

    val textDate: String
        @Bindable get() {
            // An empty _date returns an empty string at once, without building any calendar or
            // logging.
            if (!TextUtils.isEmpty(this._date)) {
                val todayCalendar = Calendar.getInstance()

                val tomorrowCalendar = Calendar.getInstance()
                // Adding one to DAY_OF_MONTH relies on Calendar being lenient by default. On the
                // last day of a month, day 31 becomes 32 and rolls over to the first day of the
                // next month, or of the next year in December.
                tomorrowCalendar[Calendar.DAY_OF_MONTH] = tomorrowCalendar[Calendar.DAY_OF_MONTH] + 1

                // Both strings use the zero-padded dd-MM-yyyy pattern, so _date matches only when
                // it is stored in exactly that form; a value such as "5-3-2020" falls through to
                // the else branch.
                val todayString = SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault()).format(todayCalendar.time)

                val tomorrowString = SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault()).format(tomorrowCalendar.time)


                // Logs the today, tomorrow and stored strings on every read of textDate.
                Logger.log(todayString + " " + tomorrowString + " " + this._date)

                // The comparison is exact string equality, tested against today first; the else
                // branch returns the date getter, which is the same _date value.
                return when {
                    this._date == (todayString) -> "Hôm nay"
                    this._date == (tomorrowString) -> "Ngày mai"
                    else -> this.date
                }
            }

            return ""
        }


    var startTime: String
        @Bindable get() {
            return this._startTime
        }
        set(value) {
            this._startTime = value
            notifyPropertyChanged(28)
        }

    var endTime: String?
        @Bindable get() {
            return this._endTime
        }
        set(value) {
            this._endTime = value
            notifyPropertyChanged(12)
        }

    var hasAlarm: Int
        @Bindable get() {
            return this._hasAlarm
        }
        set(value) {
            this._hasAlarm = value
            notifyPropertyChanged(15)
        }

    var beforeTime: Int
        @Bindable get() {
            return this._beforeTime
        }
        set(value) {
            this._beforeTime = value
            notifyPropertyChanged(3)
        }

    var hasRepeat: Int
        @Bindable get() {
            return this._hasRepeat
        }
        set(value) {
            this._hasRepeat = value
            notifyPropertyChanged(18)
        }

    var channelName: String?
        @Bindable get() {
            return this._channelName
        }
        set(value) {
            this._channelName = value
            notifyPropertyChanged(8)
        }

    var channelAvatar: String?
        @Bindable get() {
            return this._channelAvatar
        }
        set(value) {
            this._channelAvatar = value
            notifyPropertyChanged(6)
        }

    /**
     * A plain field outside the constructor: it sends no binding notification, is not parceled and
     * is left out of equals, hashCode and copy.
     */
    var channelHasLike: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id)
        parcel.writeString(_title)
        parcel.writeString(_subTitle)
        parcel.writeString(_desc)
        parcel.writeString(_channelCode)
        parcel.writeString(_date)
        parcel.writeString(_startTime)
        parcel.writeString(_endTime)
        parcel.writeInt(_hasAlarm)
        parcel.writeInt(_beforeTime)
        parcel.writeInt(_hasRepeat)
        parcel.writeString(_channelName)
        parcel.writeString(_channelAvatar)
        // A 0 or 1 flag comes before the channel so the reader knows whether Channel fields
        // follow. Those fields are written inline into this same parcel, before _isHeader.
        if(channel == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            channel!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (_isHeader) 1 else 0)

    }

    companion object CREATOR : Parcelable.Creator<Program> {
        override fun createFromParcel(parcel: Parcel): Program {
            // The reads mirror writeToParcel one for one. The nested Channel.createFromParcel
            // takes its eight values from the same parcel before _isHeader is read, so any change
            // to the field order of either class shifts every later value.
            return Program(
                _id = parcel.readLong(),
                _title = parcel.readString()!!,
                _subTitle = parcel.readString(),
                _desc = parcel.readString(),
                _channelCode = parcel.readString()!!,
                _date = parcel.readString()!!,
                _startTime = parcel.readString()!!,
                _endTime = parcel.readString(),
                _hasAlarm = parcel.readInt(),
                _beforeTime = parcel.readInt(),
                _hasRepeat = parcel.readInt(),
                _channelName = parcel.readString(),
                _channelAvatar = parcel.readString(),
                channel = if(parcel.readInt() == 0) null else Channel.createFromParcel(parcel),
                _isHeader = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Program?> {
            return arrayOfNulls(size)
        }
    }
}
