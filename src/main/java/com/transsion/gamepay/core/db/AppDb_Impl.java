/*
 * Room database with three tables, Order, BaseConfig and GameConfig, at schema version 1.
 * createOpenHelper builds a RoomOpenHelper delegate and hands it to the configured SQLite open
 * helper factory. The delegate creates and drops the tables, checks the on-disk schema against the
 * expected column sets, and relays create and open events to registered callbacks. The
 * invalidation tracker watches the same three tables. Each DAO getter builds its implementation
 * once per database instance using double-checked locking.
 */
package com.transsion.gamepay.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.transsion.gamepay.core.db.dao.BaseConfigDao;
import com.transsion.gamepay.core.db.dao.BaseConfigDao_Impl;
import com.transsion.gamepay.core.db.dao.GameConfigDao_Impl;
import com.transsion.gamepay.core.db.dao.GameConfigDao;
import com.transsion.gamepay.core.db.dao.OrderDao;
import com.transsion.gamepay.core.db.dao.OrderDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of {@link AppDb}.
 */
public final class AppDb_Impl extends AppDb {
    /**
     * Volatile so that a DAO published by one thread is seen fully built by other threads in the
     * unlocked check of its getter.
     */
    private volatile OrderDao _orderDao;

    private volatile BaseConfigDao _baseConfigDao;

    private volatile GameConfigDao _gameConfigDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps stay empty; the table names listed must
        // match the ones created below for change notifications to reach their observers.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables,
                "Order","BaseConfig","GameConfig");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version this code creates and validates.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Order is quoted with backticks because ORDER is a SQL keyword; retryCount is NOT
                // NULL, unlike the text columns besides the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Order` (`id` TEXT NOT NULL, `encryptInfo` TEXT, `key` TEXT, `iv` TEXT, `retryCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseConfig` (`configId` TEXT NOT NULL, `mcc` TEXT, `level` TEXT, `amount` TEXT, `mccMnc` TEXT, PRIMARY KEY(`configId`))");
                // GameConfig has a composite primary key, so one appKey can hold many products but
                // each appKey and productId pair appears only once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GameConfig` (`appKey` TEXT NOT NULL, `productId` TEXT NOT NULL, `productName` TEXT, `level` TEXT, PRIMARY KEY(`appKey`, `productId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This value must stay identical to the first string passed with the open callback
                // at the end of createOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7bf0cd49d7ec5d8bbe98e912c9b2e11')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped here; the callbacks are told afterwards,
                // so they see the emptied database.
                _db.execSQL("DROP TABLE IF EXISTS `Order`");
                _db.execSQL("DROP TABLE IF EXISTS `BaseConfig`");
                _db.execSQL("DROP TABLE IF EXISTS `GameConfig`");
                if (AppDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Relays first creation of the database file to each callback registered on the
                // database.
                if (AppDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before internalInitInvalidationTracker runs and before the entries
                // in mCallbacks are called, so they see this database.
                AppDb_Impl.this.mDatabase = _db;
                AppDb_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Drops any FTS sync triggers before a migration runs; no FTS tables are declared
            // here.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, not-null, primary-key position, default and
                // origin. For example, id is TEXT, not null and the first key column, while
                // encryptInfo is nullable and not part of the key.
                final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(5);
                _columnsOrder.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsOrder.put("encryptInfo", new TableInfo.Column("encryptInfo", "TEXT", false, 0, null, 1));
                _columnsOrder.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsOrder.put("iv", new TableInfo.Column("iv", "TEXT", false, 0, null, 1));
                _columnsOrder.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOrder = new TableInfo("Order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
                final TableInfo _existingOrder = TableInfo.read(_db, "Order");
                // The first table whose layout differs from the expected one ends the check with a
                // failed result showing the expected and found layouts; later tables are not
                // examined.
                if (!_infoOrder.equals(_existingOrder)) {
                    return new RoomOpenHelper.ValidationResult(false, "Order(com.transsion.gamepay.core.db.table.OrderTable).\n"
                            + " Expected:\n" + _infoOrder + "\n"
                            + " Found:\n" + _existingOrder);
                }
                final HashMap<String, TableInfo.Column> _columnsBaseConfig = new HashMap<String, TableInfo.Column>(5);
                _columnsBaseConfig.put("configId", new TableInfo.Column("configId", "TEXT", true, 1, null, 1));
                _columnsBaseConfig.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0, null, 1));
                _columnsBaseConfig.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, 1));
                _columnsBaseConfig.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
                _columnsBaseConfig.put("mccMnc", new TableInfo.Column("mccMnc", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBaseConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBaseConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBaseConfig = new TableInfo("BaseConfig", _columnsBaseConfig, _foreignKeysBaseConfig, _indicesBaseConfig);
                final TableInfo _existingBaseConfig = TableInfo.read(_db, "BaseConfig");
                if (!_infoBaseConfig.equals(_existingBaseConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "BaseConfig(com.transsion.gamepay.core.db.table.BaseConfigTable).\n"
                            + " Expected:\n" + _infoBaseConfig + "\n"
                            + " Found:\n" + _existingBaseConfig);
                }
                final HashMap<String, TableInfo.Column> _columnsGameConfig = new HashMap<String, TableInfo.Column>(4);
                _columnsGameConfig.put("appKey", new TableInfo.Column("appKey", "TEXT", true, 1, null, 1));
                // productId has key position 2, making it the second column of the composite key
                // after appKey at position 1.
                _columnsGameConfig.put("productId", new TableInfo.Column("productId", "TEXT", true, 2, null, 1));
                _columnsGameConfig.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, 1));
                _columnsGameConfig.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGameConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGameConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGameConfig = new TableInfo("GameConfig", _columnsGameConfig, _foreignKeysGameConfig, _indicesGameConfig);
                final TableInfo _existingGameConfig = TableInfo.read(_db, "GameConfig");
                if (!_infoGameConfig.equals(_existingGameConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "GameConfig(com.transsion.gamepay.core.db.table.GameConfigTable).\n"
                            + " Expected:\n" + _infoGameConfig + "\n"
                            + " Found:\n" + _existingGameConfig);
                }
                // Reached only when all three tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f7bf0cd49d7ec5d8bbe98e912c9b2e11", "cc988b0b0b341ed5b85156fafb942b5c");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // The file name comes from the configuration, and the callback routes create, open and
        // migration events through the delegate above.
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _config = _builder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_config);
        return _helper;
    }

    @Override
    public BaseConfigDao baseConfigDao() {
        // The fast path reads the volatile field without locking; the second null check inside the
        // lock keeps two racing threads from building two DAOs.
        if (_baseConfigDao != null) {
            return _baseConfigDao;
        } else {
            synchronized(this) {
                if(_baseConfigDao == null) {
                    _baseConfigDao = new BaseConfigDao_Impl(this);
                }
                return _baseConfigDao;
            }
        }
    }

    @Override
    public OrderDao orderDao() {
        // Same double-checked pattern as baseConfigDao, producing one OrderDao_Impl per database.
        if (_orderDao != null) {
            return _orderDao;
        } else {
            synchronized(this) {
                if(_orderDao == null) {
                    _orderDao = new OrderDao_Impl(this);
                }
                return _orderDao;
            }
        }
    }

    @Override
    public GameConfigDao gameConfigDao() {
        // Same pattern again, for GameConfigDao_Impl.
        if (_gameConfigDao != null) {
            return _gameConfigDao;
        } else {
            synchronized(this) {
                if(_gameConfigDao == null) {
                    _gameConfigDao = new GameConfigDao_Impl(this);
                }
                return _gameConfigDao;
            }
        }
    }
}
