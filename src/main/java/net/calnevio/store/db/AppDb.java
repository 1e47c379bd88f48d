/*
 * Declares one abstract accessor per DAO, and Room supplies their bodies. DbDaos builds this
 * database and maps each module's DAO interface onto one of these accessors. Some accessors back
 * more than one of its getters.
 */
package net.calnevio.store.db;

import androidx.room.RoomDatabase;

import app.cache2.CategoryTitleDao;
import app.cache2.DailyRecommendDao;
import app.cache2.GmcDataHelper;
import app.cache2.HotKeywordCache;
import app.cache2.PhoneCodeDao;
import app.download.db.DownloadDao;
import app.lanrolix.LanroLixGameDao;
import app.lanrolix.LanroLixSignDao;
import app.lanrolix.TaskDao;
import cache2.CacheCommonDataDao;
import dao.AppDataDao;
import dao.CommonDataDao;
import dao.CursorQueryDao;
import dao.GameDao;
import dao.GameExpansionDao;
import dao.GameTableDao;

/**
 * The app's main database (schema in AppDb_Impl, older versions migrated by
 * app.cipher.DatabaseMigrations).
 */
public abstract class AppDb extends RoomDatabase {

    public abstract TaskDao taskDao();

    public abstract LanroLixGameDao lanroLixGameDao();

    public abstract CategoryTitleDao categoryTitleDao();

    public abstract GameExpansionDao gameExpansionDao();

    public abstract GameDao gameDao();

    public abstract CacheCommonDataDao cacheCommonDataDao();

    /**
     * DbDaos returns this same DAO from both getHomeDao and getGameTableDao.
     */
    public abstract GameTableDao gameTableDao();

    /**
     * DbDaos returns this DAO from getCommonDataDao and getCommonDataDao2, while
     * getCommonDataStore returns cacheCommonDataDao instead.
     */
    public abstract CommonDataDao commonDataDao();

    public abstract LanroLixSignDao lanroLixSignDao();

    public abstract AppDataDao appDataDao();

    public abstract PhoneCodeDao phoneCodeDao();

    public abstract DownloadDao downloadDao();

    public abstract HotKeywordCache hotKeywordCache();

    public abstract CursorQueryDao cursorQueryDao();

    public abstract DailyRecommendDao dailyRecommendDao();

    public abstract GmcDataHelper gmcDataHelper();
}
