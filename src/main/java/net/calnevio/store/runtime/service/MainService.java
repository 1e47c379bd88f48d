/*
 * Hands every binding client the MainProcessStub singleton as its binder, so all connections share
 * one stub.
 */
package net.calnevio.store.runtime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.calnevio.store.runtime.process.MainProcessStub;

public class MainService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return MainProcessStub.getInstance();
    }
}
