/*
 * Turns a ChannelDto into a Channel, copying its five fields and setting _hasData to true on every
 * mapped channel.
 */
package app.mapper

import com.bean.vn.schedule.models.Channel
import com.bean.vn.schedule.repository.remote.dto.ChannelDto
import mapping.Mapper

class ActiveChannelMapper : Mapper<ChannelDto, Channel> {
    override fun map(input: ChannelDto) =
        Channel(input.name, input.avatar, input.code, input.desc, input.groupId, _hasData = true)
}
