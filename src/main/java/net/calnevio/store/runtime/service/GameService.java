/*
 * Exposes the GameProcess singleton as this service's binder, so every binding client receives the
 * same instance.
 */
package net.calnevio.store.runtime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.calnevio.store.runtime.process.GameProcess;

public class GameService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return GameProcess.getInstance();
    }
}
