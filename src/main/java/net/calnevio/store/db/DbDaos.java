/*
 * Every getter goes through db(), which builds the encrypted Room database once per instance and
 * then returns one of AppDb's DAOs. Each call to all() makes a new instance with its own, not yet
 * built database, so sharing depends on callers reusing one instance. build can also be called on
 * its own and returns a fresh database object each time.
 */
package net.calnevio.store.db;

import android.content.Context;

import androidx.room.Room;

import app.cache2.CacheDatabase;
import app.cache2.GmcDataHelper;
import app.cache2.CategoryTitleDao;
import app.cache2.HotKeywordCache;
import app.cipher.CipherOpenHelperFactory;
import app.cipher.DatabaseMigrations;
import app.cipher.PasswordProvider;
import app.cipher.StatisticsListener;
import app.context.AppContext;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaos;
import app.lanrolix.LanroLixDaoProvider;
import app.lanrolix.LanroLixGameDao;
import app.lanrolix.LanroLixSignDao;
import app.lanrolix.TaskDao;
import dao.AppDataDao;
import dao.AppDatabase;
import dao.CommonDataDao;
import dao.CursorQueryDao;
import dao.GameDao;
import dao.GameExpansionDao;
import dao.GameTableDao;

/**
 * Hands the DAOs of the app's database to the modules, each through the interface it knows. The
 * app puts it into its AppInfo under "db_daos"; the database is opened on the first DAO asked
 * for, encrypted through app.cipher's helper with the password provider and statistics listener the
 * app puts into its AppInfo.
 */
public final class DbDaos implements AppDatabase, CacheDatabase, DownloadDaos, LanroLixDaoProvider {

    /**
     * The Room database file name. build also derives the cipher factory's name from it,
     * "aha_db_key", so changing it moves both names and leaves the existing files unread.
     */
    public static final String DB_NAME = "aha_db";

    /**
     * volatile so that a thread reading a non-null value also sees the fully built database that
     * db() stored under the lock.
     */
    private volatile AppDb db;


    /**
     * Instances come only from all().
     */
    private DbDaos() {
    }

    public static DbDaos all() {
        return new DbDaos();
    }

    /**
     * Needs AppContext.requireParams() to be set up. Its PasswordProvider and StatisticsListener
     * extras are looked up by class name when build runs, not when the database is first opened.
     */
    public static AppDb build(Context context) {
        // Room chains these migrations from the stored version up to the current one. For example,
        // a version 58 database runs 58To59, then 59To60, then 60To62, and so on upward.
        return Room.databaseBuilder(context, AppDb.class, DB_NAME)
                // the home feed's handlers run on the main thread (HomeViewModel's fetch executor) and read play records
                .allowMainThreadQueries()
                // The factory's name is the file beside the database that keeps its encrypted passphrase.
                .openHelperFactory(new CipherOpenHelperFactory(DB_NAME + "_key",
                        AppContext.requireParams().getExtra(PasswordProvider.class.getName()),
                        AppContext.requireParams().getExtra(StatisticsListener.class.getName())))
                .addMigrations(new DatabaseMigrations.Migration53To54(), new DatabaseMigrations.Migration54To55(),
                        new DatabaseMigrations.Migration55To56(), new DatabaseMigrations.Migration56To57(),
                        new DatabaseMigrations.Migration57To58(), new DatabaseMigrations.Migration58To59(),
                        new DatabaseMigrations.Migration59To60(), new DatabaseMigrations.Migration60To62(),
                        new DatabaseMigrations.Migration61To62(), new DatabaseMigrations.Migration62To63(),
                        new DatabaseMigrations.Migration63To64(), new DatabaseMigrations.Migration64To65(),
                        new DatabaseMigrations.Migration65To66(), new DatabaseMigrations.Migration66To67(),
                        new DatabaseMigrations.Migration67To68(), new DatabaseMigrations.Migration68To69(),
                        new DatabaseMigrations.Migration69To72(), new DatabaseMigrations.Migration72To73(),
                        new DatabaseMigrations.Migration73To74(), new DatabaseMigrations.Migration74To75())
                .build();
    }

    public AppDb db() {
        // Reading the field once into a local keeps the fast path to a single volatile read. The
        // second check under the lock stops two threads that both saw null from building twice.
        AppDb database = db;
        if (database == null) {
            synchronized (this) {
                database = db;
                if (database == null) {
                    // Built on the application context, so the database does not hold on to any
                    // caller's context.
                    database = build(AppContext.getApplication());
                    db = database;
                }
            }
        }
        return database;
    }

    @Override
    public AppDataDao getSearchDao() {
        return db().appDataDao();
    }

    @Override
    public GameExpansionDao getConfigDao() {
        return db().gameExpansionDao();
    }

    @Override
    public GameDao getGameDao2() {
        return db().gameDao();
    }

    @Override
    public GameTableDao getHomeDao() {
        return db().gameTableDao();
    }

    @Override
    public CommonDataDao getCommonDataDao2() {
        return db().commonDataDao();
    }

    @Override
    public CursorQueryDao getCursorQueryDao() {
        return db().cursorQueryDao();
    }

    @Override
    public DownloadDao getDao() {
        return db().downloadDao();
    }

    @Override
    public TaskDao getTaskDao() {
        return db().taskDao();
    }

    @Override
    public LanroLixGameDao getGameDao() {
        return db().lanroLixGameDao();
    }

    @Override
    public LanroLixSignDao getSignDao() {
        return db().lanroLixSignDao();
    }

    @Override
    public GameTableDao getGameTableDao() {
        return db().gameTableDao();
    }

    @Override
    public CommonDataDao getCommonDataStore() {
        // Returns cacheCommonDataDao typed as CommonDataDao, which compiles only because that DAO
        // is a CommonDataDao. This is a different DAO from the one getCommonDataDao returns.
        return db().cacheCommonDataDao();
    }

    @Override
    public CommonDataDao getCommonDataDao() {
        return db().commonDataDao();
    }

    @Override
    public GmcDataHelper getGmcDataHelper() {
        return db().gmcDataHelper();
    }

    @Override
    public CategoryTitleDao getCategoryTitleDao() {
        return db().categoryTitleDao();
    }

    /**
     * The getter name comes from the module interface; the DAO behind it is the
     * daily-recommendation one.
     */
    @Override
    public app.cache2.DailyRecommendDao getSettingsDao() {
        return db().dailyRecommendDao();
    }

    @Override
    public app.cache2.PhoneCodeDao getPhoneCodeDao() {
        return db().phoneCodeDao();
    }

    @Override
    public HotKeywordCache getCategoryDao() {
        // Also named by its interface; it returns hotKeywordCache.
        return db().hotKeywordCache();
    }
}
