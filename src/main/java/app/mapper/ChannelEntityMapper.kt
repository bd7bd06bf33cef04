/*
 * Turns a stored channel row into a Channel model by copying its six fields in order, with no
 * conversion and no group name.
 */
package app.mapper

import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.repository.local.db.entity.ChannelEntity
import mapping.Mapper

class ChannelEntityMapper : Mapper<ChannelEntity, Channel> {
    override fun map(input: ChannelEntity) = Channel(
        input.name,
        input.avatar,
        input.code,
        input.desc,
        input.groupId,
        input.hasLike
    )
}
