/*
 * Stand-in for the Transsion pay proxy's ProxyPayManager (third-party pay fallback), used by
 * com/transsion/manager/AriesPayManager. There is no pay channel here: every payment fails, on the
 * main thread, so nothing is ever paid.
 */
package com.transsion.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.transsion.manager.entity.OrderEntity;
import com.transsion.proxy.bean.ProxyOrderBean;

public class ProxyPayManager {
    /** The code a failed payment reports. */
    public static final int ERROR_NO_CHANNEL = -1;

    private static final ProxyPayManager INSTANCE = new ProxyPayManager();

    public static ProxyPayManager getInstance() {
        return INSTANCE;
    }

    public void startPay(Activity activity, ProxyOrderBean order, ProxyPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail(ERROR_NO_CHANNEL, "no pay channel"));
    }

    public abstract static class ProxyPayCallback {
        public abstract void onFail(int code, String message);

        public abstract void onSuccess(OrderEntity orderEntity);

        public abstract void onPaying(OrderEntity orderEntity);
    }
}
