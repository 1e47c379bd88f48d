package lib.app.core.thread;

import net.calnevio.store.thread.ThreadUtils;

/**
 * Runs tasks on the main thread after a delay.
 */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        ThreadUtils.postDelayed(task, delayMillis);
    }
}
