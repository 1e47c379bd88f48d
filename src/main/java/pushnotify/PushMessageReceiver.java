/*
 * Receives push payloads as string maps. A notification is built and shown when the payload has a
 * non-empty "uri" or its "stylenew" is "conditional" or "delete". The handler is chosen by
 * PushHelper.createPush, and NotificationLauncher displays it. Every non-null payload is then
 * reported to LocalPushStats together with whether notifications are enabled, even when nothing
 * was shown.
 */
package pushnotify;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Map;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.notification.NotificationLauncher;
import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;
import net.calnevio.store.runtime.localpush.LocalPushStats;
import net.calnevio.store.runtime.localpush.MapCallback;

public class PushMessageReceiver implements MapCallback {

    public PushMessageReceiver() {
        super();
    }

    @Override
    public void onMapResult(Map<String, String> hashMap) {

        if (hashMap == null) {
            return;
        }
        String uri = hashMap.get("uri");
        String stylenew = hashMap.get("stylenew");
        // Payloads without a uri are shown only for the "conditional" and "delete" styles; all
        // other styles need a uri.
        if (!TextUtils.isEmpty(uri) || "conditional".equals(stylenew) || "delete".equals(stylenew)) {
            //1. 创建推送
            NtfRemoteBaseHandler msgBase = PushHelper.createPush(stylenew, hashMap);
            if (msgBase != null) {
                //2.展示推送
                NotificationLauncher launcher = new NotificationLauncher(msgBase);
                launcher.launch();
            }
        }
        LocalPushStats.reportPush(areNotificationsEnabled(AppContext.getApplication()), hashMap);
    }

    /**
     * Reads the app-wide notification setting through NotificationManagerCompat, which covers
     * older API levels as well.
     */
    public boolean areNotificationsEnabled(Context context) {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }
}
