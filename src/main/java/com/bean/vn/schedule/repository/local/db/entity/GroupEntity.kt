/*
 * Plain data holder for one group: an integer id, a name and an optional, changeable description.
 */
package com.bean.vn.schedule.repository.local.db.entity

import androidx.annotation.Keep

@Keep
data class GroupEntity(val id: Int, val name: String, var desc: String? = null)
