package net.calnevio.store.interfaces;

import android.os.SystemClock;
import android.util.Log;

/**
 * One preload job of PreLoadRunner: delayType is its flag bit, priority orders the jobs (below zero
 * runs on the calling thread, the rest on one background task). A failing job is logged and does
 * not stop the others.
 */
public abstract class PreLoadRunnable implements Runnable {
    public final int delayType;
    public final int priority;

    protected PreLoadRunnable(int delayType, int priority) {
        this.delayType = delayType;
        this.priority = priority;
    }

    public abstract void onRun();

    @Override
    public final void run() {
        long start = SystemClock.uptimeMillis();
        try {
            onRun();
        } catch (RuntimeException e) {
            Log.e("PreLoad", getClass().getSimpleName() + " failed", e);
        }
        Log.d("PreLoad", getClass().getSimpleName() + " cost " + (SystemClock.uptimeMillis() - start) + " ms");
    }
}
