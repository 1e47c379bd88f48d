/*
 * Stand-in for the TPMS SDK's TpmsBaseService (system app events and messages on the maker's
 * devices), extended by net/calnevio/store/service/AhaTPMSService. There is no TPMS system service
 * here: the service can be declared and started, and no event or message ever arrives.
 */
package com.hoffnung.tpms_sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class TpmsBaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    public abstract void onMessage(String message);

    public abstract void onAppEvent(String action, String packageName);

    public abstract void onMessageState(String messageId, int state);
}
