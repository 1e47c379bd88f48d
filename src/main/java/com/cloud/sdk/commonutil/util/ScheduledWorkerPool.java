/*
 * Runs SDK tasks on a single background thread, so tasks run one at a time in the order given and
 * delayed tasks join that queue once their delay ends.
 */
package com.cloud.sdk.commonutil.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The SDK's single scheduled thread, for ordered and delayed tasks. */
public final class ScheduledWorkerPool {
    private static final ScheduledWorkerPool INSTANCE = new ScheduledWorkerPool();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private ScheduledWorkerPool() {
    }

    public static ScheduledWorkerPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * A zero or negative delay runs the task as soon as the thread is free.
     */
    public void executeDelayed(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
