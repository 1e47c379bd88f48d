package net.calnevio.store.datamanager.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import net.calnevio.store.datamanager.dao.DaoProvider;

/**
 * Query and statement failures are passed on to callers, so a failure is not mistaken for
 * having no data.
 */
public abstract class AssetDb extends RoomDatabase implements DaoProvider {

    @NonNull
    @Override
    public SupportSQLiteStatement compileStatement(@NonNull String sql) {
        try {
            return super.compileStatement(sql);
        } catch (Exception e) {
            // pass the failure on to the caller
            throw e;
        }
    }


    @NonNull
    @Override
    public Cursor query(@NonNull SupportSQLiteQuery query, @Nullable CancellationSignal signal) {
        try {
            return super.query(query, signal);
        } catch (Exception e) {
            // pass the failure on to the caller
            throw e;
        }
    }

    /**
     * Any exception from super.M() is turned into false.
     */
    @Override
    public boolean M() {
        try {
            return super.M();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The collector calls this at most once per object.
     */
    @Override
    protected void finalize() throws Throwable {
        B();
    }
}
