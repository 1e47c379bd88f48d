/*
 * Keeps one SyncAdapter per process in a static field, built under a static lock in onCreate so
 * that concurrent creations build it only once; onBind then hands out that adapter's binder.
 */
package net.calnevio.store.alive.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {
    final String tag = "Alive";
    private static final Object lock = new Object();
    private static SyncAdapter syncAdapter = null;

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(),true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
