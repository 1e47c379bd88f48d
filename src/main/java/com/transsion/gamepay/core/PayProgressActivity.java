/*
 * Hosts a pending payment and relays its outcome to the caller. onCreate takes a data id from the
 * intent or from saved state, fetches the PayInfo and the caller's callback from PayManager, and
 * starts the payment with this activity as callback. The first onResult or onComplete is forwarded
 * once, and then the activity finishes. If the activity is backed out or destroyed while the
 * caller is still unanswered, a PayTask reports a fixed code on a work executor instead.
 */
package com.transsion.gamepay.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.transsion.gamepay.core.bean.PayResult;
import net.calnevio.store.R;

import java.lang.ref.WeakReference;

public class PayProgressActivity extends androidx.appcompat.app.AppCompatActivity implements PayCallback {
    private int dataId;
    /**
     * Cleared after the first forward, so the caller hears at most once; while it is non-null the
     * payment is still unanswered, which onBackPressed and onDestroy both test.
     */
    private volatile PayCallback payCallback;
    private long startTime, lastBackTime;

    private static class PayTask implements Runnable {
        private final PayInfo info;
        private final PayCallback callback;
        private final int code;

        @Override
        public void run() {
            callback.onResult(info, null, code);
        }

        private PayTask(PayInfo info, PayCallback callback, int code) {
            this.info = info;
            this.callback = callback;
            this.code = code;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onResult(PayInfo info, PayResult payResult,
                         int code) {
        if (payCallback != null) {
            payCallback.onResult(info, payResult, code);
            payCallback = null;
        }
        finish();
    }

    @Override
    public void onComplete(PayInfo info, PayResult payResult) {
        if (payCallback != null) {
            payCallback.onComplete(info, payResult);
            payCallback = null;
        }
        finish();
    }

    // While a payment is pending, back only works as a quick double press after one minute.
    @Override
    public void onBackPressed() {
        long curTime = SystemClock.elapsedRealtime();
        long lastTime = lastBackTime;
        lastBackTime = curTime;
        // Example: with the start at 0 ms, a press at 69,900 ms and then one at 70,000 ms gives a
        // 100 ms gap, which is under 200, and 70,000 is past 60,000. The caller gets code 9001 and
        // back proceeds. Resetting lastBackTime keeps a third press from pairing with the second.
        if (curTime - lastTime < 200) {
            lastBackTime = 0;
            if (curTime - startTime > 60_000) {
                if (payCallback != null) {
                    androidx.core.util.Pair<PayInfo, PayCallback> temp =
                            PayManager.getPayData(dataId);
                    PayExecutors.getInstance().workExecutor
                            .execute(new PayTask((PayInfo) temp.first, (PayCallback) temp.second,
                                    9001));
                    payCallback = null;
                }
                super.onBackPressed();
                return;
            }
        }
        // Otherwise back is ignored while a result is still owed to the caller.
        if (payCallback == null) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, including recreation, so the one-minute back window starts over
        // each time.
        startTime = SystemClock.elapsedRealtime();
        if (savedInstanceState == null) {
            dataId = getIntent().getIntExtra("KEY.DATA", 0);
        } else {
            dataId = savedInstanceState.getInt("KEY.DATA", 0);
        }
        if (dataId == 0) {
            finish();
            return;
        }
        androidx.core.util.Pair<PayInfo, PayCallback> temp =
                PayManager.getPayData(dataId);
        // Without payment data the activity simply closes and no callback is called.
        if (temp == null || temp.first == null) {
            finish();
            return;
        }
        payCallback = (PayCallback) temp.second;
        PayManager.startPay(new WeakReference<>(this), (PayInfo) temp.first, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-set payCallback means no result arrived; onResult and onComplete clear it before
        // calling finish, so this path does not report a second time.
        if (payCallback != null) {
            androidx.core.util.Pair<PayInfo, PayCallback> temp =
                    PayManager.getPayData(dataId);
            if (temp != null) {
                AppExecutors.getInstance().workExecutor
                        .execute(new PayTask((PayInfo) temp.first, payCallback,
                                9000));
            }
        }
        payCallback = null;
        dataId = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This local shadows the field, so the running payment keeps its own id while the new
        // request is answered with code 6004.
        int dataId = intent.getIntExtra("KEY.DATA", 0);
        if (dataId == 0) return;
        androidx.core.util.Pair<PayInfo, PayCallback> temp =
                PayManager.getPayData(dataId);
        if (temp == null) return;

        AppExecutors.getInstance().workExecutor.execute(new PayTask((PayInfo) temp.first, (PayCallback) temp.second,
                6004));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY.DATA", dataId);
    }
}
