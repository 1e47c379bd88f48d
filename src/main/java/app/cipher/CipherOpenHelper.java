/*
 * Adapts SecureDbOpenHelper to the SupportSQLiteOpenHelper interface that CipherOpenHelperFactory
 * hands out. The constructor builds one helper from the configuration plus the factory's database
 * name, password provider and statistics listener. Every call after that is forwarded to this
 * helper, with writable access mapped to getDatabase(true) and readable access to
 * getDatabase(false).
 */
package app.cipher;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class CipherOpenHelper implements SupportSQLiteOpenHelper {

    private final SecureDbOpenHelper helper;

    CipherOpenHelper(SupportSQLiteOpenHelper.Configuration configuration, String databaseName, PasswordProvider passwordProvider, StatisticsListener statisticsListener) {
        helper = SecureDbOpenHelper.create(configuration.context, configuration.name, databaseName, configuration.callback, statisticsListener, passwordProvider);
    }

    @Override
    public void close() {
        helper.close();
    }

    @Override
    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return helper.getDatabase(true);
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return helper.getDatabase(false);
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }
}
