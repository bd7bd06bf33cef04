package app.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.bean.vn.schedule.repository.local.db.entity.GroupEntity

/**
 * Data Access Object (DAO) for channel group operations.
 *
 * Provides database access methods for managing logical categorization
 * and organization of TV channels into functional groups.
 *
 * @see BaseDao for inherited operations
 * @see GroupEntity for the entity definition
 */
@Dao
abstract class GroupDao : BaseDao<GroupEntity> {

    /**
     * Retrieves all channel groups from the database, ordered alphabetically by name.
     *
     * @return List of all group entities in the database
     */
    @Query("SELECT * FROM groups ORDER BY name ASC")
    abstract suspend fun getAllGroups(): List<GroupEntity>
}
