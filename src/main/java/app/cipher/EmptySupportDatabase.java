package app.cipher;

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

/**
 * Database that discards all writes and transactions and answers every query with an empty cursor.
 */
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
        // No backing file, so the path is null.
        return null;
    }

    @Override
    public boolean inTransaction() {
        // Always reports being inside a transaction, so callers that check this first never refuse
        // to proceed.
        return true;
    }

    @Override
    public boolean isOpen() {
        // Always reports being open; close does nothing.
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

    /**
     * Cursor with zero rows and no columns, so moveToFirst and moveToNext return false.
     */
    public static class EmptyCursor extends AbstractWindowedCursor {
        @Override
        public String[] getColumnNames() {
            return new String[0];
        }

        @Override
        public int getColumnIndex(String columnName) {
            // Returns 0 for any name, never -1, so lookups by column name do not fail.
            return 0;
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) {
            // Never throws for unknown names; every name maps to column 0.
            return 0;
        }

        @Override
        public int getCount() {
            return 0;
        }
    }
}
