/*
 * Turns a fetched archive entry into an Archive field for field, replacing each null with an empty
 * string, so no mapped field is null and an all-null DTO gives an Archive of empty strings.
 */
package app.data.mapper

import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.repository.remote.dto.ArchiveDto
import mapping.Mapper

class ArchiveResponseMapper : Mapper<ArchiveDto, Archive> {
    override fun map(input: ArchiveDto) = Archive(
        videoId = input.videoId ?: "",
        title = input.title ?: "",
        playlistId = input.playlistId ?: "",
        thumbnail = input.thumbnail ?: "",
        category = input.category ?: "",
        channelCode = input.channelCode ?: "",
        videoLink = input.videoLink ?: "",
        date = input.date ?: "",
        duration = input.duration ?: "",
        desc = input.desc ?: "",
        order = input.order ?: ""
    )
}
