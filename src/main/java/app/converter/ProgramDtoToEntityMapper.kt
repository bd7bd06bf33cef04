/*
 * Copies a fetched program into its table row field for field. Only the title is transformed, and
 * the row's remaining columns keep the entity constructor's defaults.
 */
package app.converter

import app.util.AesCipher
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import com.bean.vn.schedule.repository.remote.dto.ProgramDto
import mapping.Mapper

/** Titles are stored encrypted: ProgramEntityMapper decrypts them when rows are read. */
class ProgramDtoToEntityMapper : Mapper<ProgramDto, ProgramEntity> {
    override fun map(input: ProgramDto) = ProgramEntity(
        input.id,
        AesCipher.encryptString(input.title),
        input.subTitle,
        input.desc,
        input.channelCode,
        input.date,
        input.startTime,
        input.endTime
    )
}
