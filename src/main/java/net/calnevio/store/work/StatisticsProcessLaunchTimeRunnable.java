/*
 * Reports as an analytics event how long the process took to reach this preload task, together
 * with the name of the process.
 */
package net.calnevio.store.work;

import android.os.Bundle;
import android.os.SystemClock;

import app.context.AppContext;
import net.calnevio.store.interfaces.PreLoadRunnable;
import net.calnevio.store.statistics.AthenaReporter;

/** Reports how long the process took from its start to the first screen's preload. */
public class StatisticsProcessLaunchTimeRunnable extends PreLoadRunnable {
    public StatisticsProcessLaunchTimeRunnable(int delayType, int priority) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        Bundle params = new Bundle();
        // cost is in milliseconds on the elapsedRealtime clock, so lastOpenTime must come from the
        // same clock. Example: 10000 stored and 10850 now give 850.
        params.putLong("cost", SystemClock.elapsedRealtime() - AppContext.requireParams().lastOpenTime);
        params.putString("process", AppContext.getProcessName());
        AthenaReporter.sendEvent("aha_process_launch_time", 7714, params);
    }
}
