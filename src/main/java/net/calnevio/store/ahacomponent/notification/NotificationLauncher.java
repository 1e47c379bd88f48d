/*
 * Turns a handler into a posted notification in two stages. launch reads the handler's params,
 * registers its channel on Android O and later, and fills a builder with the icon, tap intent and
 * the optional texts, priority and group. It then preloads the handler's images. When they finish,
 * show adds the custom view, lets the handler finish the builder and posts the notification under
 * the params' tag and id. The handler is read in both stages.
 */
package net.calnevio.store.ahacomponent.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.notification.BaseNotificationParams;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;

/**
 * Shows the notification a handler describes, on the handler's channel and under its id.
 */
public class NotificationLauncher {

    private final NtfBaseHandler handler;

    public NotificationLauncher(NtfBaseHandler handler) {
        this.handler = handler;
    }

    public void launch() {
        Context context = handler.mContext;
        BaseNotificationParams params = handler.buildConfig(handler.bundle);
        // Channels exist only from API 26; below it the builder's channel id is ignored. Creating
        // a channel that already exists is allowed and keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            handler.cleanupChannels(manager);
            NotificationChannel channel = new NotificationChannel(params.channelId, params.channelName, params.importance);
            handler.onChannelCreated(channel);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, params.channelId)
                .setSmallIcon(params.smallIcon != 0 ? params.smallIcon : R.mipmap.aha_logo_notification)
                .setContentIntent(handler.createContentIntent())
                .setAutoCancel(true);
        if (params.title != null) {
            builder.setContentTitle(params.title);
        }
        if (params.content != null) {
            builder.setContentText(params.content);
        }
        if (params.priority != null) {
            builder.setPriority(params.priority);
        }
        if (params.group != null) {
            builder.setGroup(params.group);
        }
        // The images the handler names by link are loaded first; the notification is shown once
        // the last one has loaded or failed.
        new ImagePreload(handler.getImageList()).start(new ImagePreload.PreloadListener() {
            @Override
            public void onComplete(NtfImageList images) {
                show(builder, params, images);
            }

            @Override
            public void onImageResult(int index, int what, String imageUri, Bitmap bitmap) {
            }
        });
    }

    private void show(NotificationCompat.Builder builder, BaseNotificationParams params, NtfImageList images) {
        Context context = handler.mContext;
        if (params.layoutId != null) {
            // The view shows the loaded "image" (the key the handlers' image lists use).
            RemoteViews views = handler.createRemoteViews(params.layoutId, images != null ? images.getBitmapByLocation("image") : null);
            if (views != null) {
                builder.setCustomContentView(views);
            }
        }
        handler.configureNotification(builder, images);
        Notification notification = builder.build();
        // Posting again with the same tag and id replaces the earlier notification instead of
        // adding another.
        NotificationManagerCompat.from(context).notify(params.notifyTag, params.notifyId, notification);
    }
}
