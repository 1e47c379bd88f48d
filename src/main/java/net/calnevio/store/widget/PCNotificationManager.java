/*
 * On each move to the background, a registered task reads the signed-in user's stored tasks on a
 * worker thread. If PCTaskManager builds notification data from them, it posts one notification
 * whose tap opens this app's points-centre page. Nothing is posted without a user or data, and
 * init registers the task only once.
 */
package net.calnevio.store.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.context.AppContext;
import app.resources2.StringResourceIds;
import net.calnevio.store.ahacomponent.AhaResourceIds;
import net.calnevio.store.lanrolix.bean.PCNotificationData;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.util.lifecycle.BackFrontGroundTask;

/**
 * Points-centre reminders: each time the app goes to the background, the signed-in user's stored
 * tasks are checked and a task whose reward waits is shown as a notification that opens the
 * points centre (aha://sunbird/gifts).
 */
public final class PCNotificationManager {
    private static final String CHANNEL = "points_center";
    private static final int NOTIFY_ID = 0x50430001;
    /**
     * Read and set only inside the synchronized init, so concurrent calls register the background
     * task once.
     */
    private static boolean started;

    private PCNotificationManager() {
    }

    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        AppLifecycle.addBackgroundTask(new BackFrontGroundTask(-1) {
            @Override
            public void run() {
                // Runs the lookup and posting on ThreadUtils' executor rather than inside the
                // lifecycle callback.
                ThreadUtils.execute(PCNotificationManager::notifyWaitingTask);
            }
        });
    }

    private static void notifyWaitingTask() {
        UserInfo user = PointsUserHelper.getCurrentUser();
        if (user == null) {
            return;
        }
        PCTaskManager tasks = PCTaskManager.getInstance();
        PCNotificationData data = tasks.buildNotification(tasks.loadTaskList(user.userId));
        if (data == null) {
            return;
        }
        Context context = AppContext.getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 a notification needs its channel; creating an existing channel again
            // keeps its importance, so repeating this on every run is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(StringResourceIds.pc_notification_sub_title),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setPackage keeps the link inside this app, and NEW_TASK is required because the activity
        // starts from the application context.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.getScheme() + "://sunbird/gifts"))
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(AhaResourceIds.icon_pc_notification)
                .setContentTitle(data.message)
                .setContentText(context.getString(StringResourceIds.pc_notification_sub_title))
                .setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // The fixed id makes each new reminder replace the previous one instead of stacking.
        NotificationManagerCompat.from(context).notify(NOTIFY_ID, builder.build());
    }
}
