/*
 * Plain data holder for one program entry. It keeps its date and its start and end times as
 * strings, and the end time may be null. The hasAlarm, beforeTime and hasRepeat fields are
 * changeable integers that start at 0.
 */
package com.bean.vn.schedule.repository.local.db.entity

import androidx.annotation.Keep

@Keep
data class ProgramEntity(val id: Long, val title: String, var subTitle: String? = null,
                         var desc: String? = null, val channelCode: String,
                         val date: String, val startTime: String, var endTime: String? = null,
                         var hasAlarm: Int = 0, var beforeTime: Int = 0, var hasRepeat: Int = 0)
