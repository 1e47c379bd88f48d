/*
 * A statement that runs nothing: execute does nothing, and the other methods return fixed results
 * matching the -1 and 0 that StatementWrapper gives after a swallowed failure.
 */
package app.cipher;

import androidx.sqlite.db.SupportSQLiteStatement;

public class NoOpStatement extends NoOpBindings implements SupportSQLiteStatement {
    @Override
    public long executeInsert() {
        return -1;
    }

    @Override
    public int executeUpdateDelete() {
        return 0;
    }

    @Override
    public void execute() {
    }

    @Override
    public long simpleQueryForLong() {
        return 0;
    }

    @Override
    public String simpleQueryForString() {
        return null;
    }
}
