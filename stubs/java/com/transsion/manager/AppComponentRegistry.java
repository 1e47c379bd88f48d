/*
 * Stand-in for the Transsion pay SDK's (Aries pay) request gate, asked by
 * com/transsion/manager/AriesPayManager before each payment: the SDK's server-set request limit is
 * not known here, so a request is allowed once the previous one is 1.5 s old.
 */
package com.transsion.manager;

import android.os.SystemClock;

public class AppComponentRegistry {
    private static final AppComponentRegistry INSTANCE = new AppComponentRegistry();
    private Object listener;
    private long lastRequest;

    public static AppComponentRegistry getInstance() {
        return INSTANCE;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public synchronized boolean isRequestAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastRequest != 0 && now - lastRequest < 1500) {
            return false;
        }
        lastRequest = now;
        return true;
    }
}
