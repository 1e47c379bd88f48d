/*
 * Bound service whose binder is the shared instance held by ConnectBinderProvider.INSTANCE.
 */
package net.calnevio.store.runtime.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConnectService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return ConnectBinderProvider.INSTANCE.getBinder();
    }
}
