/*
 * Creates four shared runners the first time each is asked for, using double-checked locking on
 * the class. They are a main-looper handler, a handler on one started HandlerThread, a pool of two
 * to four threads and a single-thread executor. Many alias methods forward to these four.
 * Background-style names go to the pool, worker, delayed and cancel names go to the worker
 * handler, and post and remove names go to the main handler. Removal works only on the handler the
 * runnable was posted to, so cancel() and removeCallbacks() are not interchangeable.
 */
package net.calnevio.store.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's threads: the main thread's handler, one worker thread with its own handler (serial,
 * delayed and cancellable work), a shared pool for background work and a serial executor.
 */
public final class ThreadUtils {

    /** A handler that is also an executor: {@link #execute(Runnable)} posts to its looper. */
    public static class HandlerExecutor extends Handler implements Executor {
        public HandlerExecutor(Looper looper) {
            super(looper);
        }

        @Override
        public void execute(Runnable command) {
            // Handler.post returns false once the looper is quitting. Throwing
            // RejectedExecutionException keeps the Executor contract instead of dropping the task
            // silently.
            if (!post(command)) {
                throw new java.util.concurrent.RejectedExecutionException(getLooper() + " is shutting down");
            }
        }
    }

    /**
     * Read once when the class loads and used only to size the pool.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Volatile is needed for the double-checked locking, so other threads never see a half-built
     * object through the unlocked first check.
     */
    private static volatile HandlerExecutor mainHandler;
    private static volatile HandlerExecutor workerHandler;
    private static volatile ThreadPoolExecutor executor;
    private static volatile ExecutorService serialExecutor;

    private ThreadUtils() {
    }

    /**
     * Each factory has its own counter, so threads are named "app-pool-1", "app-pool-2" and so on.
     * They run one step below normal priority, at 4.
     */
    private static ThreadFactory factory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        };
    }

    // ---- handlers

    public static HandlerExecutor getMainHandler() {
        // The unlocked check keeps later calls cheap. The second check inside the lock stops two
        // racing threads from each creating a handler.
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new HandlerExecutor(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static HandlerExecutor mainHandler() {
        return getMainHandler();
    }

    public static HandlerExecutor getHandler() {
        return getMainHandler();
    }

    public static HandlerExecutor getMainExecutor() {
        return getMainHandler();
    }

    public static HandlerExecutor getWorkerHandler() {
        if (workerHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workerHandler == null) {
                    HandlerThread thread = new HandlerThread("app-worker");
                    // The thread must be started before getLooper(), which blocks until the looper
                    // exists. The thread is never quit, so the worker lives as long as the
                    // process.
                    thread.start();
                    workerHandler = new HandlerExecutor(thread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    public static HandlerExecutor getBackgroundExecutor() {
        return getWorkerHandler();
    }

    // ---- executors

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadUtils.class) {
                if (executor == null) {
                    // Clamps the CPU count to the range 2 to 4: one CPU gives 2, three give 3 and
                    // eight give 4.
                    int core = Math.max(2, Math.min(CPU_COUNT, 4));
                    // Core and maximum sizes are equal and the queue is unbounded, so the pool
                    // never grows past core and extra tasks wait in the queue.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(core, core, 30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), factory("app-pool"));
                    // Lets even core threads end after 30 seconds idle, so an idle pool holds no
                    // threads and restarts them on the next task.
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }

    public static ThreadPoolExecutor executor() {
        return getExecutor();
    }

    public static ThreadPoolExecutor getExecutorService() {
        return getExecutor();
    }

    public static ThreadPoolExecutor getDefaultExecutor() {
        return getExecutor();
    }

    public static ThreadPoolExecutor getFetchExecutor() {
        return getExecutor();
    }

    public static ThreadPoolExecutor getIoExecutor() {
        return getExecutor();
    }

    public static ThreadPoolExecutor ioExecutor() {
        return getExecutor();
    }

    public static ThreadPoolExecutor backgroundExecutor() {
        return getExecutor();
    }

    public static ExecutorService serialExecutor() {
        if (serialExecutor == null) {
            synchronized (ThreadUtils.class) {
                if (serialExecutor == null) {
                    // One thread, so tasks run one at a time in the order they were submitted.
                    serialExecutor = Executors.newSingleThreadExecutor(factory("app-serial"));
                }
            }
        }
        return serialExecutor;
    }

    // ---- threads

    public static boolean isMainThread() {
        // myLooper() is null on a thread without a looper, which gives false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isBackgroundThread() {
        // True on any non-main thread, including pool and worker threads.
        return !isMainThread();
    }

    public static long uptime() {
        return SystemClock.uptimeMillis();
    }

    // ---- background work

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnIoThread(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnWorkThread(Runnable runnable) {
        execute(runnable);
    }

    public static void executeBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void executeIo(Runnable runnable) {
        execute(runnable);
    }

    public static void postToBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void executeSerial(Runnable runnable) {
        serialExecutor().execute(runnable);
    }

    // ---- the worker thread: ordered, delayed and cancellable work

    public static void runOnWorker(Runnable runnable) {
        // Worker tasks run in post order on the single worker thread, so a long task delays every
        // task after it.
        getWorkerHandler().post(runnable);
    }

    public static void postDelayedOnWorker(Runnable runnable, long delayMillis) {
        // Handler delays count uptime, which excludes deep sleep.
        getWorkerHandler().postDelayed(runnable, delayMillis);
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        getWorkerHandler().postDelayed(runnable, delayMillis);
    }

    public static void scheduleDelayed(Runnable runnable, long delayMillis) {
        getWorkerHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeWorkerCallbacks(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance on the worker handler. A run
        // already in progress is not stopped.
        getWorkerHandler().removeCallbacks(runnable);
    }

    public static void cancel(Runnable runnable) {
        getWorkerHandler().removeCallbacks(runnable);
    }

    // ---- the main thread

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void runLater(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs at once when already on the main thread, otherwise queues. post() and runLater()
        // always queue, even from the main thread.
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void postUiDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Only clears posts on the main handler. A runnable given to postDelayedOnWorker needs
        // cancel() or removeWorkerCallbacks().
        getMainHandler().removeCallbacks(runnable);
    }

    public static void removeCallback(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static void remove(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static void removeUiCallback(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }
}
