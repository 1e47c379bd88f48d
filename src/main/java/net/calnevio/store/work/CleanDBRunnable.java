package net.calnevio.store.work;

import android.database.sqlite.SQLiteDatabase;

import net.calnevio.store.interfaces.PreLoadRunnable;

/** In the background after start: lets SQLite give back the memory it no longer needs. */
public class CleanDBRunnable extends PreLoadRunnable {
    public CleanDBRunnable(int delayType, int priority) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        SQLiteDatabase.releaseMemory();
    }
}
