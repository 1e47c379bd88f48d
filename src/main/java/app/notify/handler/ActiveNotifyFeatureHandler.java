/*
 * Turns remote push message data into notification settings for a high-importance "feature"
 * channel. The base handler parses the message map into a builder. This class only fixes the
 * notify id, channel and importance, and reports its service name.
 */
package app.notify.handler;

import android.app.NotificationManager;
import android.content.Context;

import app.notification.BaseNotificationParams;
import app.notification.NotificationParams;

import java.util.Map;

import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;

public class ActiveNotifyFeatureHandler extends NtfRemoteBaseHandler {
    public ActiveNotifyFeatureHandler(Context context, Map<String, String> data) {
        super(context, data);
    }

    @Override
    protected BaseNotificationParams buildConfig(Map<String, String> data) {
        NotificationParams.Builder builder = parseMessage(data);
        builder.setNotifyId(9)
                .setChannelId("feature")
                .setChannelName("feature")
                .setImportance(NotificationManager.IMPORTANCE_HIGH);
        return builder.build();
    }

    @Override
    public String getServiceName() {
        return "ActiveNotify";
    }
}
