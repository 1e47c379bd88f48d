/*
 * A service whose onBind hands every client the same UserManagerProxy singleton as its binder.
 */
package net.calnevio.store.login.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.account.UserManagerProxy;

public class LoginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return UserManagerProxy.getInstance();
    }
}
