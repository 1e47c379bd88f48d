package data;

import app.cache2.GmcDataHelper;
import dao.GameTableDao;

/** The cache database's DAOs as the game detail sheet reads them: the game tables, and the per-game values (votes) in CommonData. */
public final class DaoProvider {
    private static final DaoProvider INSTANCE = new DaoProvider();

    private DaoProvider() {
    }

    public static DaoProvider getInstance() {
        return INSTANCE;
    }

    public GameTableDao getGameTableDao() {
        return app.config.DaoProvider.getDaos().getGameTableDao();
    }

    public GmcDataHelper getGmcDataHelper() {
        return app.config.DaoProvider.getDaos().getGmcDataHelper();
    }
}
