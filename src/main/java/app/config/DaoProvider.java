/*
 * Looks up the shared CacheDatabase once, from the app context extras under "db_daos", and keeps
 * it in a volatile static for later calls.
 */
package app.config;

import java.util.Objects;

import app.cache2.CacheDatabase;
import app.context.AppContext;

public class DaoProvider {
    private static volatile CacheDatabase daos;

    public static CacheDatabase getDaos() {
        if(daos == null){
            CacheDatabase instance =
                    (CacheDatabase) AppContext.getParams().getExtra("db_daos");
            // A missing extra throws NullPointerException with this message, and the field stays
            // null.
            daos = Objects.requireNonNull(instance, "not found daos instance");
        }
        return daos;
    }
}
