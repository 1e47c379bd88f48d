/*
 * Builds the app-upgrade prompt through the shared notification base handler. The constructor
 * reads an ApkInfo from the bundle, and buildConfig fixes id 12 on the default-importance "aha"
 * channel. configureNotification then fills in the title, an optional release-note text and two
 * broadcast actions sent to NotificationReceiver. Tapping the notification body opens
 * MainActivity. No custom RemoteViews or image list is supplied.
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
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.notification.BaseNotificationParams;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;
import net.calnevio.store.ahacomponent.notification.NtfBaseHandler;
import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.receiver.NotificationReceiver;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.view.fragment.UpgradeMessageFragment;

public class AppUpgradeNotification extends NtfBaseHandler {

    /**
     * Stays null when the bundle is null or has no "apkInfo" entry; configureNotification then
     * adds nothing to the builder.
     */
    private ApkInfo apkInfo;

    public AppUpgradeNotification(Context context, Bundle bundle) {
        super(context, bundle);
        if(bundle != null) {
            apkInfo = bundle.getParcelable("apkInfo");
        }
    }

    @Override
    public String getServiceName() {
        return "GameService";
    }

    @Override
    public PendingIntent createContentIntent() {
        // FLAG_IMMUTABLE is added from Android 12 on, where a PendingIntent must declare its
        // mutability. Request code 1 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent
        // for the same intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        return PendingIntent.getActivity(mContext,1,intent,flags);
    }

    @Override
    public RemoteViews createRemoteViews(int layoutRes, Bitmap bitmap) {
        return null;
    }

    @Override
    protected BaseNotificationParams buildConfig(Bundle bundle) {

        return new BaseNotificationParams.Builder()
                .setNotifyId(12)
                .setChannelId("1")
                .setChannelName("aha")
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT)
                .build();
    }

    @Override
    public void configureNotification(NotificationCompat.Builder builder, NtfImageList imageList) {
        if(apkInfo == null) return;
        // FLAG_ONE_SHOT lets each action PendingIntent fire only once.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }
        Resources resources = mContext.getResources();
        CharSequence contentTitle = resources.getString(R.string.new_version_found);

        Intent intentAgree = new Intent("upgrade_aha_agree");
        ComponentName componentName = new ComponentName(mContext, NotificationReceiver.class);
        intentAgree.setComponent(componentName);

        // The distinct actions, together with request codes 10 and 11, keep the agree and cancel
        // broadcasts as separate PendingIntents that both reach NotificationReceiver.
        PendingIntent agreePendingIntent = PendingIntent.getBroadcast(mContext, 10, intentAgree, flags);

        Intent intentCancel = new Intent("upgrade_aha_cancel");
        intentCancel.setComponent(componentName);

        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(mContext, 11, intentCancel, flags);

        String subText = UpgradeMessageFragment.getReleaseNote(apkInfo);

        // A null or empty release note leaves the content text and expanded style unset, so only
        // the title and the two actions show.
        if(!TextUtils.isEmpty(subText)) {
            builder.setContentText(subText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(subText));
        }

        SpannableStringBuilder updateShow = AhaUpgradeManager.buildColoredText(
                resources.getString(R.string.appcenter_appcenter_update_text), -20736);

        String ignoreText = resources.getString(R.string.cancel);
        CharSequence ignoreShow = ignoreText;

        // The update label is colored on every version, while the cancel label is colored only
        // from Android 12 on and stays plain text before that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            ignoreShow = AhaUpgradeManager.buildColoredText(ignoreText, -20736);
        }

        // Actions appear in the order they are added: cancel first, then update.
        builder.setContentTitle(contentTitle)
                .addAction(0, ignoreShow, cancelPendingIntent)
                .addAction(0, updateShow, agreePendingIntent);
    }

    @Override
    public NtfImageList getImageList() {
        return null;
    }
}
