/*
 * Supplies shared executors for background work and one that runs tasks on the Android main
 * thread. Each pool is built lazily on first access, and each pool's thread factory names its
 * threads from its own counter and creates them unstarted so the executor can start them. Only the
 * IO pool and the main-thread executor are reachable from outside, through getIoExecutor and
 * getMainThreadExecutor, and every call returns the same instance. The pools differ in queue type,
 * size and rejection policy, which decides whether an extra task waits, runs on its caller or is
 * dropped.
 */
package app.update3

import android.os.Handler
import android.os.Looper
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

object ThreadPools {
    /**
     * Read once when the object is initialised, and it sizes every multi-thread pool: with 8 cores
     * the IO pool allows 16 threads and the computation pool keeps 8.
     */
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * Each thread kind increments its own counter, so names start at 1 per kind and are not reused
     * while the process lives.
     */
    private val newCounter = AtomicInteger()
    private val ioCounter = AtomicInteger()
    private val scheduledCounter = AtomicInteger()
    private val computationCounter = AtomicInteger()


    /**
     * Handoff queue with at most cpuCount * 2 threads. A task submitted while every thread is busy
     * runs on the submitting thread (CallerRunsPolicy), not queued. With 4 cores, a ninth concurrent
     * task runs on its caller. Idle threads beyond one exit after 60 s.
     */
    private val ioPool by lazy {
        ThreadPoolExecutor(
            1,
            cpuCount * 2,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            { r ->
                newIoThread(r)
            },
            ThreadPoolExecutor.CallerRunsPolicy()
        )
    }

    /**
     * Fixed pool of cpuCount threads fed by an unbounded queue, so a task beyond the running ones
     * waits instead of being refused. With 4 cores a fifth concurrent task queues until a thread
     * frees up. Core threads do not time out here, so the zero keep-alive has no effect.
     */
    private val computationPool by lazy {
        ThreadPoolExecutor(
            cpuCount,
            cpuCount,
            0L,
            TimeUnit.NANOSECONDS,
            LinkedBlockingQueue(),
            { r ->
                newComputationThread(r)
            },
            ThreadPoolExecutor.DiscardPolicy()
        )
    }

    /**
     * Same handoff queue as ioPool but capped at cpuCount threads, and a task submitted while every
     * thread is busy is dropped by DiscardPolicy. Extra threads exit as soon as they are idle.
     */
    private val newPool by lazy {
        ThreadPoolExecutor(
            1,
            cpuCount * 1,
            0L,
            TimeUnit.NANOSECONDS,
            SynchronousQueue(),
            { r ->
                newNewThread(r)
            },
            ThreadPoolExecutor.DiscardPolicy()
        )
    }


    /**
     * One thread draining an unbounded FIFO queue, so tasks run one at a time in the order they
     * were submitted.
     */
    private val singlePool by lazy {
        ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.NANOSECONDS,
            LinkedBlockingQueue(),
            { r ->
                newSingleThread(r)
            },
            ThreadPoolExecutor.DiscardPolicy()
        )
    }

    /**
     * Single core thread that runs delayed and periodic tasks one after another at minimum
     * priority; the scheduled executor keeps its own delay queue.
     */
    private val scheduledPool by lazy {
        ScheduledThreadPoolExecutor(
            1,
            { r ->
                newScheduledThread(r)
            },
            ThreadPoolExecutor.DiscardPolicy()
        )
    }


    private val mainThreadExecutor by lazy { MainThreadExecutor() }

    private fun getIoPoolInstance(): ExecutorService {
        return this.ioPool
    }

    private fun getMainThreadInstance(): ExecutorService {
        return this.mainThreadExecutor
    }

    /**
     * Shared with every other caller, so shutting this executor down would stop it for all of
     * them.
     */
    fun getIoExecutor(): ExecutorService {
        return this.getIoPoolInstance()
    }

    fun getMainThreadExecutor(): ExecutorService {
        return this.getMainThreadInstance()
    }

    /**
     * start is false because ThreadPoolExecutor starts each thread it gets from the factory
     * itself; a thread already started here could not be started a second time.
     */
    private fun newIoThread(r: Runnable) = thread(
        start = false,
        name = "IO ${ioCounter.incrementAndGet()}",
        priority = Thread.NORM_PRIORITY
    ) {
        r.run()
    }

    private fun newComputationThread(r: Runnable) = thread(
        start = false,
        name = "COMPUTATION ${computationCounter.incrementAndGet()}",
        priority = Thread.NORM_PRIORITY
    ) {
        r.run()
    }

    private fun newNewThread(r: Runnable) = thread(
        start = false,
        name = "NEW ${newCounter.incrementAndGet()}",
        priority = Thread.NORM_PRIORITY
    ) {
        r.run()
    }


    /**
     * Minimum priority, so scheduled work yields to normal-priority threads when the CPU is busy.
     */
    private fun newScheduledThread(r: Runnable) = thread(
        start = false,
        name = "SCHEDULED ${scheduledCounter.incrementAndGet()}",
        priority = Thread.MIN_PRIORITY
    ) {
        r.run()
    }

    /**
     * The name has no counter, so a replacement thread created by the pool carries the same name.
     */
    private fun newSingleThread(r: Runnable) = thread(
        start = false,
        name = "SINGLE",
        priority = Thread.MIN_PRIORITY
    ) {
        r.run()
    }


    /**
     * Turns the main Looper into an ExecutorService: execute posts each Runnable to the main
     * thread, and the submit methods inherited from AbstractExecutorService wrap the task in a
     * FutureTask and pass it to execute, so futures complete on the main thread. The executor
     * always reports that it is not shut down, and it cannot be shut down.
     */
    class MainThreadExecutor : AbstractExecutorService() {
        /**
         * Bound to the main Looper when the executor is created, whichever thread constructs it.
         */
        private var handler: Handler = Handler(Looper.getMainLooper())

        override fun shutdown() {
            rejectTask()
        }

        override fun shutdownNow(): MutableList<Runnable> {
            throw UnsupportedOperationException()
        }

        override fun isShutdown(): Boolean {
            return false
        }

        override fun isTerminated(): Boolean {
            return false
        }

        /**
         * Returns false at once without waiting, matching the executor never terminating.
         */
        override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
            return false
        }

        override fun execute(command: Runnable) {
            this.handler.post(command)
        }

        private fun rejectTask(): Nothing =
            throw UnsupportedOperationException()
    }
}
