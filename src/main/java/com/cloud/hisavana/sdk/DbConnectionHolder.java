/*
 * Keeps a single shared writable SQLite database from CloudDatabaseHelper, reopening it when it is
 * missing or closed. Open failures are logged, and the last value, possibly null or closed, is
 * returned.
 */
package com.cloud.hisavana.sdk;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import kotlin.Unit;

public final class DbConnectionHolder {
    private DbConnectionHolder() {}

    private static volatile SQLiteDatabase db;

    public static final DbConnectionHolder INSTANCE = new DbConnectionHolder();

    public final SQLiteDatabase getDatabase() {
        // The check runs outside the lock, so concurrent callers may each reopen the database.
        if (db == null || !db.isOpen()) {
            // 如果 db 为空，或者 db 已经被关闭，则需要重新打开数据库
            try {
                synchronized (DbConnectionHolder.class) {
                    db = CloudDatabaseHelper.getInstance().getWritableDatabase();
                    Unit unit = Unit.INSTANCE;
                }
            } catch (Throwable throwable) {
                AdLogger.getInstance().e("BaseOperationDbManager", "openDB ex " + Log.getStackTraceString(throwable));
            }
        }
        return db;
    }
}
