/*
 * Follows the same flow as the feature handler. The base class parses the message map, and this
 * class pins notify id 9 on channel "1", named "aha", with default importance.
 */
package app.notify.handler;

import android.app.NotificationManager;
import android.content.Context;

import app.notification.BaseNotificationParams;
import app.notification.NotificationParams;

import java.util.Map;

import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;

public class ActiveNotifyHandler extends NtfRemoteBaseHandler {
    public ActiveNotifyHandler(Context context, Map<String, String> data) {
        super(context, data);
    }

    @Override
    protected BaseNotificationParams buildConfig(Map<String, String> data) {
        NotificationParams.Builder builder = parseMessage(data);
        // Uses the same id 9 and service name as ActiveNotifyFeatureHandler, so the two differ
        // only in channel and importance.
        builder.setNotifyId(9)
                .setChannelId("1")
                .setChannelName("aha")
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        return builder.build();
    }

    @Override
    public String getServiceName() {
        return "ActiveNotify";
    }



}
