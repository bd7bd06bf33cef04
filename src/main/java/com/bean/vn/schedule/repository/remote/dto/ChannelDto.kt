/*
 * One channel from the server, keys named by @SerializedName; id, name, avatar, code and groupId
 * must be supplied, while desc and created_at are nullable and can be reassigned.
 */
package com.bean.vn.schedule.repository.remote.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChannelDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("groupId")
    val groupId: Int,
    @SerializedName("created_at")
    var created_at: String? = null
)
