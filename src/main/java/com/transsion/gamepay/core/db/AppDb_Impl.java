package com.transsion.gamepay.core.db;

import androidx.room.k_2;
import androidx.room.r.f_2;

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
     * Volatile so the unlocked first read in the getters below never sees a half-built DAO.
     */
    private volatile OrderDao _orderDao;

    private volatile BaseConfigDao _baseConfigDao;

    private volatile GameConfigDao _gameConfigDao;

    /**
     * Names the three tables, with no shadow tables or views; the list must match the tables
     * created and dropped in the open callback.
     */
    @Override
    protected androidx.room.f_2 E() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.f_2(this, shadowTablesMap, viewTables,
                "Order","BaseConfig","GameConfig");
    }

    @Override
    protected b.t.a.c_2 F(androidx.room.a_2 configuration) {
        final k_2 _openCallback = new k_2(configuration, new k_2.a_2(1) {
            @Override
            public void a(b.t.a.b_2 _db) {
                // Order is quoted because ORDER is an SQL keyword; each table is created only if
                // missing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Order` (`id` TEXT NOT NULL, `encryptInfo` TEXT, `key` TEXT, `iv` TEXT, `retryCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseConfig` (`configId` TEXT NOT NULL, `mcc` TEXT, `level` TEXT, `amount` TEXT, `mccMnc` TEXT, PRIMARY KEY(`configId`))");
                // GameConfig is keyed by the pair appKey and productId, so one appKey can hold
                // many products.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GameConfig` (`appKey` TEXT NOT NULL, `productId` TEXT NOT NULL, `productName` TEXT, `level` TEXT, PRIMARY KEY(`appKey`, `productId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This value must stay identical to the first string passed with the open callback
                // at the end of F.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7bf0cd49d7ec5d8bbe98e912c9b2e11')");
            }

            @Override
            public void b(b.t.a.b_2 _db) {
                // Drops all three tables; the names must stay in step with the CREATE statements.
                _db.execSQL("DROP TABLE IF EXISTS `Order`");
                _db.execSQL("DROP TABLE IF EXISTS `BaseConfig`");
                _db.execSQL("DROP TABLE IF EXISTS `GameConfig`");
                if (AppDb_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDb_Impl.this.g.size(); _i < _size; _i++) {
                        AppDb_Impl.this.g.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(b.t.a.b_2 _db) {
                if (AppDb_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDb_Impl.this.g.size(); _i < _size; _i++) {
                        AppDb_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(b.t.a.b_2 _db) {
                // The field is set before M runs and before the entries in g are called, so they
                // see this database.
                AppDb_Impl.this.a = _db;
                AppDb_Impl.this.M(_db);
                if (AppDb_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDb_Impl.this.g.size(); _i < _size; _i++) {
                        AppDb_Impl.this.g.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(b.t.a.b_2 _db) {
            }

            @Override
            public void f(b.t.a.b_2 _db) {
                androidx.room.r.c_2.a(_db);
            }

            @Override
            protected k_2.b_2 g(b.t.a.b_2 _db) {
                // Each entry mirrors one column of the CREATE TABLE for Order; changing either
                // side alone makes the comparison below fail.
                final HashMap<String, f_2.a_2> _columnsOrder = new HashMap<String, f_2.a_2>(5);
                _columnsOrder.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsOrder.put("encryptInfo", new f_2.a_2("encryptInfo", "TEXT", false, 0, null, 1));
                _columnsOrder.put("key", new f_2.a_2("key", "TEXT", false, 0, null, 1));
                _columnsOrder.put("iv", new f_2.a_2("iv", "TEXT", false, 0, null, 1));
                _columnsOrder.put("retryCount", new f_2.a_2("retryCount", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysOrder = new HashSet<f_2.b_2>(0);
                final HashSet<f_2.d_2> _indicesOrder = new HashSet<f_2.d_2>(0);
                final f_2 _infoOrder = new f_2("Order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
                final f_2 _existingOrder = f_2.a(_db, "Order");
                // A mismatch stops the check at the first differing table and returns false with
                // the expected and found descriptions.
                if (!_infoOrder.equals(_existingOrder)) {
                    return new k_2.b_2(false, "Order(com.transsion.gamepay.core.db.table.OrderTable).\n"
                            + " Expected:\n" + _infoOrder + "\n"
                            + " Found:\n" + _existingOrder);
                }
                // Same check for BaseConfig, all five columns.
                final HashMap<String, f_2.a_2> _columnsBaseConfig = new HashMap<String, f_2.a_2>(5);
                _columnsBaseConfig.put("configId", new f_2.a_2("configId", "TEXT", true, 1, null, 1));
                _columnsBaseConfig.put("mcc", new f_2.a_2("mcc", "TEXT", false, 0, null, 1));
                _columnsBaseConfig.put("level", new f_2.a_2("level", "TEXT", false, 0, null, 1));
                _columnsBaseConfig.put("amount", new f_2.a_2("amount", "TEXT", false, 0, null, 1));
                _columnsBaseConfig.put("mccMnc", new f_2.a_2("mccMnc", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysBaseConfig = new HashSet<f_2.b_2>(0);
                final HashSet<f_2.d_2> _indicesBaseConfig = new HashSet<f_2.d_2>(0);
                final f_2 _infoBaseConfig = new f_2("BaseConfig", _columnsBaseConfig, _foreignKeysBaseConfig, _indicesBaseConfig);
                final f_2 _existingBaseConfig = f_2.a(_db, "BaseConfig");
                if (!_infoBaseConfig.equals(_existingBaseConfig)) {
                    return new k_2.b_2(false, "BaseConfig(com.transsion.gamepay.core.db.table.BaseConfigTable).\n"
                            + " Expected:\n" + _infoBaseConfig + "\n"
                            + " Found:\n" + _existingBaseConfig);
                }
                // Same check for GameConfig, whose key spans appKey and productId.
                final HashMap<String, f_2.a_2> _columnsGameConfig = new HashMap<String, f_2.a_2>(4);
                _columnsGameConfig.put("appKey", new f_2.a_2("appKey", "TEXT", true, 1, null, 1));
                _columnsGameConfig.put("productId", new f_2.a_2("productId", "TEXT", true, 2, null, 1));
                _columnsGameConfig.put("productName", new f_2.a_2("productName", "TEXT", false, 0, null, 1));
                _columnsGameConfig.put("level", new f_2.a_2("level", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b_2> _foreignKeysGameConfig = new HashSet<f_2.b_2>(0);
                final HashSet<f_2.d_2> _indicesGameConfig = new HashSet<f_2.d_2>(0);
                final f_2 _infoGameConfig = new f_2("GameConfig", _columnsGameConfig, _foreignKeysGameConfig, _indicesGameConfig);
                final f_2 _existingGameConfig = f_2.a(_db, "GameConfig");
                if (!_infoGameConfig.equals(_existingGameConfig)) {
                    return new k_2.b_2(false, "GameConfig(com.transsion.gamepay.core.db.table.GameConfigTable).\n"
                            + " Expected:\n" + _infoGameConfig + "\n"
                            + " Found:\n" + _existingGameConfig);
                }
                // Reached only when all three tables match.
                return new k_2.b_2(true, null);
            }
        }, "f7bf0cd49d7ec5d8bbe98e912c9b2e11", "cc988b0b0b341ed5b85156fafb942b5c");
        final b.t.a.c_2.b_2.a_2 _builder = b.t.a.c_2.b_2.a(configuration.b);
        _builder.c(configuration.c);
        _builder.b(_openCallback);
        final b.t.a.c_2.b_2 _config = _builder.a();
        final b.t.a.c_2 _helper = configuration.a.a(_config);
        return _helper;
    }

    @Override
    public BaseConfigDao baseConfigDao() {
        // Double-checked: the fast path skips the lock once built, and the second null check under
        // the lock keeps two threads from making two DAOs.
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
        // Same double-checked pattern for the order DAO.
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
