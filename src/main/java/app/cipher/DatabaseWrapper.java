/*
 * Wraps a SupportSQLiteDatabase and forwards almost every call unchanged, adding two behaviours.
 * beginTransaction and beginTransactionWithListener go through a retry loop that sleeps and tries
 * again on three known SQLite error messages. Statements from compileStatement are wrapped in
 * StatementWrapper, which shares this object's per-thread flag. When a swallowed insert or
 * update/delete failure sets that flag, setTransactionSuccessful declines to mark the transaction
 * and clears the flag, and endTransaction always removes the flag before rethrowing any error from
 * the delegate.
 */
package app.cipher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Wrapper that retries transaction begins on lock contention. Statement failures are recorded in a
 * per-thread flag, and endTransaction errors are rethrown.
 */
public class DatabaseWrapper implements SupportSQLiteDatabase {

    private final SupportSQLiteDatabase delegate;

    /**
     * Per-thread failure flag shared with every StatementWrapper created by compileStatement. True
     * means a statement on this thread swallowed an SQLException since the flag was last cleared;
     * null means none did. Because it is a ThreadLocal, a failure on one thread never affects
     * another thread's transaction.
     */
    private final ThreadLocal<Boolean> pendingSuccess;

    public DatabaseWrapper(SupportSQLiteDatabase delegate) {
        this.delegate = delegate;
        pendingSuccess = new ThreadLocal<>();
    }

    /**
     * Runs one begin call and repeats it while it fails with a retryable message. The wait is 20
     * ms times the retry number, capped at 160 ms: retries 1 to 7 wait 20, 40 … 140 ms and retries
     * 8 to 20 wait 160 ms each. That gives at most 21 attempts and about 2640 ms of sleep before
     * the last error is thrown.
     */
    private void beginTransactionWithRetry(boolean withListener, SQLiteTransactionListener listener) {
        int tryCount = 0;
        boolean needRetry;
        do {
            try {
                // Reset at the start of each attempt so that a successful begin ends the loop.
                needRetry = false;
                if (tryCount > 0) {
                    Log.d("Db_This", "beginTransactionSafely()-> begin the " + tryCount + " retry");
                }
                if (withListener) {
                    delegate.beginTransactionWithListener(listener);
                } else {
                    delegate.beginTransaction();
                }
                if (tryCount > 0) {
                    Log.d("Db_This", "beginTransactionSafely()-> tryCount = " + tryCount);
                }
            } catch (SQLiteException exception) {
                String msg = exception.getMessage();
                // A SQLiteException with no message cannot be matched, so it propagates at once
                // without a retry.
                if (msg == null) {
                    throw exception;
                }
                // Only these three message fragments are retried. Any other SQLiteException
                // propagates at once, and exceptions of other types are not caught here at all.
                if (msg.contains("database is locked")
                        || msg.contains("cannot start a transaction within a transaction: BEGIN EXCLUSIVE")
                        || msg.contains("duplicate column name")) {
                    // Past 20 retries the error is thrown.
                    if (tryCount >= 20) {
                        throw exception;
                    }
                    tryCount++;
                    needRetry = true;
                    int nextWait = Math.min(160, tryCount * 20);
                    SystemClock.sleep(nextWait);
                } else {
                    throw exception;
                }
            }
        } while (needRetry);
    }

    @Override
    public void beginTransaction() {
        beginTransactionWithRetry(false, null);
    }

    @Override
    public void beginTransactionNonExclusive() {
        // Non-exclusive begins skip the retry loop and go straight to the delegate, as
        // beginTransactionWithListenerNonExclusive does below.
        delegate.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        beginTransactionWithRetry(true, listener);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        SupportSQLiteStatement statement = delegate.compileStatement(sql);
        // The shared ThreadLocal is how a statement's swallowed failure reaches
        // setTransactionSuccessful. Only compiled statements get this wrapping; execSQL, query,
        // insert, update and delete go straight to the delegate.
        return new StatementWrapper(statement, pendingSuccess);
    }

    @Override
    public void endTransaction() {
        SQLiteException error = null;
        try {
            delegate.endTransaction();
        } catch (SQLiteException caught) {
            error = caught;
        }
        // The flag is removed even when the delegate throws, so a failure recorded in this
        // transaction never carries over into the next transaction on the same thread.
        pendingSuccess.remove();

        // The error is passed on to the caller.
        if (error != null) {
            throw error;
        }
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        delegate.execSQL(sql);
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return delegate.getAttachedDbs();
    }

    @Override
    public String getPath() {
        return delegate.getPath();
    }

    @Override
    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return delegate.isWriteAheadLoggingEnabled();
    }

    @Override
    public Cursor query(String query) {
        return delegate.query(query);
    }

    @Override
    public void setTransactionSuccessful() {
        // A statement of this thread failed and its error was swallowed:
        // clear the flag instead of marking the transaction successful.
        Boolean noError = pendingSuccess.get();
        // Only a stored true skips the mark; null falls through to the delegate. Because the flag
        // is cleared here, a second setTransactionSuccessful call in the same transaction would
        // reach the delegate and mark it.
        if (noError != null && noError) {
            pendingSuccess.set(null);
        } else {
            delegate.setTransactionSuccessful();
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        delegate.execSQL(sql, bindArgs);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        return delegate.query(query);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        return delegate.query(query, cancellationSignal);
    }
    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        delegate.beginTransactionWithListenerNonExclusive(listener);
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return delegate.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return delegate.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return delegate.getVersion();
    }

    @Override
    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return delegate.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return delegate.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return delegate.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        delegate.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return delegate.query(query, bindArgs);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        return delegate.insert(table, conflictAlgorithm, values);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        return delegate.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        return delegate.update(table, conflictAlgorithm, values, whereClause, whereArgs);
    }

    @Override
    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return delegate.needUpgrade(newVersion);
    }

    @Override
    public void setLocale(Locale locale) {
        delegate.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        delegate.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enabled) {
        delegate.setForeignKeyConstraintsEnabled(enabled);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return delegate.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        delegate.disableWriteAheadLogging();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return delegate.isDatabaseIntegrityOk();
    }
}
