/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper, extended by
 * app/cipher/SecureDbOpenHelper. It opens the database through the SQLiteDatabase stand-in (plain
 * SQLite, the passphrase is not applied) and runs onConfigure, then onCreate / onUpgrade /
 * onDowngrade in one transaction when the stored version differs, then onOpen, as Android's own
 * helper does.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * Keeps one opened database and hands it back while it is open and, for writable calls, not
 * read-only; if an open fails partway, the finally block closes the half-made handle. The
 * passphrase is passed on to SQLiteDatabase.openDatabase, which drops it, so unlike SQLCipher's
 * helper, a wrong or changed passphrase never makes a reopen fail.
 */
public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int newVersion;
    private final SQLiteDatabaseHook hook;
    private SQLiteDatabase database;
    private boolean initializing;
    private boolean writeAheadLogging;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseHook hook) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.newVersion = version;
        this.hook = hook;
    }

    public synchronized SQLiteDatabase getWritableDatabase(byte[] password) {
        return getDatabaseLocked(true, password);
    }

    /** Opens read-write as well, as the real helper does when it can. */
    public synchronized SQLiteDatabase getReadableDatabase(byte[] password) {
        return getDatabaseLocked(false, password);
    }

    private SQLiteDatabase getDatabaseLocked(boolean writable, byte[] password) {
        if (database != null && database.isOpen() && (!writable || !database.isReadOnly())) {
            return database;
        }
        if (initializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }
        SQLiteDatabase db = null;
        try {
            initializing = true;
            if (name == null) {
                db = SQLiteDatabase.openDatabase(":memory:", password, factory, SQLiteDatabase.CREATE_IF_NECESSARY, hook, null);
            } else {
                File path = context.getDatabasePath(name);
                File dir = path.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                db = SQLiteDatabase.openDatabase(path.getPath(), password, factory, SQLiteDatabase.CREATE_IF_NECESSARY, hook, null);
            }
            if (writeAheadLogging) {
                db.enableWriteAheadLogging();
            }
            onConfigure(db);
            int version = db.getVersion();
            if (version != newVersion) {
                if (db.isReadOnly()) {
                    throw new SQLiteException("Can't upgrade read-only database from version " + version + " to " + newVersion);
                }
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version > newVersion) {
                        onDowngrade(db, version, newVersion);
                    } else {
                        onUpgrade(db, version, newVersion);
                    }
                    db.setVersion(newVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            database = db;
            return db;
        } finally {
            initializing = false;
            if (db != null && db != database) {
                db.close();
            }
        }
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized void setWriteAheadLoggingEnabled(boolean enabled) {
        writeAheadLogging = enabled;
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            if (enabled) {
                database.enableWriteAheadLogging();
            } else {
                database.disableWriteAheadLogging();
            }
        }
    }

    public synchronized void close() {
        if (initializing) {
            throw new IllegalStateException("Closed during initialization");
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
