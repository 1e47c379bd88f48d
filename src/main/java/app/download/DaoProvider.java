package app.download;

import app.context.AppContext;
import dao.AppDaos;

import java.util.Objects;

public class DaoProvider {
    private static volatile AppDaos instance;

    /**
     * Throws NullPointerException while "db_daos" is unregistered. Nothing is cached then, so
     * later calls retry.
     */
    public static AppDaos getDaos() {
        if (instance == null) {
            AppDaos daos = (AppDaos) AppContext.getInstance().getObject("db_daos");
            instance = Objects.requireNonNull(daos, "not found daos instance");
        }
        return instance;
    }
}
