/*
 * Loads one channel's programs for a date: local rows first, then the API when the local range has
 * no schedule rows. API data is kept only if its last program starts at 22:, 23: or 24:, taken as
 * a full day. In that case it is saved to the database and read back. Otherwise the API programs
 * are returned directly without being stored. Rows marked "archive" are removed from database
 * results, and any exception becomes BaseResult.Error.
 */
package app.repository

import com.bean.vn.schedule.models.BaseResult
import com.bean.vn.schedule.models.Program
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import mapping.ListMapper
import app.mapper.ProgramEntityMapper
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import app.converter.ProgramDtoToEntityMapper
import app.mapper.ProgramMapper

/**
 * Lấy dữ liệu theo thời gian.
 */
internal class ProgramByDateFunction(
    private val channelCode: String,
    private val date: String,
    private val repository: Repository
) : suspend (CoroutineScope) -> BaseResult<List<Program>> {

    override suspend fun invoke(scope: CoroutineScope): BaseResult<List<Program>> {
        return try {
            Logger.log("getProgramByDateFromDb()" + " " + channelCode + " " + date)
            val programs = repository.database.programDao().getProgramsInTimeRange(channelCode, date)
            // Only a local range with no schedule rows (archive rows aside) triggers the network
            // call; any saved schedule rows are returned without refreshing.
            val results: List<ProgramEntity> = if (programs.none { it.desc != "archive" }) {
                val remotePrograms = repository.apiService.getProgramsByDate(channelCode, date)
                // An empty API response falls back to the local rows, which can only be archive
                // rows here and are filtered out below.
                if (remotePrograms.data.isNotEmpty()) {
                    val data = remotePrograms
                        .data
                        .filter { it.startTime.isNotEmpty() && it.title.isNotEmpty() }
                    if (data.isEmpty()) {
                        emptyList()
                    } else {
                        val lastMatch = data.last()
                        // For example, a last entry at "23:30" gets saved, but a last entry at
                        // "18:00" is only returned, so the next call for that date goes to the
                        // network again.
                        if (lastMatch.startTime.startsWith("22:")
                            || lastMatch.startTime.startsWith("23:")
                            || lastMatch.startTime.startsWith("24:")
                        ) {
                            // Reads back from the database after inserting, so the result includes
                            // any archive rows already stored, which are then filtered.
                            run {
                                val programEntities = ListMapper(ProgramDtoToEntityMapper()).map(data)
                                Logger.log("getProgramByDateFromDb() Convert ${programEntities.size}")
                                repository.database.programDao().insertAll(programEntities)
                                val programs = repository.database.programDao().getProgramsInTimeRange(channelCode, date)
                                Logger.log("getProgramByDateFromDb() Room ${programs.size}")
                                programs
                            }
                        } else {
                            Logger.log("getProgramByDateFromDb() API load")
                            // This return leaves invoke straight away and skips the archive filter
                            // and entity mapping below; the data is mapped from DTOs with
                            // ProgramMapper.
                            return BaseResult.Success(ListMapper(ProgramMapper()).map(data))
                        }
                    }
                } else {
                    programs
                }
            } else {
                Logger.log("getProgramByDateFromDb() Saved")
                programs
            }
            // Archive rows share the program table, marked by desc, and are never part of a
            // schedule result.
            val filteredPrograms = results.filter { it.desc != "archive" }
            val resultPrograms = ListMapper(ProgramEntityMapper()).map(filteredPrograms)
            BaseResult.Success(resultPrograms)
        } catch (e: Exception) {
            e.printStackTrace()
            BaseResult.Error(e)
        }
    }

}
