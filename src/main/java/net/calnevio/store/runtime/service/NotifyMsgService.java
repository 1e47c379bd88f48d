/*
 * Binds clients to the engine's binder. The first bind creates the engine and its component
 * filter, and later binds reuse that engine.
 */
package net.calnevio.store.runtime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotifyMsgService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        NotifyMsgEngine engine = NotifyMsgEngine.instance.get();
        return engine.getBinder();
    }
}
