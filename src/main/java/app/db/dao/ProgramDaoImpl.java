/*
 * Implements the program table's queries by hand on Room's runtime classes. Reads go through
 * queryList or queryFirst, which run listCallable on Room's executor outside a transaction and
 * turn the cursor into entities with readPrograms. Writes go through write, which wraps each body
 * in one transaction. Each RoomSQLiteQuery is acquired and bound in the calling method, then
 * closed and released in a finally block once read, except the observed query, which lives as long
 * as its flow. Days are dd-MM-yyyy text, so ordering and day comparisons rebuild a year-month-day
 * key with substr.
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

import com.bean.vn.schedule.repository.local.db.entity.ProgramEntity;
import com.bean.vn.schedule.repository.local.db.join_entity.ProgramWithChannel;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access object implementation for the program table. The table holds three kinds of rows:
 * a channel's cached day schedule, reminders (hasAlarm = 1) and liked archive videos
 * (desc = 'archive', playlistId in startTime, videoId in endTime; see SaveArchiveFunction).
 *
 * @see ProgramEntity
 */
public final class ProgramDaoImpl extends ProgramDao {

    /**
     * Day text is dd-MM-yyyy, so characters 7-10 are the year, 4-5 the month and 1-2 the day;
     * sorting on those in that order is chronological, whereas sorting the raw text would rank by
     * day of month first. startTime then orders the rows within a day as text.
     */
    private static final String ORDER_BY_DAY = " ORDER BY substr(`date`, 7, 4), substr(`date`, 4, 2), substr(`date`, 1, 2), `startTime`";

    private final RoomDatabase database;

    /**
     * OR REPLACE: a row whose id already exists is replaced by the new one. Used by insertAll, and
     * by upsert when the update found nothing.
     */
    private final EntityInsertionAdapter<ProgramEntity> insertionAdapter;
    /**
     * OR IGNORE: an existing id leaves that row as it is, and insertAndReturnId then gives -1
     * instead of a row id.
     */
    private final EntityInsertionAdapter<ProgramEntity> insertIgnoreAdapter;
    /**
     * Matches on id alone; the entity's other fields play no part.
     */
    private final EntityDeletionOrUpdateAdapter<ProgramEntity> deleteAdapter;
    /**
     * handle returns the number of rows changed, which upsert uses to tell whether the id existed.
     */
    private final EntityDeletionOrUpdateAdapter<ProgramEntity> updateAdapter;
    /**
     * Shared statements are compiled once and reused; acquire and release must pair around each
     * use, as executeStatement does.
     */
    private final SharedSQLiteStatement deleteOldStatement;
    private final SharedSQLiteStatement deleteArchiveStatement;

