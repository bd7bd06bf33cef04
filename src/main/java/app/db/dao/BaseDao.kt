package app.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Upsert

/**
 * Base Data Access Object (DAO) interface providing generic write operations
 * (insert, update, delete) for database entities. This interface serves as the foundation for all
 * entity-specific DAOs in the application, implementing common database interaction patterns using
 * Room persistence library and Kotlin coroutines for asynchronous operations.
 *
 * This interface is designed to be extended by specific entity DAOs to reduce code duplication
 * and ensure consistent data access patterns across the application.
 *
 * @param T The entity type that this DAO will manage. Must be a Room entity class.
 *
 * @see androidx.room.Database
 * @see androidx.room.Dao
 */
interface BaseDao<T : Any> {
    /**
     * Inserts or updates an entity in the database using a "upsert" operation.
     *
     * This operation checks if an entity with the same primary key already exists in the database.
     * If it does, the existing entity is updated with the new values. If not, a new entity is inserted.
     *
     * @param entity The entity object to insert or update in the database
     *
     * @see androidx.room.Upsert
     */
    @Upsert
    suspend fun upsert(entity: T)

    /**
     * Inserts multiple entities into the database in a single operation.
     *
     * This is an efficient bulk insertion operation that can insert multiple records at once.
     * If any entity with a primary key that already exists in the database is encountered,
     * the operation will fail (based on the default conflict strategy).
     *
     * @param entities List of entity objects to insert into the database
     *
     * @see androidx.room.Insert
     * @see androidx.room.OnConflictStrategy
     */
    @Insert
    suspend fun insertAll(entities: List<T>): List<Long>

    /**
     * Inserts an entity, ignoring it on conflict, and returns its row id (-1 when ignored).
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertReturningId(entity: T): Long

    /**
     * Deletes an entity from the database.
     *
     * This operation removes the specified entity from the database by matching its primary key.
     * If the entity does not exist in the database, this operation has no effect.
     *
     * @param entity The entity object to delete from the database
     *
     * @see androidx.room.Delete
     */
    @Delete
    suspend fun delete(entity: T)
}
