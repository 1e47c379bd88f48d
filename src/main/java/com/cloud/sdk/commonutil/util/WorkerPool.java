/*
 * Runs SDK tasks on a shared cached pool: an idle thread is reused, otherwise a new one starts
 * with no upper limit, and threads idle for sixty seconds end.
 */
package com.cloud.sdk.commonutil.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background pool: a cached pool of worker threads. */
public final class WorkerPool {
    private static final WorkerPool INSTANCE = new WorkerPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private WorkerPool() {
    }

    public static WorkerPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
