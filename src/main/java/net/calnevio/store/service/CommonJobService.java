package net.calnevio.store.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * The periodic job AppCenterNotifyService schedules: each run restarts AppCenterNotifyService
 * through its AlarmReceiver, as the alarm does, and ends at once.
 */
public class CommonJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        sendBroadcast(new Intent(this, AppCenterNotifyService.AlarmReceiver.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
