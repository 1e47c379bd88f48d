/*
 * Bound service that returns an OAuthBinder only when the intent's key_binded_module extra is
 * "OAuth2", and returns no binder for any other value.
 */
package net.calnevio.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lib.core.common.account.OAuthBinder;

public class CommuniService extends Service {
    public IBinder onBind(Intent intent) {
        if ("OAuth2".equals(intent.getStringExtra("key_binded_module"))) {
            return new OAuthBinder();
        }
        return null;
    }

    public boolean onUnbind(Intent intent) {
        intent.getStringExtra("key_binded_module");
        return super.onUnbind(intent);
    }

}
