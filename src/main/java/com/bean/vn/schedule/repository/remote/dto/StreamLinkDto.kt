/*
 * A stream link as the backend sends it: one string, empty by default.
 */
package com.bean.vn.schedule.repository.remote.dto

import androidx.annotation.Keep

@Keep
data class StreamLinkDto(
    val link: String = ""
)
