/*
 * Forwards a compiled statement to its delegate, except that executeInsert and executeUpdateDelete
 * catch SQLException. Unless CipherOpenHelperFactory.shouldRethrow passes, the error is swallowed,
 * the shared per-thread flag is set to true and a neutral result is returned, which stops
 * DatabaseWrapper from marking the current transaction successful.
 */
package app.cipher;

import android.database.SQLException;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

class StatementWrapper implements SupportSQLiteStatement {
    private final SupportSQLiteStatement delegate;
    /**
     * This is the same ThreadLocal instance that DatabaseWrapper holds, so a true written here is
     * what its setTransactionSuccessful checks on this thread.
     */
    private final ThreadLocal<Boolean> fallbackFlag;

    StatementWrapper(SupportSQLiteStatement delegate, ThreadLocal<Boolean> fallbackFlag) {
        this.delegate = delegate;
        this.fallbackFlag = fallbackFlag;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public long executeInsert() {
        // The flag is not cleared here: a failure already recorded in this transaction is kept, so a
        // later successful execute cannot hide it (the transaction's end clears it).
        try {
            return delegate.executeInsert();
        } catch (SQLException e) {
            if (CipherOpenHelperFactory.shouldRethrow()) {
                throw e;
            }
            fallbackFlag.set(true);
            // -1 is returned in place of a row id, so the caller sees no inserted row.
            return -1;
        }
    }

    @Override
    public int executeUpdateDelete() {
        try {
            return delegate.executeUpdateDelete();
        } catch (SQLException e) {
            if (CipherOpenHelperFactory.shouldRethrow()) {
                throw e;
            }
            fallbackFlag.set(true);
            // The caller sees zero affected rows.
            return 0;
        }
    }

    @Override
    public void clearBindings() {
        delegate.clearBindings();
    }

    @Override
    public void execute() {
        // execute and the simpleQuery methods catch nothing, so their failures reach the caller
        // and never set the flag.
        delegate.execute();
    }

    @Override
    public long simpleQueryForLong() {
        return delegate.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return delegate.simpleQueryForString();
    }
}
