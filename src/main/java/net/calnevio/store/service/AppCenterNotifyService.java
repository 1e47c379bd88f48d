/*
 * Sets up a recurring wake-up about every six hours. Each start command schedules it again. On
 * Lollipop and later this is a persisted periodic JobScheduler job that targets CommonJobService.
 * On older versions it is a one-shot elapsed-realtime alarm that fires AlarmReceiver, which starts
 * this service again and so re-arms the alarm. START_STICKY asks the system to restart the service
 * after it is killed.
 */
package net.calnevio.store.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

public class AppCenterNotifyService extends Service {

    /**
     * The id comes from the class name's hash, so every call uses the same id. Scheduling again
     * replaces the existing job instead of adding a second one.
     */
    public static final int JOB_ID = AppCenterNotifyService.class.getCanonicalName().hashCode();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleJob();
        return START_STICKY;
    }

    private void scheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            assert scheduler != null;
            // The component is named with the literal package "net.calnevio.store", so this works only
            // while CommonJobService lives in that package. setPersisted(true) needs the
            // RECEIVE_BOOT_COMPLETED permission, or JobScheduler throws.
            scheduler.schedule(
                    new JobInfo.Builder(JOB_ID, new ComponentName("net.calnevio.store", CommonJobService.class.getName()))
                            .setPeriodic(21600000)
                            .setPersisted(true)
                            .build()
            );
        } else {
            // 启动alarm 6小时后
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // 6 * 60 * 60 * 1000 = 21,600,000 ms, the same period as the job and still within int
            // range. set() fires only once, so repeats rely on the receiver restarting the
            // service.
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 6 * 60 * 60 * 1000,
                    PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AlarmReceiver", "trigger active event");
            Intent service = new Intent(context, AppCenterNotifyService.class);
            // From Android O on, a plain startService from the background can be refused, so the
            // foreground variant is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        }
    }

}
