/*
 * Provides the group table's data access through Room in the same way as the channel DAO: the
 * constructor builds insert, delete and update adapters, and each suspending method passes a
 * Callable to CoroutinesRoom, which runs it and resumes the continuation. Writes open an explicit
 * transaction, call an adapter and mark success before ending it, so a thrown exception rolls the
 * change back. Rows are located by their integer id, which every adapter binds with bindLong.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bean.vn.schedule.repository.local.db.entity.GroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access object implementation for the group table.
 * 
 * @see GroupEntity
 */
public final class GroupDaoImpl extends GroupDao {

    // Room database instance
    private final RoomDatabase database;

    // Insert operation adapter
    private final EntityInsertionAdapter<GroupEntity> insertionAdapter;
    /**
     * Deletes match on id alone, so any entity carrying a stored id removes that row whatever its
     * name or desc holds.
     */
    private final EntityDeletionOrUpdateAdapter<GroupEntity> deleteAdapter;
    /**
     * Used by upsert, where its count of changed rows decides whether an insert follows.
     */
    private final EntityDeletionOrUpdateAdapter<GroupEntity> updateAdapter;

    /**
     * Public constructor
     * 
     * @param database Room database
     */
    public GroupDaoImpl(RoomDatabase database) {
        this.database = database;

        // Insert operation adapter
        this.insertionAdapter = new EntityInsertionAdapter<GroupEntity>(database) {
            @Override
            public String createQuery() {
                // group is backquoted because it is an SQL keyword; OR REPLACE turns a key clash
                // into replacing the stored row.
                return "INSERT OR REPLACE INTO `group` (`id`,`name`,`desc`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GroupEntity entity) {
                // Placeholders follow the column list, id, name, desc; nullable strings are bound
                // as SQL NULL instead of being passed as null.
                statement.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getDesc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDesc());
                }
            }
        };

        // Delete operation adapter
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<GroupEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `group` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GroupEntity entity) {
                // Only the id matters for deletion; the entity's other fields are ignored.
                statement.bindLong(1, entity.getId());
            }
        };

        // Update operation adapter
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GroupEntity>(database) {
            @Override
            public String createQuery() {
                // Sets id to its current value and finds the row by that same id, so only name and
                // desc effectively change; OR ABORT raises an error on a constraint violation.
                return "UPDATE OR ABORT `group` SET `id` = ?,`name` = ?,`desc` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GroupEntity entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getDesc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDesc());
                }
                // Placeholder 4 is the WHERE key, bound from the same id as placeholder 1.
                statement.bindLong(4, entity.getId());
            }
        };
    }

    /**
     * Insert all groups
     */
    @Override
    public Object insertAll(List<? extends GroupEntity> groups, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // One transaction spans the batch, so if any insert throws, none of the groups are
                // kept.
                database.beginTransaction();
                try {
                    // IDs come back one per group, in list order.
                    List<Long> result = insertionAdapter.insertAndReturnIdsList(groups);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Retrieve all groups
     */
    @Override
    public Object getAllGroups(Continuation<? super List<GroupEntity>> continuation) {
        // Sorted by name ascending; SQLite places NULL names first in ascending order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `group` ORDER BY name ASC", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<List<GroupEntity>>() {
            @Override
            public List<GroupEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");

                    List<GroupEntity> result = new ArrayList<GroupEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id is read as an int; name and desc pass through isNull so SQL NULL maps
                        // to a Java null.
                        int id = cursor.getInt(idIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);

                        GroupEntity group = new GroupEntity(id, name, desc);
                        result.add(group);
                    }
                    return result;
                } finally {
                    // Cursor and pooled query are released even when mapping throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Insert single group
     */
    @Override
    public Object insertReturningId(GroupEntity group, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // Returns the row ID SQLite reports for the inserted or replacing row.
                    long result = insertionAdapter.insertAndReturnId(group);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Update a group, or insert it when no row has its id
     */
    @Override
    public Object upsert(GroupEntity group, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // An id with no stored row makes the update return 0, so the insert follows;
                    // for example, upserting id 7 into an empty table inserts it, and upserting it
                    // again updates it in place.
                    if (updateAdapter.handle(group) == 0) insertionAdapter.insert(group);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Delete a group
     */
    @Override
    public Object delete(GroupEntity group, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // An id with no stored row deletes nothing and raises no error.
                    deleteAdapter.handle(group);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Get required converter classes
     */
    public static List<Class<?>> getRequiredConverters() {
        // Empty since id, name and desc are all bound and read directly as integers or strings.
        return Collections.emptyList();
    }
}
