/*
 * A group from the server: id and name must be supplied, desc can be reassigned, created_at is
 * read-only.
 */
package com.bean.vn.schedule.repository.remote.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("created_at")
    val created_at: String? = null
)
