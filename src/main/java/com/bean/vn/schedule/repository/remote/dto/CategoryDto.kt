/*
 * A titled category with its list of archives, which defaults to empty when none is given.
 */
package com.bean.vn.schedule.repository.remote.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("archives")
    val archives: List<ArchiveDto>? = emptyList()
)
