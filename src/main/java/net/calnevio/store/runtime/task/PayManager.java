package net.calnevio.store.runtime.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.manager.AriesPayManager;
import com.transsion.manager.entity.OrderEntity;
import com.transsion.manager.inter.RequestDataCallBack;

import java.lang.ref.WeakReference;

import net.calnevio.store.runtime.bean2.AhaPayInfo;

/**
 * Runs one Aha pay for PayCounterActivity through the Aries pay SDK (init, then the payment) and
 * answers the game on the pay info's callbackAction, within this app's package, with "key_pay_status"
 * (and the pay info as "key.data"): STATUS_PAYING while the SDK still confirms, STATUS_PAID or STATUS_FAILED at the end.
 */
public class PayManager {

    public static final boolean DEBUG = Log.isLoggable("AhaCoin", Log.DEBUG);

    public static final int STATUS_PAYING = 2;
    public static final int STATUS_PAID = 3;
    public static final int STATUS_FAILED = 4;

    private static final PayManager INSTANCE = new PayManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void startPay(AhaPayInfo info, WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        final Context app = activity.getApplicationContext();
        final AriesPayManager aries = AriesPayManager.getsInstance();
        aries.initAriesPay(app, info.apid, info.cpid, info.apikey, result -> main.post(() -> {
            if (DEBUG) Log.d("AhaCoin", "startPay()-> init result = " + result);
            Activity host = activityRef.get();
            // 1000: the SDK found billing points for this SIM; without them nothing can be paid.
            if (result != 1000 || host == null || host.isFinishing()) {
                sendStatus(app, info, STATUS_FAILED);
                return;
            }
            double amount = info.payAmount == null ? 0 : info.payAmount;
            String orderNum = aries.startRequestPay(host, info.apid, info.cpid, info.apikey, amount, info.itemId,
                    new RequestDataCallBack() {
                        @Override
                        public void onPaying(OrderEntity orderEntity) {
                            sendStatus(app, info, STATUS_PAYING);
                        }

                        @Override
                        public void payFail(int resultCode) {
                            if (DEBUG) Log.d("AhaCoin", "startPay()-> payFail " + resultCode);
                            sendStatus(app, info, STATUS_FAILED);
                        }

                        @Override
                        public void sendSmsSuccess(OrderEntity orderEntity) {
                            sendStatus(app, info, STATUS_PAID);
                        }
                    });
            // null after init: an earlier payment is still running and this one is not started.
            if (orderNum == null) {
                sendStatus(app, info, STATUS_FAILED);
            }
        }));
    }

    static void sendStatus(Context context, AhaPayInfo info, int status) {
        if (DEBUG) Log.d("AhaCoin", "sendStatus()-> " + status + " " + info);
        if (TextUtils.isEmpty(info.callbackAction)) return;
        context.sendBroadcast(new Intent(info.callbackAction)
                .setPackage(context.getPackageName())
                .putExtra("key_pay_status", status)
                .putExtra("key.data", info));
    }
}
