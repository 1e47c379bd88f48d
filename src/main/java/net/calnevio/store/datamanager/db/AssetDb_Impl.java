/*
 * Builds the Room database for two tables, games and feature_local_game, at schema version 3.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks those tables,
 * and the SQLite helper from the configuration's factory calls into it when the file is opened.
 * The identity hash stored in room_master_table lets RoomOpenHelper tell whether the file on disk
 * matches this schema. createInvalidationTracker watches the same two tables, and getLocalGameDao
 * hands out one shared LocalGameDaoImpl that is built on first use.
 */
package net.calnevio.store.datamanager.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import net.calnevio.store.datamanager.dao.LocalGameDao;
import net.calnevio.store.datamanager.dao.LocalGameDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AssetDb_Impl extends AssetDb {
    private volatile LocalGameDao localGameDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 3 is the schema version, and the hash strings passed after the delegate are checked
        // against the one stored in room_master_table to decide whether an existing file is
        // accepted.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS keeps these statements harmless when a table is already present;
                // games has a TEXT key and one nullable INTEGER flag.
                db.execSQL("CREATE TABLE IF NOT EXISTS `games` (`id` TEXT NOT NULL, `flag` INTEGER, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `feature_local_game` (`id` TEXT NOT NULL, `game_name` TEXT, `game_id` INTEGER, `forum_id` TEXT, `used_for_rcmd` INTEGER NOT NULL, `installed_strategy` INTEGER, `uninstalled_strategy` INTEGER, PRIMARY KEY(`id`))");
                // room_master_table holds a single row with id 42, and INSERT OR REPLACE
                // overwrites that row, so only the current identity hash is ever stored.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb6a5d459a4e5c72ec6cc755bea3f0e8')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Both tables are dropped with all their rows before the mCallbacks run.
                db.execSQL("DROP TABLE IF EXISTS `games`");
                db.execSQL("DROP TABLE IF EXISTS `feature_local_game`");
                if (mCallbacks != null) {
                    // The size is read once before the loop, and callbacks are notified in list
                    // order.
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this only after createAllTables has built a fresh file, so
                // each callback sees the new, empty tables.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before internalInitInvalidationTracker(db) and the mCallbacks, so
                // they already see the opened database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this before migrations run; it clears FTS sync triggers
                // from the database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected layout of games and compares it with what TableInfo.read
                // finds in the file. A mismatch fails validation, and the message carries both
                // layouts.
                final HashMap<String, TableInfo.Column> _columnsGames = new HashMap<String, TableInfo.Column>(2);
                // Arguments are name, affinity, not-null and primary-key position; id is the only
                // key column, so its position is 1 while flag's is 0.
                _columnsGames.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsGames.put("flag", new TableInfo.Column("flag", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGames = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGames = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGames = new TableInfo("games", _columnsGames, _foreignKeysGames, _indicesGames);
                final TableInfo foundGames = TableInfo.read(db, "games");
                // Returning here stops validation at the first table that differs, so
                // feature_local_game is not checked when games fails.
                if (!_infoGames.equals(foundGames)) {
                    return new RoomOpenHelper.ValidationResult(false, "games(net.calnevio.store.datamanager.table.LocalGameTable).\n"
                            + " Expected:\n" + _infoGames + "\n"
                            + " Found:\n" + foundGames);
                }
                final HashMap<String, TableInfo.Column> _columnsFeatureLocalGame = new HashMap<String, TableInfo.Column>(7);
                _columnsFeatureLocalGame.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsFeatureLocalGame.put("game_name", new TableInfo.Column("game_name", "TEXT", false, 0, null, 1));
                _columnsFeatureLocalGame.put("game_id", new TableInfo.Column("game_id", "INTEGER", false, 0, null, 1));
                _columnsFeatureLocalGame.put("forum_id", new TableInfo.Column("forum_id", "TEXT", false, 0, null, 1));
                // used_for_rcmd is the only non-key column declared NOT NULL, matching the CREATE
                // statement; a file where it allows nulls fails validation.
                _columnsFeatureLocalGame.put("used_for_rcmd", new TableInfo.Column("used_for_rcmd", "INTEGER", true, 0, null, 1));
                _columnsFeatureLocalGame.put("installed_strategy", new TableInfo.Column("installed_strategy", "INTEGER", false, 0, null, 1));
                _columnsFeatureLocalGame.put("uninstalled_strategy", new TableInfo.Column("uninstalled_strategy", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureLocalGame = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeatureLocalGame = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeatureLocalGame = new TableInfo("feature_local_game", _columnsFeatureLocalGame, _foreignKeysFeatureLocalGame, _indicesFeatureLocalGame);
                final TableInfo foundFeatureLocalGame = TableInfo.read(db, "feature_local_game");
                if (!_infoFeatureLocalGame.equals(foundFeatureLocalGame)) {
                    return new RoomOpenHelper.ValidationResult(false, "feature_local_game(net.calnevio.store.datamanager.table.FeatureLocalGameTable).\n"
                            + " Expected:\n" + _infoFeatureLocalGame + "\n"
                            + " Found:\n" + foundFeatureLocalGame);
                }
                // Reached only when both tables match; on a false result RoomOpenHelper raises an
                // error carrying the message built above.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "cb6a5d459a4e5c72ec6cc755bea3f0e8", "e02f1666c3a7db2995e42892aeb667cb");
        // The callback passed here is the RoomOpenHelper, so the platform helper's create, upgrade
        // and open events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are declared, so both maps are empty and only the two named
        // tables are observed for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "games","feature_local_game");
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are defined, so the spec map is ignored.
        return Arrays.asList();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {

        return new HashSet<>();
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Lists the converters LocalGameDaoImpl declares as needed, so Room can verify that they
        // were supplied through its builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LocalGameDao.class, LocalGameDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public LocalGameDao getLocalGameDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once it is
        // set. The second null check under the lock keeps two racing threads from building two
        // DAOs.
        if (localGameDao != null) {
            return localGameDao;
        } else {
            synchronized(this) {
                if(localGameDao == null) {
                    localGameDao = new LocalGameDaoImpl(this);
                }
                return localGameDao;
            }
        }
    }
}
