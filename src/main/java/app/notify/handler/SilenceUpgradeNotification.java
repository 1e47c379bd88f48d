/*
 * Shows a notification with a numbered three-item text and accept and cancel actions, sent as
 * one-shot broadcasts to NotificationReceiver. buildConfig fixes id 11 on the default-importance
 * "aha" channel. configureNotification assembles the text and actions from string resources, and
 * tapping the body opens MainActivity. No custom views or image list are supplied.
 */
package app.notify.handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.notification.BaseNotificationParams;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;
import net.calnevio.store.ahacomponent.notification.NtfBaseHandler;
import net.calnevio.store.receiver.NotificationReceiver;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.view.activity.MainActivity;

public class SilenceUpgradeNotification extends NtfBaseHandler {

    public SilenceUpgradeNotification(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public String getServiceName() {
        return "GameService";
    }

    @Override
    public PendingIntent createContentIntent() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Uses the same target activity, request code 1 and flags as AppUpgradeNotification's
        // content intent, so both resolve to one PendingIntent.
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
        builder.setNotifyId(11)
                .setChannelId("1")
                .setChannelName("aha")
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        return builder.build();
    }

    @Override
    public void configureNotification(NotificationCompat.Builder builder, NtfImageList imageList) {
        Resources resources = mContext.getResources();
        String contentTitle = resources.getString(R.string.help_keep_latest);

        final String item1 = resources.getString(R.string.silence_auth_content1);
        final String item2 = resources.getString(R.string.silence_auth_content2);
        final String item3 = resources.getString(R.string.silence_auth_content3);

        // For example, items "A", "B" and "C" give "1. A\n2. B\n3. C", one item per line in the
        // expanded text.
        final String subText = "1. " + item1 + "\n" + "2. " + item2 + "\n" + "3. " + item3;

        Intent intentAgree = new Intent("silence_upgrade_nty_agree");
        ComponentName componentName = new ComponentName(mContext, NotificationReceiver.class);
        intentAgree.setComponent(componentName);

        // FLAG_ONE_SHOT lets each action fire only once, and FLAG_IMMUTABLE is required from
        // Android 12 on.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }

        // Request codes 10 and 11 match AppUpgradeNotification's, but the actions differ, so these
        // broadcasts are distinct PendingIntents and do not replace those.
        PendingIntent agreePendingIntent = PendingIntent.getBroadcast(mContext, 10, intentAgree, flags);

        Intent intentCancel = new Intent("silence_upgrade_nty_cancel");
        intentCancel.setComponent(componentName);

        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(mContext, 11, intentCancel, flags);

        String content = resources.getString(R.string.os_gdpr_cancel_btn);

        SpannableStringBuilder acceptBtn = AhaUpgradeManager.buildColoredText(resources.getString(R.string.os_gdpr_accept_btn),
                -15872912);
        CharSequence cancelShow = content;

        // The accept label is colored on every version, while the cancel label is colored only
        // from Android 12 on and stays plain text before that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            cancelShow = AhaUpgradeManager.buildColoredText(content,
                    -15872912);
        }

        // Unlike the upgrade prompt, the content text and BigTextStyle are always set here. The
        // actions show cancel first, then accept.
        builder.setContentTitle(contentTitle)
                .setContentText(subText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subText))
                .addAction(0, cancelShow, cancelPendingIntent)
                .addAction(0, acceptBtn, agreePendingIntent);
    }

    @Override
    public NtfImageList getImageList() {
        return null;
    }
}
