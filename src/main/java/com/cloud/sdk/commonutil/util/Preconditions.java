package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Thread rules of the ad SDK: work for the main thread, and callbacks whose failures are caught. */
public final class Preconditions {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Preconditions() {
    }

    /** A piece of work for the main thread. */
    public abstract static class Task {
        public abstract void onRun();
    }

    /** A callback run on the main thread, now when already there. */
    public abstract static class Callback {
        public abstract void onRun();
    }

    /** A callback whose exceptions are logged instead of thrown. */
    public abstract static class SafeRunnable {
        public abstract void onRun();
    }

    /** Posts the task to the main thread. */
    public static void post(final Task task) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                task.onRun();
            }
        });
    }

    public static void runOnMainThread(final Callback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onRun();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRun();
                }
            });
        }
    }

    public static void runSafely(SafeRunnable runnable) {
        try {
            runnable.onRun();
        } catch (RuntimeException e) {
            Log.e("Hisavana", "callback failed", e);
        }
    }

    /** Throws when not called on the main thread. */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
