/*
 * Stand-in for the Transsion game pay SDK's PayManager, used by PayProgressActivity. The SDK's pay
 * entry that registers an order is not in this tree, so no order data is ever held; a payment that is
 * started answers unpaid (onResult with CODE_UNPAID, on the main thread) and is never completed.
 */
package com.transsion.gamepay.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.core.util.Pair;

import java.lang.ref.WeakReference;

public class PayManager {
    public static final int CODE_UNPAID = -1;

    private static final SparseArray<Pair<PayInfo, PayCallback>> PAY_DATA = new SparseArray<>();

    public static Pair<PayInfo, PayCallback> getPayData(int dataId) {
        synchronized (PAY_DATA) {
            return PAY_DATA.get(dataId);
        }
    }

    public static void startPay(WeakReference<? extends Activity> activity, PayInfo info, PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(info, null, CODE_UNPAID));
    }
}
