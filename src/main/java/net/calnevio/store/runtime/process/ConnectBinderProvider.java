package net.calnevio.store.runtime.process;

import android.os.Binder;
import android.os.IBinder;

/**
 * The one binder ConnectService hands to every client of this process.
 */
public enum ConnectBinderProvider {
    INSTANCE;

    private final Binder binder = new Binder();

    public IBinder getBinder() {
        return binder;
    }
}
