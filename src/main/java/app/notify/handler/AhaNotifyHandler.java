/*
 * Builds a default-importance notification from push data that opens the push uri, wrapped by
 * PushHelper.withBackTarget, with no custom layout. Every notification gets id 5 and channel id 1,
 * the same channel id FollowNotifyHandler uses for targets other than following.
 */
package app.notify.handler;

import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import app.notification.BaseNotificationParams;
import app.notification.NotificationParams;
import pushnotify.PushHelper;

import java.util.Map;

import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;

public class AhaNotifyHandler extends NtfRemoteBaseHandler {

    public AhaNotifyHandler(Context context, Map<String, String> pushParams) {
        super(context, pushParams);
    }

    @Override
    protected BaseNotificationParams buildConfig(Map<String, String> pushParams) {
        NotificationParams.Builder notificationBuilder = parseMessage(pushParams);
        // 设置uri
        String uriStr = pushParams.get("uri");
        Uri uri = PushHelper.withBackTarget(uriStr);
        notificationBuilder.setNotifyId(5)
                .withUri(uri)
                .setStatisticsGroup(uriStr)
                .setChannelId("1")
                .setChannelName("aha")
                .setImportance(NotificationManagerCompat.IMPORTANCE_DEFAULT);

        return notificationBuilder.build();
    }

    @Override
    public String getServiceName() {
        return "ActiveNotify";
    }
}
