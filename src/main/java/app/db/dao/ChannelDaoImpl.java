/*
 * Provides the channel table's data access through Room. The constructor builds reusable SQL
 * adapters and one shared statement, and each suspending method hands a Callable to
 * CoroutinesRoom, which runs it and resumes the continuation with its result. Writes open an
 * explicit transaction, call an adapter or the shared statement, and mark success before ending
 * it, so a thrown exception rolls the change back. Reads acquire a pooled query, map each cursor
 * row to an entity, and release the query afterwards. The observing method keeps its query for the
 * life of the flow and re-runs it whenever the channel or group table changes.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bean.vn.schedule.repository.local.db.entity.ChannelEntity;
import com.bean.vn.schedule.repository.local.db.join_entity.ChannelWithGroup;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Data access object implementation for the channel table.
 * 
 * @see ChannelEntity
 */
public final class ChannelDaoImpl extends ChannelDao {

    // Room database instance
    private final RoomDatabase database;

    // Database operation adapters
    private final EntityInsertionAdapter<ChannelEntity> insertionAdapter;
    /**
     * Deletes match on code alone, so two entities with equal codes remove the same row whatever
     * their other fields hold.
     */
    private final EntityDeletionOrUpdateAdapter<ChannelEntity> deleteAdapter;
    /**
     * Used by upsert, where its count of changed rows decides whether an insert follows.
     */
    private final EntityDeletionOrUpdateAdapter<ChannelEntity> updateAdapter;
    /**
     * Compiled once and reused through acquire and release; it sets only four columns, so hasLike
     * and code keep their stored values.
     */
    private final SharedSQLiteStatement updateDetailsStatement;

