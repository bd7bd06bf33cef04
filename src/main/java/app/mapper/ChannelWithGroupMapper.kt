/*
 * Builds a Channel from a channel row joined with its group, passing the same six fields as the
 * plain row mapper plus the group name as a seventh argument.
 */
package app.mapper

import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.repository.local.db.join_entity.ChannelWithGroup
import mapping.Mapper

class ChannelWithGroupMapper : Mapper<ChannelWithGroup, Channel> {
    override fun map(input: ChannelWithGroup) = Channel(
        input.name,
        input.avatar,
        input.code,
        input.desc,
        input.groupId,
        input.hasLike,
        input.groupName
    )
}
