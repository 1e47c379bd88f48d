package lib.app.core.queue;

import android.app.Activity;

import java.util.PriorityQueue;

import net.calnevio.store.thread.ThreadUtils;

/**
 * Runs queued tasks on the main thread one at a time, the highest priority first (equal ones in the
 * order they came); a task runs once the one before it has called onComplete.
 */
public final class ActionQueue {
    private static final PriorityQueue<Entry> QUEUE = new PriorityQueue<>();
    private static long sequence;
    private static boolean running;

    private ActionQueue() {
    }

    public static void enqueue(Activity activity, int priority, QueueTask task) {
        ThreadUtils.post(() -> {
            QUEUE.add(new Entry(priority, sequence++, task));
            runNext();
        });
    }

    private static void runNext() {
        if (running || QUEUE.isEmpty()) {
            return;
        }
        running = true;
        QUEUE.poll().task.execute(() -> ThreadUtils.post(() -> {
            running = false;
            runNext();
        }));
    }

    private static final class Entry implements Comparable<Entry> {
        final int priority;
        final long order;
        final QueueTask task;

        Entry(int priority, long order, QueueTask task) {
            this.priority = priority;
            this.order = order;
            this.task = task;
        }

        @Override
        public int compareTo(Entry o) {
            return priority != o.priority ? Integer.compare(o.priority, priority) : Long.compare(order, o.order);
        }
    }
}
