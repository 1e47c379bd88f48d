/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, used by app/cipher
 * (SecureDbOpenHelper, DbMigrator, DatabaseKeyHook). The real class needs SQLCipher's native
 * library, which can't load on the JVM; this one runs on Android's own SQLite.
 * THE PASSPHRASE IS IGNORED: nothing is encrypted, the data stays plain. The hook is still called
 * around the point where the key would be applied. rawExecSQL understands the two SQLCipher
 * statements app/cipher/DbMigrator runs: an ATTACH with a KEY clause (the key is dropped) and
 * SELECT sqlcipher_export('main', '<attached>'), which copies the attached database's tables, rows,
 * indexes, views and triggers into main.
 * As in SQLCipher 4, the class is itself a SupportSQLiteDatabase (handed on to Room's callbacks).
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a file with Android's own SQLite and uses that one handle in two ways: the query and
 * transaction methods go through a FrameworkSQLiteDatabase built on it, while rawQuery with string
 * arguments, setMaximumSize, rawExecSQL and close call it directly. Because of this, all of them
 * share one connection and one transaction state. A file that SQLCipher wrote with a key can't be
 * read through this class, and any plain SQLite reader can open what this class writes.
 */
public class SQLiteDatabase implements SupportSQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int NO_LOCALIZED_COLLATORS = android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    /** Makes cursors in the real library; cursors here always come from Android's SQLite. */
    public interface CursorFactory {
    }

    /** Loads the native libraries in the real library. */
    public interface LibraryLoader {
        void loadLibraries(String... libNames);
    }

    private static final Pattern ATTACH_KEY = Pattern.compile("^(\\s*ATTACH\\s+.*?)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern EXPORT = Pattern.compile(
            "^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*(?:,\\s*'(\\w+)'\\s*)?\\)\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);

    private final android.database.sqlite.SQLiteDatabase db;
    private final FrameworkSQLiteDatabase support;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
        this.support = new FrameworkSQLiteDatabase(db);
    }

    /** Nothing native is needed here, so the loader is not called. */
    public static synchronized void loadLibs(Context context, File workingDir, LibraryLoader libraryLoader) {
    }

    public static synchronized void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        return open(path, flags, hook, errorHandler);
    }

    public static SQLiteDatabase openDatabase(String path, byte[] password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        return open(path, flags, hook, errorHandler);
    }

    /**
     * Here any passphrase opens any plain file, whereas SQLCipher fails on a wrong key;
     * CREATE_IF_NECESSARY makes the file if it is missing.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, CursorFactory factory, SQLiteDatabaseHook hook) {
        return open(path, CREATE_IF_NECESSARY, hook, null);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory, SQLiteDatabaseHook hook) {
        return open(path, CREATE_IF_NECESSARY, hook, null);
    }

    private static SQLiteDatabase open(String path, int flags, SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        SQLiteDatabase database = new SQLiteDatabase(
                android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags, errorHandler));
        try {
            if (hook != null) {
                hook.preKey(database);
                hook.postKey(database);
            }
        } catch (RuntimeException e) {
            database.close();
            throw e;
        }
        return database;
    }

    /** Runs one statement, a query or not, stepping through any rows it returns. */
    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            String target = export.group(1);
            String source = export.group(2) == null ? "main" : export.group(2);
            export(target, source);
            return;
        }
        Matcher attach = ATTACH_KEY.matcher(sql);
        if (attach.matches()) {
            db.execSQL(attach.group(1));
            return;
        }
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // step until done
            }
        }
    }

    /**
     * Copies every table with its rows, then the indexes, views and triggers, from the schema
     * source into target, leaving out what target already holds. The stored CREATE statements are unqualified, so they land in main,
     * the only target DbMigrator uses.
     */
    private void export(String target, String source) {
        // SQLCipher's sqlcipher_export can write into an attached database as target; this one
        // rejects every target but main with an SQLiteException before it reads anything.
        if (!"main".equalsIgnoreCase(target)) {
            throw new android.database.sqlite.SQLiteException("sqlcipher_export: only 'main' is offered as target");
        }
        List<String[]> objects = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT type, name, sql FROM \"" + source + "\".sqlite_master"
                + " WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%'"
                + " ORDER BY CASE type WHEN 'table' THEN 0 WHEN 'index' THEN 1 ELSE 2 END", null)) {
            while (c.moveToNext()) {
                objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        db.beginTransaction();
        try {
            for (String[] o : objects) {
                if (exists(target, o[1])) {
                    // Android's own android_metadata is made in every database it opens.
                    continue;
                }
                db.execSQL(o[2]);
                if ("table".equals(o[0])) {
                    String table = o[1].replace("\"", "\"\"");
                    db.execSQL("INSERT INTO \"" + target + "\".\"" + table + "\" SELECT * FROM \"" + source + "\".\"" + table + "\"");
                }
            }
            try (Cursor c = db.rawQuery("PRAGMA \"" + source + "\".user_version", null)) {
                if (c.moveToFirst()) {
                    db.setVersion(c.getInt(0));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private boolean exists(String schema, String name) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM \"" + schema + "\".sqlite_master WHERE name = ?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public Cursor rawQuery(String sql, Object[] args) {
        return support.query(sql, args == null ? new Object[0] : args);
    }

    // ---- SupportSQLiteDatabase, handed on to Android's SQLite ----

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return support.compileStatement(sql);
    }

    @Override
    public void beginTransaction() {
        support.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        support.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        support.beginTransactionWithListener(listener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        support.beginTransactionWithListenerNonExclusive(listener);
    }

    @Override
    public void endTransaction() {
        support.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        support.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return support.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return support.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return support.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return support.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return support.getVersion();
    }

    @Override
    public void setVersion(int version) {
        support.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return support.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return db.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return support.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        support.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String query) {
        return support.query(query);
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return support.query(query, bindArgs);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        return support.query(query);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        return support.query(query, cancellationSignal);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        return support.insert(table, conflictAlgorithm, values);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        return support.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        return support.update(table, conflictAlgorithm, values, whereClause, whereArgs);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        support.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        support.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return support.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return support.isOpen();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return support.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return support.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        support.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        support.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        support.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return support.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        support.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return support.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return support.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return support.isDatabaseIntegrityOk();
    }

    @Override
    public void close() {
        db.close();
    }
}
