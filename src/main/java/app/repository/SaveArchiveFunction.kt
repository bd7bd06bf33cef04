/*
 * Saves or removes a replay archive as a program row. The row's description is "archive" and its
 * content is the archive as JSON, so schedule queries can filter it out. A liked archive is
 * inserted only if no row exists for its videoId. An unliked archive is removed by videoId. The
 * result is the new row id, or 0 when nothing was inserted.
 */
package app.repository

import app.util.JsonUtil
import com.bean.vn.schedule.models.Archive
import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import kotlinx.coroutines.CoroutineScope
import logging.Logger

/**
 * Lưu chương trình Archive, nội dung video xem lại.
 */
internal class SaveArchiveFunction(
    private val archive: Archive, private val repository: Repository
) : suspend (CoroutineScope) -> BaseResult<Long> {

    override suspend fun invoke(scope: CoroutineScope): BaseResult<Long> {
        return try {
            Logger.log("saveArchive()" + " " + archive)
            val json = JsonUtil.getInstance().toJson(archive)
            // Normalizing the code keeps archive rows under the same channel code that program
            // queries use.
            val channelCode = repository.getNormalizedChannelCode(archive.channelCode)
            // The first field is the current time in whole seconds since the epoch.
            val programEntity = ProgramEntity(
                System.currentTimeMillis() / 1000,
                archive.title,
                json,
                "archive",
                channelCode,
                archive.date,
                archive.playlistId,
                archive.videoId,
            )
            val result = if (archive.hasLike) {
                // Checking by videoId keeps duplicates out; an existing row leads to 0 with no
                // insert.
                if (repository.database.programDao().getProgramById(archive.videoId) != null) {
                    0L
                } else {
                    repository.database.programDao().insertReturningId(programEntity)
                }
            } else {
                // Unliking deletes by videoId and always reports 0.
                repository.database.programDao().clearChannelPrograms(archive.videoId)
                0L
            }
            Logger.log("saveArchive() $result")
            // A null insert result is reported as 0.
            BaseResult.Success(result ?: 0L)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("saveArchive() ${e.localizedMessage}")
            BaseResult.Error(e)
        }
    }

}
