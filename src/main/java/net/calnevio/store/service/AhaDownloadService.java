/*
 * Keeps a job with a fixed id rescheduled under JobScheduler. onStartCommand reads a config string
 * from the intent, sets the interval (7,200,000 ms, which is two hours, when the config does not
 * parse) and schedules the job. Each run of the job in onStartJob schedules the next run with the
 * interval field. That field keeps its default unless applyConfig ran on the same service
 * instance.
 */
package net.calnevio.store.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.calnevio.store.bean.AliveConfig;

@TargetApi(21)
public class AhaDownloadService extends JobService {

    private long intervalMillis = 7200000;
    private JobScheduler jobScheduler;
    /**
     * Every schedule call cancels and reuses this id, so there is only one pending job from this
     * service at a time.
     */
    private final int jobId = 100;

    public boolean onStartJob(JobParameters jobParameters) {
        scheduleJob(intervalMillis);
        return true;
    }

    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    /**
     * Falls back to two hours when parsing yields null. Otherwise it takes getSystemInterval as
     * is; a negative value then stops scheduleJob from scheduling anything.
     */
    private void applyConfig(String str) {
        AliveConfig aliveConfig = AliveConfig.jsonToDnsConfig(str);
        if (aliveConfig == null) {
            this.intervalMillis = 7200000L;
        } else {
            this.intervalMillis = aliveConfig.getSystemInterval();
        }
    }

    private void scheduleJob(long interval) {
        // Returns before the cancel, so a negative interval leaves any existing job in place. A
        // value of 0 passes through.
        if (interval < 0) {
            return;
        }
        if (this.jobScheduler == null) {
            this.jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        this.jobScheduler.cancel(jobId);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(getPackageName(), AhaDownloadService.class.getName()));
        // From N onwards the job is one-shot, with latency and deadline both equal to the
        // interval, and each run schedules the next. Before N a periodic job is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(interval);
            builder.setOverrideDeadline(interval);
            builder.setMinimumLatency(interval);
            builder.setBackoffCriteria(interval, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            builder.setPeriodic(interval);
        }
        // Keeps the job across device reboots.
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(false);
        this.jobScheduler.schedule(builder.build());
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, goes through the same fallback as a config that
        // does not parse.
        applyConfig(intent != null ? intent.getStringExtra("key.aliv.config") : null);
        scheduleJob(this.intervalMillis);
        return super.onStartCommand(intent, flags, startId);
    }
}
