/*
 * Drives a loading bar that keeps climbing on a time curve even when real progress lags. start
 * posts a runnable every 24 ms. Each tick reads the fragment's real percent, works out a
 * time-based floor, shows the larger of the two capped at 99.99, then reposts itself. A tick ends
 * the loop when the stopped flag is set or when a newer start has changed the generation.
 * elapsedTime survives stop and start, so resume continues the curve; only reset puts it back to
 * zero.
 */
package net.calnevio.store.runtime.helper;

import android.util.Log;

import net.calnevio.store.runtime.view.fragment.H5GameLoadingFragment;
import net.calnevio.store.thread.ThreadUtils;

public class LoadingProgressManager {
    private final H5GameLoadingFragment fragment;
    /**
     * Advanced by a nominal 24 per tick rather than measured time; only reset sets it back to
     * zero.
     */
    private long elapsedTime = 0;
    private volatile boolean stopped = false;
    /**
     * Incremented by each start; a runnable from an older start sees the mismatch and quits, so
     * only the newest loop keeps running.
     */
    private volatile int generation = 0;

    public LoadingProgressManager(H5GameLoadingFragment fragment) {
        this.fragment = fragment;
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
        }
    }

    public boolean isStopped() {
        synchronized (this) {
            return stopped;
        }
    }

    /** Stops the progress and starts its time curve again from zero on the next start. */
    public void reset() {
        synchronized (this) {
            stopped = true;
            elapsedTime = 0;
        }
    }

    public void resume() {
        // The flag starts false, so resume before any start, or while running, does nothing.
        if (this.isStopped()) {
            this.start();
        }
    }

    public void start() {
        final int gen;
        synchronized (this) {
            stopped = false;
            // Taken under the lock so two concurrent starts get different generations.
            gen = ++generation;
        }
        final Runnable r = new Runnable() {
            // Per-runnable state, so each start clears these while elapsedTime carries on.
            double lastMinProgress = 0;
            double lastFakeProgress = 0;

            @Override
            public void run() {
                // Read without the lock; both fields are volatile, so a stop or a new start from
                // another thread is seen on the next tick.
                if (stopped || gen != generation) {
                    return;
                }
                int realProgress = fragment.getProgressPercent();
                // An integer from 0 to 5 added to each stage's target.
                int randomWeights = (int) (Math.random() * 6);
                float second = elapsedTime / 1000f;
                double minProgress;
                float timeInternalMinProgress;
                // First second: the target is 25 plus the weight, scaled by time, e.g. weight 3 at
                // 0.5 s gives max(28, lastMin) times 0.5, which is 14. Once the shown value has
                // passed the target, the floor becomes that value plus 0.001, so the bar never
                // goes back.
                if (second <= 1) {
                    timeInternalMinProgress = 25;
                    minProgress = timeInternalMinProgress + randomWeights;
                    if (lastFakeProgress > minProgress) {
                        minProgress = lastFakeProgress + 0.001f;
                        lastMinProgress = minProgress;
                    } else {
                        minProgress = Math.max(minProgress, lastMinProgress);
                        lastMinProgress = minProgress;
                        minProgress *= second;
                    }
                } else if (second <= 2) {
                    timeInternalMinProgress = 50;
                    minProgress = timeInternalMinProgress + randomWeights;
                    if (lastFakeProgress > minProgress) {
                        minProgress = lastFakeProgress + 0.001f;
                        lastMinProgress = minProgress;
                    } else {
                        minProgress = Math.max(minProgress, lastMinProgress);
                        lastMinProgress = minProgress;
                        minProgress = 25 + (minProgress - 25) * (second - 1);
                    }
                } else if (second <= 3) {
                    timeInternalMinProgress = 75;
                    minProgress = timeInternalMinProgress + randomWeights;
                    if (lastFakeProgress > minProgress) {
                        minProgress = lastFakeProgress + 0.001f;
                        lastMinProgress = minProgress;
                    } else {
                        minProgress = Math.max(minProgress, lastMinProgress);
                        lastMinProgress = minProgress;
                        minProgress = 50 + (minProgress - 50) * (second - 2);
                    }
                } else if (second <= 4) {
                    timeInternalMinProgress = 90;
                    minProgress = timeInternalMinProgress + randomWeights;
                    if (lastFakeProgress > minProgress) {
                        minProgress = lastFakeProgress + 0.001f;
                        lastMinProgress = minProgress;
                    } else {
                        minProgress = Math.max(minProgress, lastMinProgress);
                        lastMinProgress = minProgress;
                        minProgress = 75 + (minProgress - 75) * (second - 3);
                    }
                } else {
                    timeInternalMinProgress = 90;
                    double tMin = lastMinProgress + 0.001;
                    minProgress = lastFakeProgress > lastMinProgress ? lastFakeProgress + 0.001f : tMin;
                    lastMinProgress = minProgress;
                }
                // Real progress wins whenever it is ahead of the curve.
                double progress = Math.max(minProgress, realProgress);
                lastFakeProgress = progress;
                Log.d("LoadingProgressManager", "run: timeInternalMinProgress + randomWeights " + (timeInternalMinProgress + randomWeights) + ", minProgress is " + lastMinProgress + ", lastMinProgress is " + lastMinProgress);
                Log.d("LoadingProgressManager", "run: current time is " + elapsedTime + ", second is " + second + ", real progress is " + realProgress + ", fake progress is " + progress);
                // Even a real 100 is shown as 99.99 by this loop.
                if (progress >= 99.99) {
                    progress = 99.99;
                }
                Log.d("LoadingProgressManager", "progress is " + progress);
                fragment.updateProgress(progress);
                elapsedTime += 24;
                ThreadUtils.postDelayed(this, 24);
            }
        };
        // The first tick runs 24 ms after start, not right away.
        ThreadUtils.postDelayed(r, 24);
    }
}
