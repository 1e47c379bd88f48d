/*
 * Implements SupportSQLiteDatabase with no storage behind it: writes, transactions and settings
 * are ignored, each query returns a new EmptyCursor, and status methods return fixed values.
 * Callers get harmless answers instead of exceptions. Inserts report -1 and updates and deletes
 * report 0 rows. The database claims to be open with its integrity intact, and it has no attached
 * databases.
 */
package app.cipher;

import android.content.ContentValues;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EmptySupportDatabase implements SupportSQLiteDatabase {
    @Override
    public void beginTransaction() {
    }

    @Override
    public void beginTransactionNonExclusive() {
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        // Returns a new NoOpStatement for any sql string without looking at it.
        return new NoOpStatement();
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public void endTransaction() {
    }

    @Override
    public void execSQL(String sql) throws SQLException {
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return Collections.emptyList();
    }

    @Override
    public String getPath() {
        // There is no backing file, so the path is null.
        return null;
    }

    @Override
    public boolean inTransaction() {
        // True even though beginTransaction records nothing, so any check for an open transaction
        // passes.
        return true;
    }

    @Override
    public boolean isOpen() {
        // Stays true after close, since close does nothing.
        return true;
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return false;
    }

    @Override
    public Cursor query(String sql) {
        return new EmptyCursor();
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        return new EmptyCursor();
    }

    @Override
    public Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        return new EmptyCursor();
    }

    @Override
    public void setTransactionSuccessful() {
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return false;
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return false;
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return false;
    }

    @Override
    public int getVersion() {
        // setVersion is ignored, so the version stays 0, just as the size getters stay 0 after
        // their setters.
        return 0;
    }

    @Override
    public void setVersion(int version) {
    }

    @Override
    public long getMaximumSize() {
        return 0;
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return 0;
    }

    @Override
    public long getPageSize() {
        return 0;
    }

    @Override
    public void setPageSize(long numBytes) {
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return new EmptyCursor();
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        // -1 is the SupportSQLiteDatabase result for a row that was not inserted.
        return -1;
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        return 0;
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        return 0;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return false;
    }

    @Override
    public void setLocale(Locale locale) {
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enabled) {
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return false;
    }

    @Override
    public void disableWriteAheadLogging() {
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        // Reported as intact without any check being run.
        return true;
    }

    /**
     * Cursor with no columns and no rows. Because getCount is 0, moveToFirst and moveToNext return
     * false, so iteration loops end at once.
     */
    public static class EmptyCursor extends AbstractWindowedCursor {
        @Override
        public String[] getColumnNames() {
            return new String[0];
        }

        @Override
        public int getColumnIndex(String columnName) {
            // Returns index 0 for any name, even though getColumnNames is empty.
            return 0;
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) {
            return 0;
        }

        @Override
        public int getCount() {
            return 0;
        }
    }
}
