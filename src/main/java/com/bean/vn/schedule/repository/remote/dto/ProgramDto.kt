package com.bean.vn.schedule.repository.remote.dto

import androidx.annotation.Keep

/**
 * A program of the schedule as the backend sends it: date dd-MM-yyyy, times HH:mm.
 */
@Keep
data class ProgramDto(
    val id: Long = 0L,
    val title: String = "",
    val subTitle: String? = null,
    val desc: String? = null,
    val channelCode: String = "",
    val channelName: String? = null,
    val channelAvatar: String? = null,
    val date: String = "",
    val startTime: String = "",
    val endTime: String? = null
)
