/*
 * Lazily fetches the AppDatabase held as the "db_daos" extra of the AppContext params and caches
 * it for later calls.
 */
package app.download;

import app.context.AppContext;
import dao.AppDatabase;

import java.util.Objects;

public class DaoProvider {
    private static volatile AppDatabase instance;

    public static AppDatabase getDaos() {
        if (instance == null) {
            AppDatabase daos = (AppDatabase) AppContext.getParams().getExtra("db_daos");
            // A missing extra throws NullPointerException and leaves the cache null, so the next
            // call tries the lookup again.
            instance = Objects.requireNonNull(daos, "not found daos instance");
        }
        return instance;
    }
}
