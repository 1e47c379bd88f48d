/*
 * Shows a notification that leads to the general settings screen, built through the shared base
 * handler. buildConfig supplies id 0 on the default-importance "aha" channel, and
 * configureNotification sets title and text from string resources. Tapping opens
 * SettingsGeneralActivity. No custom views or image list are supplied.
 */
package app.notify.handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.notification.BaseNotificationParams;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;
import net.calnevio.store.ahacomponent.notification.NtfBaseHandler;
import net.calnevio.store.view.activity.SettingsGeneralActivity;

public class SettingsGeneralNotification extends NtfBaseHandler {

    public SettingsGeneralNotification(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public String getServiceName() {
        return "GameService";
    }

    @Override
    public PendingIntent createContentIntent() {
        android.content.Intent intent = new android.content.Intent(mContext, SettingsGeneralActivity.class);
        // FLAG_IMMUTABLE is required from Android 12 on. Request code 1 matches the upgrade
        // handlers' content intents, but theirs target MainActivity, so this PendingIntent stays
        // separate.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(mContext,1,intent,flags);
    }

    @Override
    public RemoteViews createRemoteViews(int layoutRes, Bitmap bitmap) {
        return null;
    }

    @Override
    protected BaseNotificationParams buildConfig(Bundle bundle) {
        BaseNotificationParams.Builder builder = new BaseNotificationParams.Builder();
        // Id 0 is not used by the other handlers in this package, which use 9, 11 and 12.
        builder.setNotifyId(0)
                .setChannelId("1")
                .setChannelName("aha")
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        return builder.build();
    }

    @Override
    public void configureNotification(NotificationCompat.Builder builder, NtfImageList imageList) {
        Resources resources = mContext.getResources();
        String contentTitle = resources.getString(R.string.new_version_ntf_title);
        String contentText = resources.getString(R.string.new_version_ntf_content);
        // Sets only a plain title and text, with no actions or expanded style, unlike the upgrade
        // prompts.
        builder.setContentTitle(contentTitle)
                .setContentText(contentText);
    }

    @Override
    public NtfImageList getImageList() {
        return null;
    }
}
