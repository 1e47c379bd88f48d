/*
 * Selects and defines the local push rule handler. createHandler reads a switch from the default
 * key-value store, which defaults to true, and returns the V3 handler when it is set or the V1
 * handler otherwise. Subclasses report a type, return cached rules and fetch new ones, and call
 * saveLastRequestTime to record when a request completed.
 */
package net.calnevio.store.runtime.localpush;

import android.util.Log;

import java.util.List;

import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.runtime.bean.LocalNotifyMsgResponse;

import app.storage.KvStores;

public abstract class LocalPushHandler {
    /**
     * Evaluated once, when the class loads, so changing the tag's log level later does not affect
     * it.
     */
    public static final boolean debugLogEnabled = Log.isLoggable("LocalPushRules", Log.DEBUG);

    public static LocalPushHandler createHandler() {
        boolean version3 = KvStores.defaultStore().decodeBool("open_local_push_rules", true);
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "Current Local Push Handler Switch:" + version3);
        }
        if (version3) {
            return new LocalPushV3Handler();
        } else {
            return new LocalPushV1Handler();
        }
    }

    public abstract int getType();


    public abstract List<LocalNotifyMsgResponse> getSavedRules();

    public abstract void requestRules();


    protected void saveLastRequestTime(long time) {
        if (debugLogEnabled) {
            Log.d("LocalPushRules", "saveLastRequestSuccessTime:" + time);
        }
        KvStore.putLong("key.notify.update.notification.last.time", time);
    }
}
