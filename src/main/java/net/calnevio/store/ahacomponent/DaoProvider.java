/*
 * Static access point for the DAOs of one AppDatabase, fetched lazily from the application
 * parameters under the extra 'db_daos'. Every getter goes through getDaos, so whichever getter is
 * called first performs the lookup.
 */
package net.calnevio.store.ahacomponent;

import java.util.Objects;

import app.context.AppContext;
import dao.AppDataDao;
import dao.AppDatabase;
import dao.CommonDataDao;
import dao.CursorQueryDao;
import dao.GameDao;
import dao.GameExpansionDao;
import dao.GameTableDao;

public class DaoProvider {

    private static volatile AppDatabase daos;

    public static CommonDataDao getEventDao() {
        return getDaos().getCommonDataDao2();
    }

    public static CursorQueryDao getSessionDao() {
        return getDaos().getCursorQueryDao();
    }

    public static GameDao getGameDao() {
        return getDaos().getGameDao2();
    }

    public static GameTableDao getCacheDao() {
        return getDaos().getHomeDao();
    }

    private static AppDatabase getDaos() {
        // The field stays null until the lookup succeeds. A missing extra makes requireNonNull
        // throw a NullPointerException with 'not found daos instance', and the next call tries
        // again. The volatile field lets readers on other threads see the stored instance.
        if (daos == null) {
            AppDatabase instance = (AppDatabase) AppContext.getParams().getExtra("db_daos");
            daos = Objects.requireNonNull(instance, "not found daos instance");
        }
        return daos;
    }

    /** The DAO set itself, for callers that take several DAOs from it. */
    public static AppDatabase getDatabase() {
        return getDaos();
    }

    public static GameExpansionDao getUserDao() {
        return getDaos().getConfigDao();
    }

    public static AppDataDao getTaskDao() {
        return getDaos().getSearchDao();
    }
}
