/*
 * Builds a ChannelEntity straight from a ChannelDto, copying name, avatar, code, desc and groupId,
 * with 0 as the last argument.
 */
package app.mapper

import com.bean.vn.schedule.repository.local.db.entity.ChannelEntity
import com.bean.vn.schedule.repository.remote.dto.ChannelDto
import mapping.Mapper

class ChannelEntityDtoMapper : Mapper<ChannelDto, ChannelEntity> {
    /** Channels from the API start unliked. */
    override fun map(input: ChannelDto) =
        ChannelEntity(input.name, input.avatar, input.code, input.desc, input.groupId, 0)
}
