/*
 * Maps a CategoryDto to a Category: a null title becomes "", and null archives an empty list, each
 * archive mapped by ArchiveResponseMapper.
 */
package app.mapper

import app.data.mapper.ArchiveResponseMapper
import com.bean.vn.schedule.models.Category
import com.bean.vn.schedule.repository.remote.dto.CategoryDto
import mapping.ListMapper
import mapping.Mapper

class CategoryMapper : Mapper<CategoryDto, Category> {
    override fun map(input: CategoryDto) = Category(
        input.title ?: "",
        ListMapper(ArchiveResponseMapper()).map(input.archives ?: emptyList())
    )
}
