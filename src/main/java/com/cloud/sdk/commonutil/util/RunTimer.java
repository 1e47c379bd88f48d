package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

/** A one-shot timeout on the main thread: after the scheduled time the callback hears isTimeOut(). */
public class RunTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            TimeOutCallback target = callback;
            if (target != null) {
                target.isTimeOut();
            }
        }
    };
    private TimeOutCallback callback;
    private long scheduleTime;

    /** Hears that the time ran out. */
    public abstract static class TimeOutCallback {
        public abstract void isTimeOut();
    }

    public void setTimeOutCallback(TimeOutCallback callback) {
        this.callback = callback;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void start() {
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, scheduleTime);
    }

    public void stop() {
        handler.removeCallbacks(fire);
    }
}
