/*
 * Builds a Program from a program row joined with its channel. It decrypts the stored title with
 * AesCipher and appends the channel's name and avatar after the eleven program fields.
 */
package app.mapper

import app.util.AesCipher
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.join_entity.ProgramWithChannel
import mapping.Mapper

class ProgramWithChannelMapper : Mapper<ProgramWithChannel, Program> {
    override fun map(input: ProgramWithChannel) = Program(
        input.id,
        AesCipher.decryptString(input.title),
        input.subTitle,
        input.desc,
        input.channelCode,
        input.date,
        input.startTime,
        input.endTime,
        input.hasAlarm,
        input.beforeTime,
        input.hasRepeat,
        input.channelName,
        input.channelAvatar
    )
}
