/*
 * Room database implementation for three tables, channel, group and program, where each channel
 * points to a group and each program points to a channel. createOpenHelper gives Room a delegate
 * that creates, drops, opens and validates this version 1 schema. onOpen turns on foreign keys and
 * starts invalidation tracking over the same three tables named in createInvalidationTracker. Each
 * of the three DAO getters builds its DAO on first use and shares it afterwards, and
 * clearAllTables empties everything in one transaction, deleting children before parents.
 */
package com.bean.vn.schedule.repository.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.db.dao.ChannelDao;
import app.db.dao.ChannelDaoImpl;
import app.db.dao.GroupDao;
import app.db.dao.GroupDaoImpl;
import app.db.dao.ProgramDao;
import app.db.dao.ProgramDaoImpl;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TVScheduleDb_Impl extends TVScheduleDb {
    // volatile makes a DAO written inside the synchronized block visible to threads that read it
    // on the unlocked fast path; the other two fields serve groupDao and programDao the same way.
    private volatile ChannelDao channelDao;

    private volatile GroupDao groupDao;

    private volatile ProgramDao programDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version that Room compares with the stored database version to
        // decide between opening, migrating or recreating.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // channel is keyed by its text code, and groupId must match a group id. SQLite
                // accepts a foreign key to group before group exists, because the reference is
                // only checked when rows change.
                db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `code` TEXT NOT NULL, `desc` TEXT, `groupId` INTEGER NOT NULL, `hasLike` INTEGER NOT NULL, PRIMARY KEY(`code`), FOREIGN KEY(`groupId`) REFERENCES `group`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `desc` TEXT, PRIMARY KEY(`id`))");
                // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so the ids
                // of deleted programs are not reused.
                db.execSQL("CREATE TABLE IF NOT EXISTS `program` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `subTitle` TEXT, `desc` TEXT, `channelCode` TEXT NOT NULL, `date` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT, `hasAlarm` INTEGER NOT NULL, `beforeTime` INTEGER NOT NULL, `hasRepeat` INTEGER NOT NULL, FOREIGN KEY(`channelCode`) REFERENCES `channel`(`code`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Storing the identity hash in a single row with id 42 lets Room check on later
                // opens that the file matches this schema, and INSERT OR REPLACE keeps that row
                // unique.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1810109a907908003a4617675cd9461')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only these three tables are dropped. Callbacks registered in mCallbacks then run against
                // the same connection.
                db.execSQL("DROP TABLE IF EXISTS `channel`");
                db.execSQL("DROP TABLE IF EXISTS `group`");
                db.execSQL("DROP TABLE IF EXISTS `program`");
                // mCallbacks may be null, so each loop over it in this delegate is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a new file, so registered callbacks see the fresh
                // schema.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first, so the invalidation tracker and the callbacks see the
                // opened database.
                mDatabase = db;
                // SQLite keeps foreign-key enforcement off on each connection unless it is
                // enabled, and without this the channel and program references would not be
                // checked.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Starts the tracker on this connection, so writes to channel, group or program
                // notify observers.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Drops Room's full-text sync triggers once a migration has finished.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected shape of each table and compares it with what TableInfo.read
            // finds in the file. The Column arguments are name, type, not-null flag, primary-key
            // position, default and origin, and code has position 1 because it is channel's whole
            // primary key. Tables are checked in the order channel, group, program, and the first
            // mismatch returns at once with both descriptions in the message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(6);
                _columnsChannel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsChannel.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsChannel.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, 1));
                _columnsChannel.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsChannel.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
                _columnsChannel.put("hasLike", new TableInfo.Column("hasLike", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysChannel.add(new TableInfo.ForeignKey("group", "NO ACTION", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChannel = new TableInfo("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
                final TableInfo _existingChannel = TableInfo.read(db, "channel");
                if (!_infoChannel.equals(_existingChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "channel(com.bean.vn.schedule.repository.local.db.entity.ChannelEntity).\n"
                            + " Expected:\n" + _infoChannel + "\n"
                            + " Found:\n" + _existingChannel);
                }
                final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(3);
                _columnsGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsGroup.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGroup = new TableInfo("group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
                final TableInfo _existingGroup = TableInfo.read(db, "group");
                if (!_infoGroup.equals(_existingGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "group(com.bean.vn.schedule.repository.local.db.entity.GroupEntity).\n"
                            + " Expected:\n" + _infoGroup + "\n"
                            + " Found:\n" + _existingGroup);
                }
                final HashMap<String, TableInfo.Column> _columnsProgram = new HashMap<String, TableInfo.Column>(11);
                // id is program's only primary-key column, so it has position 1 and the other ten
                // columns have 0.
                _columnsProgram.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsProgram.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsProgram.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                _columnsProgram.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsProgram.put("channelCode", new TableInfo.Column("channelCode", "TEXT", true, 0, null, 1));
                _columnsProgram.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsProgram.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, 1));
                _columnsProgram.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, 1));
                _columnsProgram.put("hasAlarm", new TableInfo.Column("hasAlarm", "INTEGER", true, 0, null, 1));
                _columnsProgram.put("beforeTime", new TableInfo.Column("beforeTime", "INTEGER", true, 0, null, 1));
                _columnsProgram.put("hasRepeat", new TableInfo.Column("hasRepeat", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProgram = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysProgram.add(new TableInfo.ForeignKey("channel", "NO ACTION", "NO ACTION", Arrays.asList("channelCode"), Arrays.asList("code")));
                final HashSet<TableInfo.Index> _indicesProgram = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProgram = new TableInfo("program", _columnsProgram, _foreignKeysProgram, _indicesProgram);
                final TableInfo _existingProgram = TableInfo.read(db, "program");
                if (!_infoProgram.equals(_existingProgram)) {
                    return new RoomOpenHelper.ValidationResult(false, "program(com.bean.vn.schedule.repository.local.db.entity.ProgramEntity).\n"
                            + " Expected:\n" + _infoProgram + "\n"
                            + " Found:\n" + _existingProgram);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d1810109a907908003a4617675cd9461", "1c69d862aa55e1893803e7ef143580e8");
        // config.name names the database file, and Room passes null for an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // config.sqliteOpenHelperFactory decides which SQLite implementation backs the helper.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so only the three named tables are observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel","group","program");
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so the list is empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation needs, so Room can
        // check that they were supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ChannelDao.class, ChannelDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GroupDao.class, GroupDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProgramDao.class, ProgramDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because these deletes run synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign-key checks until commit. Deleting program, then channel, then group
            // removes rows before the rows they reference.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `program`");
            _db.execSQL("DELETE FROM `channel`");
            _db.execSQL("DELETE FROM `group`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public ChannelDao channelDao() {
        // Double-checked locking: the unlocked read returns an existing DAO, and otherwise the
        // null check is repeated under the lock so that two threads arriving together create only
        // one ChannelDaoImpl.
        if (channelDao != null) {
            return channelDao;
        } else {
            synchronized(this) {
                if(channelDao == null) {
                    channelDao = new ChannelDaoImpl(this);
                }
                return channelDao;
            }
        }
    }

    @Override
    public GroupDao groupDao() {
        // Same lazy, locked creation as channelDao, here for GroupDaoImpl.
        if (groupDao != null) {
            return groupDao;
        } else {
            synchronized(this) {
                if(groupDao == null) {
                    groupDao = new GroupDaoImpl(this);
                }
                return groupDao;
            }
        }
    }

    @Override
    public ProgramDao programDao() {
        // Same lazy, locked creation as channelDao, here for ProgramDaoImpl.
        if (programDao != null) {
            return programDao;
        } else {
            synchronized(this) {
                if(programDao == null) {
                    programDao = new ProgramDaoImpl(this);
                }
                return programDao;
            }
        }
    }
}
