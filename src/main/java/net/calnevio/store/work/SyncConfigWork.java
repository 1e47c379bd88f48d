/*
 * A WorkManager job that re-arms itself for an hour later on every run and sends a Launch event
 * each time. syncConfig is a separate static entry point that requests configuration and may
 * trigger a local push once the request succeeds.
 */
package net.calnevio.store.work;

import android.content.Context;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.context.AppContext;
import net.calnevio.store.config.AhaConfigManager;
import net.calnevio.store.repo.impl.LocalPushHelper;
import net.calnevio.store.runtime.work.WorkEnqueuer;
import net.calnevio.store.statistics.EventClientProvider;

public class SyncConfigWork extends Worker {
    private static final String TAG = "SyncConfigWork";

    public SyncConfigWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Acts only when result is non-null and true and type is 4 or 1. A null or false result does
     * nothing.
     */
    private static void onConfigResult(boolean requestImmediately, int type, Boolean result) {
        if (result != null && result) {
            if (type == 4 || type == 1) {
                LocalPushHelper.tryShowLocalPush(requestImmediately);
            }
        }
    }

    /**
     * One-off request with a 60 × 60 × 1000 ms (one hour) delay. It needs a connected network and
     * battery that is not low, backs off linearly by one hour, and is enqueued under the name
     * SyncConfig with the REPLACE policy.
     */
    private void scheduleSync() {
        new WorkEnqueuer.Builder()
                .setContext(AppContext.getApplication())
                .setRequest(new OneTimeWorkRequest.Builder(SyncConfigWork.class)
                        .setInitialDelay(60 * 60 * 1000, TimeUnit.MILLISECONDS)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .setRequiresBatteryNotLow(true)
                                .build())
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
                        .build())
                .setName("SyncConfig")
                .setPolicy(ExistingWorkPolicy.REPLACE)
                .build()
                .enqueue();
    }

    public static void syncConfig(boolean requestImmediately) {
        AhaConfigManager.getInstance().requestConfig(false, (type, result) ->
                onConfigResult(requestImmediately, type, result));
    }

    @Override
    public Result doWork() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "doWork()-> ");
        }
        // Scheduling first means the next run is queued before the rest of doWork. doWork always
        // reports success.
        scheduleSync();
        WorkPreparer.prepare();
        EventClientProvider.getClient().newEvent().setActionName("Launch").setRealTime(true)
                .getHeaderElement().getBuilder().setSourceName("WorkManager").getHeaderElement().putExtra("channel", "WorkManager").getBuilder().buildEvent();
        return Result.success();
    }
}
