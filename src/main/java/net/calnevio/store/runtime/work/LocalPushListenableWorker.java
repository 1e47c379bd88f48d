/*
 * Schedules and runs a local-push scene check as background work. enqueueCheck stores the
 * requested action and the current process id in the work's input data, then hands the request to
 * WorkEnqueuer under the name "LPCheckSceneTrigger" with the REPLACE policy. When the work runs,
 * startWork compares the stored pid with the running process and returns success at once on a
 * mismatch. Otherwise dispatchCheck routes the action to LocalPushCheckSceneTrigger, and the
 * returned future completes when the supplied callback's onFinished sets success.
 */
package net.calnevio.store.runtime.work;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.config.LegacyConfig;
import net.calnevio.store.runtime.service.LocalPushCheckSceneTrigger;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;

public class LocalPushListenableWorker extends ListenableWorker {

    /**
     * The pid is recorded here so that startWork can tell whether the process running the work is
     * the one that enqueued it.
     */
    public static void enqueueCheck(String action) {
        Data inputData = new Data.Builder()
                .putString("action", action)
                .putInt("pid", android.os.Process.myPid())
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LocalPushListenableWorker.class)
                .setInputData(inputData)
                .build();

        new WorkEnqueuer.Builder()
                .setContext(AppContext.getApplication())
                .setRequest(request)
                .setName("LPCheckSceneTrigger")
                .setPolicy(ExistingWorkPolicy.REPLACE)
                .build()
                .enqueue();
    }

    /**
     * Waits 10 seconds (10 * 1000 ms) before deciding anything, then runs the "DeepActive" scene
     * check only when no activity is counted; otherwise it just finishes, skipping the call when
     * callback is null.
     */
    private void postDelayedCheck(@Nullable final LocalPushCheckSceneTrigger.SceneCallback callback) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasBgGames = AppLifecycle.getActivityCount() == 0;
                if (hasBgGames) {
                    LocalPushCheckSceneTrigger.checkScene("DeepActive", callback);
                } else if (callback != null) {
                    callback.onFinished();
                }
            }
        }, 10 * 1000);
    }

    /**
     * For example, "DeepActive" goes through the delayed path, "Login" is passed straight to
     * checkScene, and a null or empty action finishes at once. When the "localPushTriggerAB"
     * switch is off, every action finishes at once.
     */
    private void dispatchCheck(@Nullable LocalPushCheckSceneTrigger.SceneCallback callback) {
        final String action = getInputData().getString("action");
        if (isLocalPushEnabled()) {
            // Check DeepActive case after 10 seconds.
            if (TextUtils.equals("DeepActive", action)) {
                postDelayedCheck(callback);
            } else if (!TextUtils.isEmpty(action)) {
                LocalPushCheckSceneTrigger.checkScene(action, callback);
            } else {
                callback.onFinished();
            }
        } else {
            callback.onFinished();
        }
    }

    public LocalPushListenableWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // Defaulting to the current pid makes a request with no stored pid count as a match.
        int currentPid = getInputData().getInt("pid", android.os.Process.myPid());
        if (currentPid != android.os.Process.myPid()) {
            return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
                @Override
                public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Result> completer) throws Exception {
                    completer.set(Result.success());
                    return null;
                }
            });
        }
        // The completer is resolved only from onFinished, so the future stays pending until
        // dispatchCheck or checkScene calls the callback.
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Result> completer) throws Exception {
                try {
                    dispatchCheck(new LocalPushCheckSceneTrigger.SceneCallback() {
                        @Override
                        public void onFinished() {
                            completer.set(Result.success());
                        }
                    });
                } catch (Exception e) {
                    if (Log.isLoggable("parseDebug", Log.DEBUG)) {
                        Log.d("parseDebug", "startWork() -> ", e);
                    }
                    // A thrown exception still reports success, so this work never returns a
                    // failure or retry result.
                    completer.set(Result.success());
                }
                return null;
            }
        });
    }

    /**
     * Any value other than "B" counts as enabled, in any letter case. A missing value counts too,
     * since equalsIgnoreCase returns false for null.
     */
    private boolean isLocalPushEnabled() {
        final String trigger = LegacyConfig.getString("localPushTriggerAB");
        final boolean isEnabled = !"B".equalsIgnoreCase(trigger);
        return isEnabled;
    }
}
