/*
 * Holds one archive item from the server, with JSON keys matched by property name; every field is
 * a nullable string defaulting to empty, so order, date and duration arrive as text.
 */
package com.bean.vn.schedule.repository.remote.dto

import androidx.annotation.Keep

@Keep
data class ArchiveDto(
    val videoId: String? = "",
    val title: String? = "",
    val playlistId: String? = "",
    val thumbnail: String? = "",
    val category: String? = "",
    val channelCode: String? = "",
    val videoLink: String? = "",
    val date: String? = "",
    val duration: String? = "",
    val desc: String? = "",
    val order: String? = ""
)
