package net.calnevio.store.work;

import net.calnevio.store.ahacomponent.FirstLaunchTimer;
import net.calnevio.store.interfaces.PreLoadRunnable;

/** Marks the launch: FirstLaunchTimer records the process's first launch time once. */
public class LaunchMarkRunnable extends PreLoadRunnable {
    public LaunchMarkRunnable(int delayType, int priority) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        FirstLaunchTimer.getInstance();
    }
}
