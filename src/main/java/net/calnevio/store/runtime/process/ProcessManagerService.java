/*
 * Bound service whose onBind returns a new ProcessBinder.
 */
package net.calnevio.store.runtime.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ProcessManagerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ProcessBinder();
    }
}
