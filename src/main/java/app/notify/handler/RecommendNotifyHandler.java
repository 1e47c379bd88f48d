/*
 * Builds a default-importance notification on channel recommend that opens the wrapped push uri;
 * its id comes from StyleNotificationHandler.createNotification. Below API 31 it requests the
 * notification_new_nomal layout, which buildRemoteViews fills with title, content and an optional
 * image. On API 31 and later it sets no layout.
 */
package app.notify.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import app.notification.BaseNotificationParams;
import app.notification.NotificationParams;
import pushnotify.PushHelper;

import java.util.Map;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;

public class RecommendNotifyHandler extends NtfRemoteBaseHandler {

    public RecommendNotifyHandler(Context context, Map<String, String> pushParams) {
        super(context, pushParams);
    }

    @Override
    protected BaseNotificationParams buildConfig(Map<String, String> pushParams) {
        NotificationParams.Builder notificationBuilder = parseMessage(pushParams);

        int notifyId = StyleNotificationHandler.createNotification(pushParams);

        // 设置uri
        String uri = pushParams.get("uri");
        Uri intentUri = PushHelper.withBackTarget(uri);
        notificationBuilder.setNotifyId(notifyId)
                .withUri(intentUri)
                .setStatisticsGroup(uri)
                .setChannelId("recommend")
                .setChannelName("recommend")
                .setImportance(NotificationManagerCompat.IMPORTANCE_DEFAULT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            notificationBuilder.setLayoutId(R.layout.notification_new_nomal);
        }
        return notificationBuilder.build();
    }

    @Override
    public RemoteViews buildRemoteViews(int layoutId, Bitmap bitmap) {
        // Sets the same three views whatever layoutId is passed, so it relies on the layout
        // containing tv_nomal_title, tv_nomal_content and iv_nomal.
        RemoteViews views = new RemoteViews("net.calnevio.store", layoutId);

        views.setTextViewText(R.id.tv_nomal_title, params.title);
        views.setTextViewText(R.id.tv_nomal_content, params.content);

        // With a null bitmap, the image view keeps whatever the layout defines.
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.iv_nomal, bitmap);
        }

        return views;
    }

    @Override
    public String getServiceName() {
        return "ActiveNotify";
    }
}
