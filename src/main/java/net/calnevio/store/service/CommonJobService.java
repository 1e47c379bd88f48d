package net.calnevio.store.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The periodic job AppCenterNotifyService schedules: each run wakes the app's process and ends at
 * once.
 */
public class CommonJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
