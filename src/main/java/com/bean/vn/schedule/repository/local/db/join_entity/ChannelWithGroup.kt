/*
 * Data holder for a channel's fields plus its group id and group name; hasLike is an Int flag
 * defaulting to 0.
 */
package com.bean.vn.schedule.repository.local.db.join_entity

import androidx.annotation.Keep

@Keep
data class ChannelWithGroup(
    val name: String,
    val avatar: String,
    var code: String,
    val desc: String? = null,
    val groupId: Int,
    var hasLike: Int = 0,
    var groupName: String = "",
)