    /**
     * Builds every adapter and statement up front; none runs SQL until a method below uses it.
     */
    public ProgramDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ProgramEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder indexes 1 to 11 that bindProgram
                // fills.
                return "INSERT OR REPLACE INTO `program` (`id`,`title`,`subTitle`,`desc`,`channelCode`,`date`,`startTime`,`endTime`,`hasAlarm`,`beforeTime`,`hasRepeat`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProgramEntity entity) {
                bindProgram(statement, entity);
            }
        };
        this.insertIgnoreAdapter = new EntityInsertionAdapter<ProgramEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `program` (`id`,`title`,`subTitle`,`desc`,`channelCode`,`date`,`startTime`,`endTime`,`hasAlarm`,`beforeTime`,`hasRepeat`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProgramEntity entity) {
                bindProgram(statement, entity);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ProgramEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `program` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProgramEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProgramEntity>(database) {
            @Override
            public String createQuery() {
                // Every column is set, id to its own value, so the row's key stays the same; OR
                // ABORT ends the statement on a constraint conflict and undoes its changes.
                return "UPDATE OR ABORT `program` SET `id` = ?,`title` = ?,`subTitle` = ?,`desc` = ?,`channelCode` = ?,`date` = ?,`startTime` = ?,`endTime` = ?,`hasAlarm` = ?,`beforeTime` = ?,`hasRepeat` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProgramEntity entity) {
                bindProgram(statement, entity);
                // The twelfth placeholder is the WHERE id.
                statement.bindLong(12, entity.getId());
            }
        };
        // The cached schedule older than the given dd-MM-yyyy day; reminders and archives stay.
        this.deleteOldStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // ?1 is used three times but bound once. Both sides become a year-month-day key of
                // fixed width, so text comparison is chronological. IS NOT also matches rows whose
                // desc is null, which a plain <> would skip, so such schedule rows are deleted as
                // well.
                return "DELETE FROM `program` WHERE `desc` IS NOT 'archive' AND `hasAlarm` = 0"
                        + " AND substr(`date`, 7, 4) || substr(`date`, 4, 2) || substr(`date`, 1, 2) < substr(?1, 7, 4) || substr(?1, 4, 2) || substr(?1, 1, 2)";
            }
        };
        this.deleteArchiveStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Archive rows keep their videoId in endTime, so every archive row with that
                // videoId goes, whatever its channel.
                return "DELETE FROM `program` WHERE `desc` = 'archive' AND `endTime` = ?";
            }
        };
    }

    /**
     * Fills placeholders 1 to 11 in the insert and update column order. title, channelCode, date
     * and startTime go through bindString and so must not be null, while the nullable text columns
     * go through bindNullable.
     */
    private static void bindProgram(SupportSQLiteStatement statement, ProgramEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        bindNullable(statement, 3, entity.getSubTitle());
        bindNullable(statement, 4, entity.getDesc());
        statement.bindString(5, entity.getChannelCode());
        statement.bindString(6, entity.getDate());
        statement.bindString(7, entity.getStartTime());
        bindNullable(statement, 8, entity.getEndTime());
        statement.bindLong(9, entity.getHasAlarm());
        statement.bindLong(10, entity.getBeforeTime());
        statement.bindLong(11, entity.getHasRepeat());
    }

    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Looks each column up by name once, throwing if one is missing, then reads from the cursor's
     * current position to its end. A fresh cursor starts before the first row, and an empty one
     * gives an empty list. Lookup by name also works on the joined query, since program.* keeps
     * the column names.
     */
    private static List<ProgramEntity> readPrograms(Cursor cursor) {
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int subTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subTitle");
        int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
        int channelCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelCode");
        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
        int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
        int hasAlarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasAlarm");
        int beforeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "beforeTime");
        int hasRepeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasRepeat");
        List<ProgramEntity> result = new ArrayList<ProgramEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(new ProgramEntity(
                    cursor.getLong(idIndex),
                    cursor.getString(titleIndex),
                    cursor.isNull(subTitleIndex) ? null : cursor.getString(subTitleIndex),
                    cursor.isNull(descIndex) ? null : cursor.getString(descIndex),
                    cursor.getString(channelCodeIndex),
                    cursor.getString(dateIndex),
                    cursor.getString(startTimeIndex),
                    cursor.isNull(endTimeIndex) ? null : cursor.getString(endTimeIndex),
                    cursor.getInt(hasAlarmIndex),
                    cursor.getInt(beforeTimeIndex),
                    cursor.getInt(hasRepeatIndex)));
        }
        return result;
    }

    /**
     * Closes the cursor and releases the query in finally, even when reading throws; a released
     * query goes back to Room's pool, so a callable from here must be called only once.
     */
    private Callable<List<ProgramEntity>> listCallable(RoomSQLiteQuery query) {
        return new Callable<List<ProgramEntity>>() {
            @Override
            public List<ProgramEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    return readPrograms(cursor);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        };
    }

    /**
     * false: reads run outside a transaction; the call suspends while Room's executor runs the
     * query.
     */
    private Object queryList(RoomSQLiteQuery query, Continuation<? super List<ProgramEntity>> continuation) {
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), listCallable(query), continuation);
    }

    /**
     * Reuses listCallable's reading and keeps only the first row, or null when the query returns
     * none.
     */
    private Object queryFirst(RoomSQLiteQuery query, Continuation<? super ProgramEntity> continuation) {
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<ProgramEntity>() {
            @Override
            public ProgramEntity call() throws Exception {
                List<ProgramEntity> rows = listCallable(query).call();
                return rows.isEmpty() ? null : rows.get(0);
            }
        }, continuation);
    }

    /**
     * The transaction is marked successful only after body returns, so an exception makes
     * endTransaction roll back every change body made.
     */
    private Object write(Callable<Unit> body, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    body.call();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Binds the argument to the first placeholder, which is also ?1, so one binding serves all
     * three uses in the old-schedule delete.
     */
    private Object executeStatement(SharedSQLiteStatement shared, String argument, Continuation<? super Unit> continuation) {
        return write(new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = shared.acquire();
                try {
                    statement.bindString(1, argument);
                    statement.executeUpdateDelete();
                    return Unit.INSTANCE;
                } finally {
                    shared.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object upsert(ProgramEntity entity, Continuation<? super Unit> continuation) {
        return write(new Callable<Unit>() {
            @Override
            public Unit call() {
                // Update first, then insert only if no row had that id: for an absent id 42 the
                // update changes 0 rows and the insert adds it. Both run in one transaction, so
                // the pair commits or rolls back as one.
                if (updateAdapter.handle(entity) == 0) insertionAdapter.insert(entity);
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    @Override
    public Object insertAll(List<? extends ProgramEntity> entities, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                database.beginTransaction();
                try {
                    // Row ids come back in the order of entities; an existing id is replaced.
                    List<Long> result = insertionAdapter.insertAndReturnIdsList(entities);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertReturningId(ProgramEntity entity, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    long result = insertIgnoreAdapter.insertAndReturnId(entity);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(ProgramEntity entity, Continuation<? super Unit> continuation) {
        return write(new Callable<Unit>() {
            @Override
            public Unit call() {
                // A missing id deletes nothing and raises no error.
                deleteAdapter.handle(entity);
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    /**
     * Every reminder (the rows BootReceiver schedules again)
     */
    @Override
    public Object getAllPrograms(Continuation<? super List<ProgramEntity>> continuation) {
        return queryList(RoomSQLiteQuery.acquire("SELECT * FROM `program` WHERE `hasAlarm` = 1" + ORDER_BY_DAY, 0), continuation);
    }

    /**
     * The reminders, observed
     */
    @Override
    public Flow<List<ProgramEntity>> observeAllPrograms() {
        // Not released after each run, since the flow reruns call on later changes; it goes back
        // to the pool only in finalize, when the callable is garbage-collected.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `program` WHERE `hasAlarm` = 1" + ORDER_BY_DAY, 0);
        // Only writes to the program table make the flow query again and emit a new list.
        return CoroutinesRoom.createFlow(database, false, new String[]{"program"}, new Callable<List<ProgramEntity>>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<ProgramEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    return readPrograms(cursor);
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * A saved archive video, by its videoId
     */
    @Override
    public Object getProgramById(String videoId, Continuation<? super ProgramEntity> continuation) {
        // LIMIT 1 picks one row if several match, and queryFirst gives null when none does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `program` WHERE `desc` = 'archive' AND `endTime` = ? LIMIT 1", 1);
        query.bindString(1, videoId);
        return queryFirst(query, continuation);
    }

    /**
     * A page of 20 saved archive videos of a channel, from the given row offset
     */
    @Override
    public Object getProgramsByChannelAndDay(String channelCode, int offset, Continuation<? super List<ProgramEntity>> continuation) {
        // offset counts rows, not pages: offset 0 gives the 20 highest ids, offset 20 the next 20.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `program` WHERE `channelCode` = ? AND `desc` = 'archive' ORDER BY `id` DESC LIMIT 20 OFFSET ?", 2);
        query.bindString(1, channelCode);
        query.bindLong(2, offset);
        return queryList(query, continuation);
    }

    /**
     * A channel's programs of one dd-MM-yyyy day
     */
    @Override
    public Object getProgramsInTimeRange(String channelCode, String date, Continuation<? super List<ProgramEntity>> continuation) {
        // Matches the day text exactly, so the date must use the same dd-MM-yyyy form; startTime
        // orders the rows as text.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `program` WHERE `channelCode` = ? AND `date` = ? ORDER BY `startTime`", 2);
        query.bindString(1, channelCode);
        query.bindString(2, date);
        return queryList(query, continuation);
    }

    /**
     * A program by its id
     */
    @Override
    public Object getProgramByStartTime(long id, Continuation<? super ProgramEntity> continuation) {
        // Looks up by primary key, so at most one row comes back; null when the id is absent.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `program` WHERE `id` = ?", 1);
        query.bindLong(1, id);
        return queryFirst(query, continuation);
    }

    /**
     * Programs by id, with their channel's name and avatar
     */
    @Override
    public Object getProgramsWithChannel(List<Long> ids, Continuation<? super List<ProgramWithChannel>> continuation) {
        // INNER JOIN drops programs whose channelCode has no channel row, so the result can be
        // shorter than ids; channelName and channelAvatar are aliases read below.
        StringBuilder sql = new StringBuilder("SELECT `program`.*, `channel`.`name` AS channelName, `channel`.`avatar` AS channelAvatar FROM `program` INNER JOIN `channel` ON `program`.`channelCode` = `channel`.`code` WHERE `program`.`id` IN (");
        // One placeholder per id, so three ids give "?,?,?"; an empty list gives "IN ()", which
        // SQLite accepts and which matches no row.
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")").append(ORDER_BY_DAY);
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), ids.size());
        for (int i = 0; i < ids.size(); i++) {
            // Placeholders count from 1, so id i binds at i + 1.
            query.bindLong(i + 1, ids.get(i));
        }
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<List<ProgramWithChannel>>() {
            @Override
            public List<ProgramWithChannel> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelName");
                    int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelAvatar");
                    List<ProgramEntity> programs = readPrograms(cursor);
                    List<ProgramWithChannel> result = new ArrayList<ProgramWithChannel>(programs.size());
                    for (int i = 0; i < programs.size(); i++) {
                        ProgramEntity p = programs.get(i);
                        // readPrograms leaves the cursor past its last row and built programs in
                        // cursor order, so moving back to row i reads the channel columns of the
                        // same row as programs.get(i).
                        cursor.moveToPosition(i);
                        result.add(new ProgramWithChannel(p.getId(), p.getTitle(), p.getSubTitle(), p.getDesc(),
                                p.getChannelCode(), p.getDate(), p.getStartTime(), p.getEndTime(), p.getHasAlarm(),
                                p.getBeforeTime(), p.getHasRepeat(), cursor.getString(nameIndex),
                                cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex)));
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
     * The saved archive videos of a channel
     */
    @Override
    public Object getProgramsByChannel(String channelCode, Continuation<? super List<ProgramEntity>> continuation) {
        // The same rows as the paged query, without LIMIT, highest id first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `program` WHERE `channelCode` = ? AND `desc` = 'archive' ORDER BY `id` DESC", 1);
        query.bindString(1, channelCode);
        return queryList(query, continuation);
    }

    /**
     * Drops the cached schedule of the days before the given dd-MM-yyyy date
     */
    @Override
    public Object deleteProgramsByChannel(String date, Continuation<? super Unit> continuation) {
        return executeStatement(deleteOldStatement, date, continuation);
    }

    /**
     * Removes a saved archive video, by its videoId
     */
    @Override
    public Object clearChannelPrograms(String videoId, Continuation<? super Unit> continuation) {
        return executeStatement(deleteArchiveStatement, videoId, continuation);
    }

    /**
     * No type converters: every column is stored as plain text or integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
