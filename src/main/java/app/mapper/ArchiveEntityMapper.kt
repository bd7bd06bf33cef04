package app.mapper

import app.util.JsonUtil
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import mapping.Mapper

/** A saved archive row (SaveArchiveFunction keeps the Archive's JSON in subTitle) back as a liked Archive. */
class ArchiveEntityMapper : Mapper<ProgramEntity, Archive> {
    /**
     * hasLike is forced to true because every saved row is a liked archive, whatever its JSON
     * held.
     */
    override fun map(input: ProgramEntity) =
        JsonUtil.getInstance().fromJson(input.subTitle, Archive::class.java).copy(hasLike = true)
}
