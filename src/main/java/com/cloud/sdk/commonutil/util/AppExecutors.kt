/*
 * Hands runnables to shared pools: background work goes to WorkerPool, while foreground and
 * delayed work go to ScheduledWorkerPool.
 */
package com.cloud.sdk.commonutil.util

object AppExecutors {
    fun runBackground(runnable: Runnable) {
        WorkerPool.getInstance().execute(runnable)
    }

    fun runForeground(runnable: Runnable) {
        ScheduledWorkerPool.getInstance().execute(runnable)
    }

    /**
     * The delay in milliseconds is passed unchanged to executeDelayed.
     */
    fun runDelayed(runnable: Runnable, delayMillis: Long) {
        ScheduledWorkerPool.getInstance().executeDelayed(runnable, delayMillis)
    }

}
