package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity
import com.bean.vn.schedule.repository.local.db.join_entity.ProgramWithChannel
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object (DAO) for TV program schedule operations.
 *
 * Provides comprehensive database access methods for managing TV program schedules,
 * including temporal queries, channel-specific operations, and efficient bulk operations
 * for time-based content filtering.
 *
 * @see BaseDao for inherited operations
 * @see ProgramEntity for the entity definition
 * @see ProgramWithChannel for join query return types
 */
@Dao
abstract class ProgramDao : BaseDao<ProgramEntity> {

    /**
     * Retrieves all program schedules from the database, ordered by start time.
     *
     * Provides access to the complete program schedule across all channels,
     * ordered chronologically.
     *
     * @return List of all program entities ordered by start time
     */
    @Query("SELECT * FROM programs ORDER BY st ASC")
    abstract suspend fun getAllPrograms(): List<ProgramEntity>

    /**
     * Observes all programs using reactive Flow.
     *
     * Emits all TV programs ordered chronologically by start time.
     *
     * @return Flow emitting list of program entities
     */
    @Transaction
    @Query("SELECT * FROM programs ORDER BY st ASC")
    abstract fun observeAllPrograms(): Flow<List<ProgramEntity>>

    /**
     * Retrieves a specific program by its unique identifier.
     *
     * @param id The unique program identifier
     * @return The program entity if found, null otherwise
     */
    @Query("SELECT * FROM programs WHERE id = :id")
    abstract suspend fun getProgramById(id: String): ProgramEntity?

    /**
     * Retrieves all programs of a channel for a specific day.
     *
     * @param channelId The channel ID to retrieve programs for
     * @param day Day number to filter by
     * @return List of program entities for the specified channel and day
     */
    @Transaction
    @Query("""
    SELECT * FROM programs as p
    WHERE p.ch_id = :channelId AND p.day = :day
    ORDER BY p.tc_sts ASC""")
    /**
     * Sorts by tc_sts, not st as the other queries do, so the two columns must order programs the
     * same way for the results to agree.
     */
    abstract suspend fun getProgramsByChannelAndDay(channelId: String, day: Int): List<ProgramEntity>


    /**
     * Retrieves programs whose start time lies between the given bounds, ordered by start time.
     */
    @Transaction
    @Query("""
    SELECT * FROM programs as p
    WHERE p.tc_sts BETWEEN :startTime AND :endTime
    ORDER BY p.tc_sts ASC
""")
    /**
     * The bounds are strings, so BETWEEN compares text: both ends are inclusive and the result is
     * only chronological if tc_sts values share one fixed-width format. A startTime above endTime
     * returns nothing.
     */
    abstract suspend fun getProgramsInTimeRange(
        startTime: String,
        endTime: String
    ): List<ProgramEntity>

    /**
     * Retrieves the program that is running at the given time, if any.
     */
    @Transaction
    @Query("""
    SELECT * FROM programs
    WHERE st <= :startTime AND et >= :startTime
    LIMIT 1
""")
    /**
     * Matches a program running at the given time, ends included. Where two programs touch or
     * overlap, for example one ending at 1000 and the next starting at 1000, LIMIT 1 without ORDER
     * BY returns either row.
     */
    abstract suspend fun getProgramByStartTime(startTime: Long): ProgramEntity?

    /**
     * Retrieves programs for multiple channels with their channel information.
     *
     * Queries multiple channels in a single operation using IN clause,
     * providing programs with their associated channel data.
     *
     * @param channelIds List of channel IDs to retrieve programs for
     * @return List of programs with channel information
     */
    @Transaction
    @Query("SELECT * FROM programs WHERE ch_id IN (:channelIds)")
    abstract suspend fun getProgramsWithChannel(channelIds: List<Long>): List<ProgramWithChannel>

    /**
     * Retrieves all programs for a specific channel, ordered by start time.
     *
     * @param channelId The channel ID to retrieve programs for
     * @return List of program entities for the specified channel
     */
    @Query("SELECT * FROM programs WHERE ch_id = :channelId ORDER BY st ASC")
    abstract suspend fun getProgramsByChannel(channelId: String): List<ProgramEntity>

    /**
     * Deletes all program schedules for a specific channel.
     *
     * @param channelId The channel ID to delete programs for
     */
    @Query("DELETE FROM programs WHERE ch_id = :channelId")
    abstract suspend fun deleteProgramsByChannel(channelId: String)

    /**
     * Clears all program schedules for a specific channel.
     *
     * Same as deleteProgramsByChannel(), run inside a transaction.
     *
     * @param channelId The channel ID to clear programs for
     */
    @Transaction
    @Query("DELETE FROM programs WHERE ch_id = :channelId")
    abstract suspend fun clearChannelPrograms(channelId: String)
}
