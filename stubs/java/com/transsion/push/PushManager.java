/*
 * Stand-in for Transsion's push SDK (TPush) entry point com.transsion.push.PushManager, used by
 * net/calnevio/store/work/PushInitializer, PushTransDispatcher and SettingsNotificationActivity.
 * There is no push server here: init registers this install under a client id made once and kept in
 * the SDK's own preferences (answered on the main thread), and no message ever arrives.
 */
package com.transsion.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.transsion.push.bean.PushNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean notificationSwitch = true;
    private final List<PushNotification> customNotifications = new ArrayList<>();
    private TPushListener listener;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void setNotificationSwitch(boolean on) {
        this.notificationSwitch = on;
    }

    public synchronized void addCustomNotification(PushNotification notification) {
        customNotifications.add(notification);
    }

    public synchronized void registerPushListener(TPushListener listener) {
        this.listener = listener;
    }

    public void getClientId(IClientIdListener listener) {
        final Context ctx;
        synchronized (this) {
            ctx = context;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ctx == null) {
                listener.onFail("push not initialised");
                return;
            }
            SharedPreferences prefs = ctx.getSharedPreferences("tpush_stand_in", Context.MODE_PRIVATE);
            String clientId = prefs.getString("client_id", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("client_id", clientId).apply();
            }
            listener.onSuccess(clientId);
        });
    }

    /** Reports a shown notification to the push server; there is none here. */
    public void trackShow(long messageId, int type) {
    }
}
