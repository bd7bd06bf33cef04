/*
 * Converts program rows to Program models and back. The title is decrypted with AesCipher when
 * leaving storage and encrypted when going in, so titles stay encrypted in rows and readable in
 * models. All other fields copy across unchanged, in the same order.
 */
package app.mapper

import app.util.AesCipher
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import mapping.Mapper

class ProgramEntityMapper : Mapper<ProgramEntity, Program> {
    /**
     * Kotlin picks the overload by argument type: a ProgramEntity goes through this read path, and
     * a Program goes through the write path below.
     */
    override fun map(input: ProgramEntity) = Program(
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
        input.hasRepeat
    )

    /** The other way, for a reminder's new row: the title is stored encrypted, as map() reads it. */
    fun map(input: Program) = ProgramEntity(
        input._id,
        AesCipher.encryptString(input._title),
        input._subTitle,
        input._desc,
        input._channelCode,
        input._date,
        input._startTime,
        input._endTime,
        input._hasAlarm,
        input._beforeTime,
        input._hasRepeat
    )
}
