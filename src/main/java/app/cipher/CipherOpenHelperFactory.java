/*
 * Implements SupportSQLiteOpenHelper.Factory. It stores a database name, a password provider and a
 * statistics listener, and for each configuration passed to create it builds a new
 * CipherOpenHelper from them. It also offers the random check that StatementWrapper uses to decide
 * whether a caught statement error is rethrown.
 */
package app.cipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Random;

public class CipherOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final String databaseName;
    private final PasswordProvider passwordProvider;
    private final StatisticsListener statisticsListener;

    public CipherOpenHelperFactory(String databaseName, PasswordProvider passwordProvider, StatisticsListener statisticsListener) {
        this.databaseName = databaseName;
        this.passwordProvider = passwordProvider;
        this.statisticsListener = statisticsListener;
    }

    /**
     * 在 10000 次调用中大概返回一次 true。
     */
    public static boolean shouldRethrow() {
        // A new Random is made on each call. nextInt(10000) yields 0 to 9999 uniformly and only 0
        // passes the test.
        return new Random().nextInt(10000) < 1;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new CipherOpenHelper(configuration, databaseName, passwordProvider, statisticsListener);
    }
}
