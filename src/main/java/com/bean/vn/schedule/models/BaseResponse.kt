/*
 * Generic wrapper pairing a status code and message with typed data.
 */
package com.bean.vn.schedule.models

import androidx.annotation.Keep

@Keep
data class BaseResponse<out T>(
    val status: Int,
    val message: String,
    val data: T
)
