/*
 * Implements SupportSQLiteProgram with only empty methods, so bound values, clearBindings and
 * close are all ignored.
 */
package app.cipher;

import java.io.IOException;

import androidx.sqlite.db.SupportSQLiteProgram;

public class NoOpBindings implements SupportSQLiteProgram {
    @Override
    public void bindBlob(int index, byte[] value) {

    }

    @Override
    public void bindDouble(int index, double value) {

    }

    @Override
    public void bindLong(int index, long value) {

    }

    @Override
    public void bindNull(int index) {

    }

    @Override
    public void bindString(int index, String value) {

    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public void clearBindings() {

    }
}
