package net.calnevio.store.ahacomponent.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.notification.BaseNotificationParams;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;

/**
 * One kind of local notification: its channel and id (buildConfig), what a tap opens, its images,
 * custom views and texts. NotificationLauncher shows it.
 */
public abstract class NtfBaseHandler {

    protected final Context mContext;
    protected final Bundle bundle;

    public NtfBaseHandler(Context context, Bundle bundle) {
        this.mContext = context;
        this.bundle = bundle;
    }

    /**
     * The name of the part of the app the notification belongs to.
     */
    public abstract String getServiceName();

    public abstract PendingIntent createContentIntent();

    /**
     * The custom view of layoutRes with bitmap, or null for the standard look.
     */
    public abstract RemoteViews createRemoteViews(int layoutRes, Bitmap bitmap);

    protected abstract BaseNotificationParams buildConfig(Bundle bundle);

    public abstract void configureNotification(NotificationCompat.Builder builder, NtfImageList imageList);

    /**
     * The images the notification shows, or null for none.
     */
    public abstract NtfImageList getImageList();

    /** Before the channel is made: drops channels the app no longer uses. */
    public void cleanupChannels(NotificationManager manager) {
    }

    /** The new channel, before it is registered. */
    public void onChannelCreated(NotificationChannel channel) {
    }
}
