/*
 * Copies every ProgramDto field into the Program parameter of the same name with a leading
 * underscore; nothing is parsed, so date and times stay strings.
 */
package app.mapper

import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.remote.dto.ProgramDto
import mapping.Mapper

/** A program from the API as the screens show it. */
class ProgramMapper : Mapper<ProgramDto, Program> {
    /**
     * Named arguments keep each value on its parameter; nullable fields such as subTitle or
     * endTime pass through as null.
     */
    override fun map(input: ProgramDto) = Program(
        _id = input.id,
        _title = input.title,
        _subTitle = input.subTitle,
        _desc = input.desc,
        _channelCode = input.channelCode,
        _date = input.date,
        _startTime = input.startTime,
        _endTime = input.endTime,
        _channelName = input.channelName,
        _channelAvatar = input.channelAvatar
    )
}
