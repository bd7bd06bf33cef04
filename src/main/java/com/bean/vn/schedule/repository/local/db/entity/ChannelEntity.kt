/*
 * Plain data holder for one channel, with an optional description and an integer hasLike that
 * starts at 0.
 */
package com.bean.vn.schedule.repository.local.db.entity

import androidx.annotation.Keep

@Keep
data class ChannelEntity(val name: String, val avatar: String, var code: String,
                         val desc: String? = null, val groupId: Int, var hasLike: Int = 0)
