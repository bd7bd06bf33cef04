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

import g1.g_2;
import g1.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TVScheduleDb_Impl extends TVScheduleDb {
    // The DAO fields are volatile so the unlocked null check in each accessor sees a fully built
    // instance.
    private volatile ChannelDao channelDao;

    private volatile GroupDao groupDao;

    private volatile ProgramDao programDao;

    @Override
    protected h_2 h(DatabaseConfiguration config) {
        // The delegate's version 1 and the hash written to room_master_table must agree with the
        // first hash passed after the delegate. If they differ, opening the database treats the
        // stored schema as not matching.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(g_2 db) {
                // `channel` names `group` before that table is created. SQLite resolves a foreign
                // key only when rows are written, so this order of CREATE statements works.
                db.w("CREATE TABLE IF NOT EXISTS `channel` (`name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `code` TEXT NOT NULL, `desc` TEXT, `groupId` INTEGER NOT NULL, `hasLike` INTEGER NOT NULL, PRIMARY KEY(`code`), FOREIGN KEY(`groupId`) REFERENCES `group`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.w("CREATE TABLE IF NOT EXISTS `group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `desc` TEXT, PRIMARY KEY(`id`))");
                db.w("CREATE TABLE IF NOT EXISTS `program` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `subTitle` TEXT, `desc` TEXT, `channelCode` TEXT NOT NULL, `date` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT, `hasAlarm` INTEGER NOT NULL, `beforeTime` INTEGER NOT NULL, `hasRepeat` INTEGER NOT NULL, FOREIGN KEY(`channelCode`) REFERENCES `channel`(`code`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Id 42 is the single row this table holds. INSERT OR REPLACE overwrites it
                // instead of adding a duplicate.
                db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd1810109a907908003a4617675cd9461')");
            }

            @Override
            public void b(g_2 db) {
                // Only these three tables are dropped. Callbacks registered in g then run against
                // the same connection.
                db.w("DROP TABLE IF EXISTS `channel`");
                db.w("DROP TABLE IF EXISTS `group`");
                db.w("DROP TABLE IF EXISTS `program`");
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).b(db);
                    }
                }
            }

            @Override
            protected void c(g_2 db) {
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(g_2 db) {
                TVScheduleDb_Impl.this.a = db;
                db.w("PRAGMA foreign_keys = ON");
                w(db);
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).c(db);
                    }
                }
            }

            @Override
            public void e(g_2 db) {
            }

            @Override
            public void f(g_2 db) {
                f1.c_2.b(db);
            }

            // Rebuilds the expected shape of each table and compares it with the live schema. It
            // returns at the first table that differs, so a report names one table at a time.
            @Override
            protected RoomOpenHelper.ValidationResult g(g_2 db) {
                final HashMap<String, f1.g_2.a_2> _columnsChannel = new HashMap<String, f1.g_2.a_2>(6);
                _columnsChannel.put("name", new f1.g_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsChannel.put("avatar", new f1.g_2.a_2("avatar", "TEXT", true, 0, null, 1));
                // A primary-key position of 1 marks `code` as the channel key. Other columns use
                // 0.
                _columnsChannel.put("code", new f1.g_2.a_2("code", "TEXT", true, 1, null, 1));
                _columnsChannel.put("desc", new f1.g_2.a_2("desc", "TEXT", false, 0, null, 1));
                _columnsChannel.put("groupId", new f1.g_2.a_2("groupId", "INTEGER", true, 0, null, 1));
                _columnsChannel.put("hasLike", new f1.g_2.a_2("hasLike", "INTEGER", true, 0, null, 1));
                final HashSet<f1.g_2.b_2> _foreignKeysChannel = new HashSet<f1.g_2.b_2>(1);
                // Must mirror the foreign key in the CREATE statement exactly, including both NO
                // ACTION rules, or validation fails.
                _foreignKeysChannel.add(new f1.g_2.b_2("group", "NO ACTION", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("id")));
                final HashSet<f1.g_2.d_2> _indicesChannel = new HashSet<f1.g_2.d_2>(0);
                final f1.g_2 _infoChannel = new f1.g_2("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
                final f1.g_2 _existingChannel = f1.g_2.a(db, "channel");
                if (!_infoChannel.equals(_existingChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "channel(com.bean.vn.schedule.repository.local.db.entity.ChannelEntity).\n"
                            + " Expected:\n" + _infoChannel + "\n"
                            + " Found:\n" + _existingChannel);
                }
                final HashMap<String, f1.g_2.a_2> _columnsGroup = new HashMap<String, f1.g_2.a_2>(3);
                _columnsGroup.put("id", new f1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsGroup.put("name", new f1.g_2.a_2("name", "TEXT", true, 0, null, 1));
                _columnsGroup.put("desc", new f1.g_2.a_2("desc", "TEXT", false, 0, null, 1));
                final HashSet<f1.g_2.b_2> _foreignKeysGroup = new HashSet<f1.g_2.b_2>(0);
                final HashSet<f1.g_2.d_2> _indicesGroup = new HashSet<f1.g_2.d_2>(0);
                final f1.g_2 _infoGroup = new f1.g_2("group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
                final f1.g_2 _existingGroup = f1.g_2.a(db, "group");
                if (!_infoGroup.equals(_existingGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "group(com.bean.vn.schedule.repository.local.db.entity.GroupEntity).\n"
                            + " Expected:\n" + _infoGroup + "\n"
                            + " Found:\n" + _existingGroup);
                }
                final HashMap<String, f1.g_2.a_2> _columnsProgram = new HashMap<String, f1.g_2.a_2>(11);
                // `id` is AUTOINCREMENT in the CREATE statement, but only its type, nullability
                // and key position are compared here.
                _columnsProgram.put("id", new f1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsProgram.put("title", new f1.g_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsProgram.put("subTitle", new f1.g_2.a_2("subTitle", "TEXT", false, 0, null, 1));
                _columnsProgram.put("desc", new f1.g_2.a_2("desc", "TEXT", false, 0, null, 1));
                _columnsProgram.put("channelCode", new f1.g_2.a_2("channelCode", "TEXT", true, 0, null, 1));
                _columnsProgram.put("date", new f1.g_2.a_2("date", "TEXT", true, 0, null, 1));
                _columnsProgram.put("startTime", new f1.g_2.a_2("startTime", "TEXT", true, 0, null, 1));
                _columnsProgram.put("endTime", new f1.g_2.a_2("endTime", "TEXT", false, 0, null, 1));
                _columnsProgram.put("hasAlarm", new f1.g_2.a_2("hasAlarm", "INTEGER", true, 0, null, 1));
                _columnsProgram.put("beforeTime", new f1.g_2.a_2("beforeTime", "INTEGER", true, 0, null, 1));
                _columnsProgram.put("hasRepeat", new f1.g_2.a_2("hasRepeat", "INTEGER", true, 0, null, 1));
                final HashSet<f1.g_2.b_2> _foreignKeysProgram = new HashSet<f1.g_2.b_2>(1);
                _foreignKeysProgram.add(new f1.g_2.b_2("channel", "NO ACTION", "NO ACTION", Arrays.asList("channelCode"), Arrays.asList("code")));
                final HashSet<f1.g_2.d_2> _indicesProgram = new HashSet<f1.g_2.d_2>(0);
                final f1.g_2 _infoProgram = new f1.g_2("program", _columnsProgram, _foreignKeysProgram, _indicesProgram);
                final f1.g_2 _existingProgram = f1.g_2.a(db, "program");
                if (!_infoProgram.equals(_existingProgram)) {
                    return new RoomOpenHelper.ValidationResult(false, "program(com.bean.vn.schedule.repository.local.db.entity.ProgramEntity).\n"
                            + " Expected:\n" + _infoProgram + "\n"
                            + " Found:\n" + _existingProgram);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d1810109a907908003a4617675cd9461", "1c69d862aa55e1893803e7ef143580e8");
        // Builds the open-helper configuration around the callback above. The helper itself comes
        // from the factory held by the configuration.
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
                .c(config.c)
                .b(_openCallback)
                .a();
        final h_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These table names must match the CREATE statements, or changes to a table are not
        // reported to observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel","group","program");
    }

    @Override
    public List<e1.b_2> j(
            Map<Class<? extends e1.a_2>, e1.a_2> autoMigrationSpecs) {
        // There are no automatic migrations, so the list is empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends e1.a_2>> p() {
        return new HashSet<Class<? extends e1.a_2>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        // Each DAO lists the converters it needs, so the registry can supply them when the DAO is
        // built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ChannelDao.class, ChannelDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GroupDao.class, GroupDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ProgramDao.class, ProgramDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public ChannelDao channelDao() {
        // The fast path avoids locking once the DAO exists. The second check under the lock keeps
        // two threads from each creating one. The other two accessors follow the same pattern.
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
