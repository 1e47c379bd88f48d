package app.cache2;

import dao.CommonDataDao;
import dao.GameTableDao;

/**
 * The DAOs of the cached lists (games, CommonData, category titles, hot keywords).
 */
public interface CacheDatabase {

    GameTableDao getGameTableDao();

    CommonDataDao getCommonDataStore();

    CommonDataDao getCommonDataDao();

    /** The per-game values (votes) in CommonData. */
    GmcDataHelper getGmcDataHelper();

    CategoryTitleDao getCategoryTitleDao();

    HotKeywordCache getCategoryDao();

    /** The daily-recommend exposure and click counts. */
    DailyRecommendDao getSettingsDao();

    /** The phone country codes (mcc, pcc). */
    PhoneCodeDao getPhoneCodeDao();
}
