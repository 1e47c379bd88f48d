/*
 * Sets up the push SDK when the app starts and feeds its results into the rest of the app.
 * initPush first initialises PushManager and applies the stored notification switch. It then
 * registers three notification layouts and a listener that forwards raw messages to
 * PushTransDispatcher. Last, it asks for the client id and hands the outcome to the user service.
 * A successful id is cached so that a later failed lookup can fall back to it.
 */
package net.calnevio.store.work;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.push.IClientIdListener;
import com.transsion.push.PushManager;
import com.transsion.push.TPushListener;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.bean.PushNotification;

import app.account.UserManagerProxy;
import app.storage.KvStores;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.login.bean.LoginClientInfo;
import net.calnevio.store.repo.impl.SupplementClientIdHandler;

public class PushInitializer {

    /**
     * Key for the last client id that onSuccess received. onFail reads it back as a fallback.
     */
    private static final String CLIENT_ID_CACHE = "key.tpush.client.id.cache";

    public static void initPush(Context context) {
        PushManager.getInstance().init(context);
        // Defaults to true, so a user who never changed the setting still gets notifications.
        boolean notification = KvStore.getBoolean("key.receive.notifications", true);
        PushManager.getInstance().setNotificationSwitch(notification);
        // 布局默认样式
        PushManager.getInstance().addCustomNotification(new PushNotification.Builder()
                .setType(1)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setShowDefaultLargeIcon(true)
                .build());
        // 默认布局样式
        PushManager.getInstance().addCustomNotification(
                new PushNotification.Builder()
                        .setType(3)
                        .setSmallIcon(R.drawable.ic_launcher_small)
                        .setLayoutId(R.layout.notification_custom_style)
                        .setIconId(R.id.notification_icon)
                        .setTitleId(R.id.notification_title)
                        .setContentId(R.id.notification_content)
                        .setBtnId(R.id.notification_btn)
                        .setContentBigId(R.id.notification_content_ex)
                        .setImgBigId(R.id.notification_img_ex)
                        .build()
        );

        // new style notification
        PushManager.getInstance().addCustomNotification(
                new PushNotification.Builder()
                        .setStyleId(1)
                        .setType(3)
                        .setSmallIcon(R.drawable.ic_launcher_small)
                        .setLayoutId(R.layout.notification_new_nomal)
                        .setIconId(R.id.iv_nomal)
                        .setTitleId(R.id.tv_nomal_title)
                        .setContentId(R.id.tv_nomal_content)
                        .build()
        );

        // Only onMessageReceive does any work. Notification-show, click-exception, push-receive
        // and init callbacks are ignored.
        PushManager.getInstance().registerPushListener(new TPushListener() {
            @Override
            public void onMessageReceive(long l, String s, int i) {
                // The trailing int argument is dropped; only the message id and body reach the
                // dispatcher.
                PushTransDispatcher.getInstance().onMessageReceive(l, s);
            }

            @Override
            public void onPushReceive(long l, PushMessage pushMessage, int i) {

            }

            @Override
            public void onNotificationShow(long l, String s) {

            }

            @Override
            public void onClickException(long l, String s) {

            }

            @Override
            public void onSdkInitSuccess(String success, String sdkVersion) {

            }
        });

        // Each of the two outcomes calls setClientInfo exactly once, so the user service always
        // gets a value, possibly null.
        PushManager.getInstance().getClientId(new IClientIdListener() {
            @Override
            public void onFail(String s) {
                if (Log.isLoggable("ClientId", Log.DEBUG)) {
                    Log.d("ClientId", "onFail()-> original tPush tell our clientId = " + s);
                }
                // Holds null until some earlier onSuccess has stored an id.
                String clientId = KvStores.defaultStore().getString(CLIENT_ID_CACHE, null);
                // isEmpty is true for both null and "", so with no usable cached id the client
                // info is cleared rather than left stale.
                if (TextUtils.isEmpty(clientId)) {
                    UserManagerProxy.getInstance().getService().setClientInfo(null);
                } else {
                    UserManagerProxy.getInstance().getService().setClientInfo(new LoginClientInfo(clientId));
                }
            }

            @Override
            public void onSuccess(String s) {
                if (Log.isLoggable("ClientId", Log.DEBUG)) {
                    Log.d("ClientId", "onSuccess()-> original tPush tell our clientId = " + s);
                }
                // The id is given to the user service before it is cached and reported, so the
                // service is updated even if a later step throws.
                UserManagerProxy.getInstance().getService().setClientInfo(new LoginClientInfo(s));
                KvStores.defaultStore().putString(CLIENT_ID_CACHE, s);

                // Runs after the cache write, passing on the id that was just stored.
                SupplementClientIdHandler.reportClientIdIfChanged(s);
            }
        });
    }
}
