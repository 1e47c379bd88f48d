/*
 * Forwards delayed main-thread posting and its cancellation to ThreadUtils unchanged, and keeps no
 * state of its own.
 */
package core.app.common.thread;

import net.calnevio.store.thread.ThreadUtils;

/**
 * Delayed work on the main thread.
 */
public final class MainHandler {

    private MainHandler() {
    }

    public static void postDelayed(Runnable task, long delayMs) {
        ThreadUtils.postDelayed(task, delayMs);
    }

    public static void removeCallbacks(Runnable task) {
        ThreadUtils.removeCallbacks(task);
    }
}
