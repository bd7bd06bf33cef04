package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.bean.vn.schedule.repository.local.db.entity.ChannelEntity
import com.bean.vn.schedule.repository.local.db.join_entity.ChannelWithGroup
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object (DAO) for TV channel operations.
 *
 * Provides database access methods for channel-related operations including queries,
 * relationships with groups, and status management. All database operations are
 * coroutine-based and support asynchronous execution.
 *
 * @see BaseDao for inherited operations
 * @see ChannelEntity for the entity definition
 * @see ChannelWithGroup for the join query return type
 */
@Dao
abstract class ChannelDao : BaseDao<ChannelEntity> {

    /**
     * Retrieves all channels from the database, ordered by status and custom order.
     *
     * Channels are sorted first by status and then by a fixed priority
     * of channel ids.
     *
     * @return List of all channel entities in the database
     */
    @Query(
        """
        SELECT * FROM channels
        ORDER BY
        status ASC,
        CASE
            WHEN id = 'bhd' THEN 0
            WHEN id = 'tnk' THEN 1
            WHEN id = 'ttboxvn' THEN 2
            WHEN id = 'ottc' THEN 3
            ELSE 4  -- Các channel khác
        END ASC
    """
    )
    /**
     * Status sorts first, so inactive and active channels form separate blocks; within each block
     * the four listed ids lead in that fixed order and every other id shares rank 4, with no
     * tie-break, so their relative order is not guaranteed.
     */
    abstract suspend fun getAllChannels(): List<ChannelEntity>

    /**
     * Retrieves a specific channel by its unique identifier.
     *
     * @param id The unique channel identifier
     * @return The channel entity if found, null otherwise
     */
    @Query("SELECT * FROM channels WHERE id = :id")
    abstract suspend fun getChannelById(id: String): ChannelEntity?

    /**
     * Retrieves all active channels from the database.
     *
     * Active channels have status = 1 and are suitable for display to users.
     * Results are ordered by their custom priority order.
     *
     * @return List of active channel entities
     */
    @Query(
        """
        SELECT * FROM channels
        WHERE status = 1
        ORDER BY
        CASE
            WHEN id = 'bhd' THEN 0
            WHEN id = 'tnk' THEN 1
            WHEN id = 'ttboxvn' THEN 2
            WHEN id = 'ottc' THEN 3
            ELSE 4  -- Các channel khác
        END ASC
    """
    )
    /**
     * Only rows with status 1 are returned; the listed ids come first in fixed order, and the
     * remaining channels share rank 4 in no guaranteed order.
     */
    abstract suspend fun getActiveChannels(): List<ChannelEntity>

    /**
     * Observes all active channels with their associated group information.
     * Uses LEFT JOIN to include channels even if they don't have a group.
     *
     * @return Flow emitting the channels with their associated group data
     */
    @Transaction
    @Query("""
        SELECT
            c.*,
            g.id as group_id,
            g.name as group_name,
            g.status as group_status
        FROM channels c
        LEFT JOIN groups g ON c.group_id = g.id
        WHERE c.status = 1
        ORDER BY g.name ASC, c.name ASC
    """)
    /**
     * Because of the LEFT JOIN, channels with no group get null group columns; SQLite sorts those
     * nulls first under ascending g.name, so ungrouped channels lead the list. The Flow re-emits
     * whenever the observed tables change.
     */
    abstract fun observeChannelsWithGroups(): Flow<List<ChannelWithGroup>>

    /**
     * Updates channel information in the database.
     *
     * @param id The channel ID to update
     * @param name New channel name
     * @param url New channel URL
     * @param status New channel status
     * @param groupId New group ID (can be null)
     */
    @Query("""
        UPDATE channels
        SET name = :name, url = :url, status = :status, group_id = :groupId, updated_at = strftime('%s', 'now') * 1000
        WHERE id = :id
    """)
    /**
     * updated_at is set from the database clock: strftime gives whole epoch seconds, times 1000
     * gives milliseconds with the sub-second part always zero. An unknown id updates no row and
     * raises no error.
     */
    abstract suspend fun updateChannel(desc: String?, avatar: String, name: String, groupId: Int, code: String)
}
