/*
 * Times each main-looper message through a logging printer that the looper calls before and after
 * each message. On dispatch it records the start times and posts SAMPLER to a worker thread
 * BLOCK_MS later. On finish it cancels SAMPLER and, if the message ran at least BLOCK_MS, hands a
 * PCTaskDelegate to ApmReporter on a background thread.
 */
package net.calnevio.store.ahacomponent.apm.block;

import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import app.event.EventBuilder;
import app.stats.ApmReporter;
import net.calnevio.store.thread.ThreadUtils;

/**
 * Watches the main looper: each message that runs longer than BLOCK_MS is reported through
 * ApmReporter with the main thread's stack taken while it blocked. actionTime is the wall time at
 * which the message now running began.
 */
public final class BlockMonitor {
    private static final long BLOCK_MS = 1000;

    public static volatile long actionTime = System.currentTimeMillis();

    private static String process;
    /**
     * Count of blocks reported in this process; the first report carries 1.
     */
    private static int index;
    private static long startUptime;
    private static long startThreadTime;
    /**
     * Written by SAMPLER on the worker thread and read on the main thread. It is reset at each
     * dispatch so that a message never carries an older stack.
     */
    private static volatile String blockStack;

    private static final Runnable SAMPLER = () -> {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append(element).append('\n');
        }
        blockStack = stack.toString();
    };

    private BlockMonitor() {
    }

    public static synchronized void start(String processName) {
        if (process != null) {
            return;
        }
        process = processName;
        Looper.getMainLooper().setMessageLogging(line -> {
            if (line.startsWith(">>>>> Dispatching")) {
                actionTime = System.currentTimeMillis();
                startUptime = SystemClock.uptimeMillis();
                startThreadTime = SystemClock.currentThreadTimeMillis();
                blockStack = null;
                ThreadUtils.getWorkerHandler().postDelayed(SAMPLER, BLOCK_MS);
            } else if (line.startsWith("<<<<< Finished")) {
                // Example: a dispatch at uptime 5000 that finishes at 6200 gives cost 1200 and is
                // reported with the stack taken near 6000. One that finishes at 5900 cancels the
                // sample and reports nothing.
                ThreadUtils.getWorkerHandler().removeCallbacks(SAMPLER);
                long cost = SystemClock.uptimeMillis() - startUptime;
                if (cost >= BLOCK_MS) {
                    report(cost, SystemClock.currentThreadTimeMillis() - startThreadTime);
                }
            }
        });
    }

    private static void report(long cost, long threadTime) {
        EventBuilder.ElementBuilder page = PageBlockHolder.event;
        PCTaskDelegate block = new PCTaskDelegate(System.currentTimeMillis(), cost, process,
                blockStack == null ? "" : blockStack, threadTime, page == null ? "" : page.name, ++index,
                String.valueOf(Process.myPid()), ApmReporter.foreground ? 1 : 0);
        ThreadUtils.execute(() -> ApmReporter.reportBlock(block));
    }
}
