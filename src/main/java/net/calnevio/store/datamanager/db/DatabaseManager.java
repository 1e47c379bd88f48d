package net.calnevio.store.datamanager.db;

import androidx.room.RoomDatabase;

import app.context.AppContext;
import net.calnevio.store.db.DbDaos;

/**
 * Reaches the app's main database (the one under "db_daos") for plain queries.
 */
public final class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public RoomDatabase getDatabase() {
        return ((DbDaos) AppContext.getParams().getExtra("db_daos")).db();
    }
}
