/*
 * Runs submitted tasks on one process-wide cached thread pool, reached through
 * companion.getInstance(). The instance is created the first time the nested holder class is
 * initialized, which the JVM does once and under its own lock. Its constructor builds the executor
 * that every execute call then uses.
 */
package com.obtetec.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ThreadPoolUtil {
    public static final Companion companion = new Companion(null);
    private ExecutorService executor;

    private ThreadPoolUtil() {
        initExecutor();
    }

    private final void initExecutor() {
        if (this.executor == null) {
            // A cached pool starts threads on demand and reuses idle ones, with no fixed upper
            // bound on the thread count.
            this.executor = Executors.newCachedThreadPool();
        }
    }

    public final void execute(Runnable runnable) {
        try {
            ExecutorService executorService = this.executor;
            Boolean isShutdown = executorService == null ? null : executorService.isShutdown();
            // After shutdown a task is dropped without notice; only a rejection from a running
            // pool reaches the log, and only if LogUtil is enabled.
            if (!isShutdown) {
                ExecutorService executorService2 = this.executor;
                if (executorService2 != null) {
                    executorService2.execute(runnable);
                }
            }
        } catch (RejectedExecutionException e) {
            LogUtil.instance.logException(e);
        }
    }

    public ThreadPoolUtil(DefaultConstructorMarker marker) {
        this();
    }

    // lazily initialised singleton holder
    private static final class ThreadPoolUtilsHolder {
        public static final ThreadPoolUtilsHolder instance = new ThreadPoolUtilsHolder();
        private static final ThreadPoolUtil singleton = new ThreadPoolUtil(null);

        public final ThreadPoolUtil getInstance() {
            return singleton;
        }

        private ThreadPoolUtilsHolder() {
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public final ThreadPoolUtil getInstance() {
            return ThreadPoolUtilsHolder.instance.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
