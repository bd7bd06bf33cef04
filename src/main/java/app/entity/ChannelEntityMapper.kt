/*
 * Builds a ChannelEntity from a Channel's _name, _avatar, _code, _desc, _groupId and _hasLike,
 * passed positionally in that order.
 */
package app.entity

import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.repository.local.db.entity.ChannelEntity
import mapping.Mapper

class ChannelEntityMapper : Mapper<Channel, ChannelEntity> {
    override fun map(input: Channel) =
        ChannelEntity(input._name, input._avatar, input._code, input._desc, input._groupId, input._hasLike)
}
