/*
 * Lazily looks up a LanroLixDaoProvider stored in the app context params under "db_daos", caches
 * it in a static field, and hands out its task, game and sign DAOs through static getters.
 */
package app.lanrolix;

import java.util.Objects;

import app.context.AppContext;

public class DaoProvider {
    private static volatile LanroLixDaoProvider database;

    private static LanroLixDaoProvider getDatabase() {
        if (database == null) {
            LanroLixDaoProvider daos = (LanroLixDaoProvider) AppContext.getParams().getExtra("db_daos");
            // Throws NullPointerException with this message when the extra is absent, leaving the
            // cache null so a later call looks it up again.
            Objects.requireNonNull(daos, "not found daos instance");
            database = daos;
        }
        return database;
    }

    public static TaskDao getTaskDao() {
        return getDatabase().getTaskDao();
    }

    public static LanroLixGameDao getGameDao() {
        return getDatabase().getGameDao();
    }

    public static LanroLixSignDao getSignDao() {
        return getDatabase().getSignDao();
    }
}