    /**
     * Public constructor
     * 
     * @param database Room database
     */
    public ChannelDaoImpl(RoomDatabase database) {
        this.database = database;

        // Insert operation adapter
        this.insertionAdapter = new EntityInsertionAdapter<ChannelEntity>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes on a unique or primary key is deleted and
                // this one inserted in its place, so re-inserting a known channel overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `channel` (`name`,`avatar`,`code`,`desc`,`groupId`,`hasLike`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChannelEntity entity) {
                // Placeholders 1 to 6 follow the column list in createQuery; each nullable string
                // is bound as SQL NULL instead of being passed as null, and groupId and hasLike
                // are bound as integers.
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                if (entity.getAvatar() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAvatar());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCode());
                }
                if (entity.getDesc() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDesc());
                }
                statement.bindLong(5, entity.getGroupId());
                statement.bindLong(6, entity.getHasLike());
            }
        };

        // Delete operation adapter
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ChannelEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `channel` WHERE `code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChannelEntity entity) {
                // A null code binds NULL, and code = NULL is never true in SQL, so such an entity
                // deletes nothing.
                if (entity.getCode() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCode());
                }
            }
        };

        // Update operation adapter
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChannelEntity>(database) {
            @Override
            public String createQuery() {
                // Sets every column, code included, to the entity's values and finds the row by
                // that same code, so code itself stays unchanged; OR ABORT makes a constraint
                // violation abort the statement with an error.
                return "UPDATE OR ABORT `channel` SET `name` = ?,`avatar` = ?,`code` = ?,`desc` = ?,`groupId` = ?,`hasLike` = ? WHERE `code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChannelEntity entity) {
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                if (entity.getAvatar() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAvatar());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCode());
                }
                if (entity.getDesc() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDesc());
                }
                statement.bindLong(5, entity.getGroupId());
                statement.bindLong(6, entity.getHasLike());
                // Placeholder 7 is the WHERE key, bound from the same getter as placeholder 3; a
                // null code matches no row, so handle reports zero.
                if (entity.getCode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCode());
                }
            }
        };

        // Update details operation statement
        this.updateDetailsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder order is desc, avatar, name, groupId, then code for the WHERE
                // clause; updateChannel binds its arguments in exactly this order.
                return "UPDATE channel SET `desc` = ?, avatar = ?, name = ?, groupId = ? WHERE code = ?";
            }
        };
    }

    /**
     * Bulk insert operation
     */
    @Override
    public Object insertAll(List<? extends ChannelEntity> entities, Continuation<? super List<Long>> continuation) {
        // The true flag has CoroutinesRoom run the callable in its transaction context; the
        // returned Object is either the result or the suspension marker, as with any suspending
        // function called from Java.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // One transaction covers the whole batch: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // the list.
                database.beginTransaction();
                try {
                    // Returns one row ID per entity in list order; for example, three entities
                    // give three IDs and an empty list gives an empty result.
                    List<Long> result = insertionAdapter.insertAndReturnIdsList(entities);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Retrieve all channel list
     */
    @Override
    public Object getAllChannels(Continuation<? super List<ChannelEntity>> continuation) {
        // A fresh query is acquired on each call and released in the callable's finally block, so
        // concurrent calls do not share it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM  channel", 0);
        // The false flag runs this read without a transaction; the cancellation signal goes to
        // CoroutinesRoom.execute, while the cursor query below is given null.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<List<ChannelEntity>>() {
            @Override
            public List<ChannelEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column indexes are resolved once by name before the loop; a missing column
                    // throws instead of reading the wrong field.
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                    int hasLikeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasLike");

                    // The row count only sizes the list; rows arrive in whatever order SQLite
                    // returns them, since the query has no ORDER BY.
                    List<ChannelEntity> result = new ArrayList<ChannelEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // String columns are checked with isNull so SQL NULL becomes a Java null;
                        // groupId and hasLike are read with getInt directly.
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                        String code = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                        String desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);
                        int groupId = cursor.getInt(groupIdIndex);
                        int hasLike = cursor.getInt(hasLikeIndex);

                        ChannelEntity channel = new ChannelEntity(name, avatar, code, desc, groupId, hasLike);
                        result.add(channel);
                    }
                    return result;
                } finally {
                    // Closing the cursor and releasing the pooled query both happen even when
                    // mapping throws; after release the query must not be used again.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Retrieve channel by code
     */
    @Override
    public Object getChannelById(String channelId, Continuation<? super ChannelEntity> continuation) {
        // Matches with LIKE, so under SQLite's defaults ASCII letters match regardless of case and
        // % or _ in channelId act as wildcards; for example "ab%" matches any code that starts
        // with ab.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM  channel WHERE `code` LIKE ?", 1);
        // A null channelId binds NULL, and LIKE NULL is never true, so the method then yields
        // null.
        if (channelId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, channelId);
        }

        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<ChannelEntity>() {
            @Override
            public ChannelEntity call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                    int hasLikeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasLike");

                    ChannelEntity result = null;
                    // Only the first matching row is read; with several matches the rest are
                    // ignored, and with none the result stays null.
                    if (cursor.moveToFirst()) {
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                        String code = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                        String desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);
                        int groupId = cursor.getInt(groupIdIndex);
                        int hasLike = cursor.getInt(hasLikeIndex);

                        result = new ChannelEntity(name, avatar, code, desc, groupId, hasLike);
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Retrieve liked channels
     */
    @Override
    public Object getActiveChannels(Continuation<? super List<ChannelEntity>> continuation) {
        // Keeps only rows whose hasLike equals 1; for example, stored values 0, 1 and 2 yield just
        // the channel holding 1.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM  channel WHERE hasLike = 1", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<List<ChannelEntity>>() {
            @Override
            public List<ChannelEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                    int hasLikeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasLike");

                    List<ChannelEntity> result = new ArrayList<ChannelEntity>(cursor.getCount());
                    // Mapped the same way as getAllChannels, one ChannelEntity per row in SQLite's
                    // return order.
                    while (cursor.moveToNext()) {
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                        String code = cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex);
                        String desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);
                        int groupId = cursor.getInt(groupIdIndex);
                        int hasLike = cursor.getInt(hasLikeIndex);

                        ChannelEntity channel = new ChannelEntity(name, avatar, code, desc, groupId, hasLike);
                        result.add(channel);
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Observe channels with group information
     */
    @Override
    public Flow<List<ChannelWithGroup>> observeChannelsWithGroups() {
        // Selects seven columns in a fixed order that the positional reads in call depend on:
        // code, avatar, name, hasLike, desc, groupId, groupName. The inner join leaves out
        // channels whose groupId has no matching group row, and rows are sorted by groupId, then
        // by code.
        final String sql = "\n"
                + "        SELECT channel.code, channel.avatar, channel.name, channel.hasLike, channel.`desc`, \n"
                + "        channel.groupId, `group`.name as groupName FROM  channel INNER JOIN `group` ON channel.groupId = `group`.id\n"
                + "        ORDER BY channel.groupId, channel.code\n"
                + "        ";

        // Acquired once for the whole flow because call runs again on every table change; finalize
        // releases it when the callable is garbage collected.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // Room re-runs the callable and emits a fresh list whenever the channel or group table is
        // invalidated, so renaming a group also refreshes this list.
        return CoroutinesRoom.createFlow(database, false, new String[]{"channel", "group"}, new Callable<List<ChannelWithGroup>>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<ChannelWithGroup> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Each row becomes a ChannelWithGroup carrying the joined group name, not a
                    // plain ChannelEntity.
                    List<ChannelWithGroup> result = new ArrayList<ChannelWithGroup>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Indexes 0 to 6 are positions in the SELECT list, not looked up by name,
                        // so reordering the selected columns means changing these reads too.
                        String code = cursor.isNull(0) ? null : cursor.getString(0);
                        String avatar = cursor.isNull(1) ? null : cursor.getString(1);
                        String name = cursor.isNull(2) ? null : cursor.getString(2);
                        int hasLike = cursor.getInt(3);
                        String desc = cursor.isNull(4) ? null : cursor.getString(4);
                        int groupId = cursor.getInt(5);
                        String groupName = cursor.isNull(6) ? null : cursor.getString(6);

                        // Constructor argument order differs from the column order: name, avatar,
                        // code, desc, groupId, hasLike, then groupName.
                        ChannelWithGroup channelWithGroup = new ChannelWithGroup(name, avatar, code, desc, groupId, hasLike, groupName);
                        result.add(channelWithGroup);
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here; the query stays acquired for the next
                    // emission.
                    cursor.close();
                }
            }
        });
    }

    /**
     * Update channel information
     */
    @Override
    public Object updateChannel(String description, String avatar, String name, int groupId, String code, Continuation<? super Unit> continuation) {
        // Runs with the transaction flag set and also opens its own transaction below around the
        // single update.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Takes the shared statement built in the constructor; arguments go to
                // placeholders 1 to 5 as desc, avatar, name, groupId, code, with nulls bound as
                // SQL NULL.
                SupportSQLiteStatement statement = updateDetailsStatement.acquire();
                if (description == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, description);
                }
                if (avatar == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, avatar);
                }
                if (name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, name);
                }
                statement.bindLong(4, groupId);
                if (code == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, code);
                }

                // Binding happens before the transaction starts; the transaction wraps only the
                // execution of the statement.
                database.beginTransaction();
                try {
                    // The changed-row count is discarded: if no row has this code, nothing is
                    // updated, nothing is inserted and no error is raised.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Hands the statement back to updateDetailsStatement for reuse once the
                    // transaction has ended, whether or not the update threw.
                    updateDetailsStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Update channel entity, or insert it when no row has its code
     */
    @Override
    public Object upsert(ChannelEntity channel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Update and possible insert share one transaction, so both steps commit or roll
                // back together.
                database.beginTransaction();
                try {
                    // handle returns the number of rows the update changed; for example, a code
                    // with no stored row gives 0, so the insert runs, and a null code always gives
                    // 0 and so always reaches the insert.
                    if (updateAdapter.handle(channel) == 0) insertionAdapter.insert(channel);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Insert single channel
     */
    @Override
    public Object insertReturningId(ChannelEntity channel, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // Returns the row ID SQLite reports for the inserted or replacing row.
                    long result = insertionAdapter.insertAndReturnId(channel);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Delete channel
     */
    @Override
    public Object delete(ChannelEntity channel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The changed-row count is not reported; deleting a code that is not stored
                    // completes without error.
                    deleteAdapter.handle(channel);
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
        // Empty because every column here is a string or an integer bound and read directly, so no
        // type converter is needed.
        return Collections.emptyList();
    }
}
