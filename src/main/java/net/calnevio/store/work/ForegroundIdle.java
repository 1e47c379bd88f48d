package net.calnevio.store.work;

import app.account.LoginStatusStat;
import app.context.AppContext;
import net.calnevio.store.interfaces.PreLoadRunnable;

/**
 * Starts the foreground launch report: from the first screen on, each return to the foreground
 * reports a launch with the login state once the main thread is idle.
 */
public class ForegroundIdle extends PreLoadRunnable {
    public ForegroundIdle(int delayType, int priority) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        AppContext.getApplication().registerActivityLifecycleCallbacks(new LoginStatusStat());
    }
}
