/*
 * Stand-in for the Transsion pay SDK's TaskQueue (its queue of pending order reports), started by
 * com/transsion/manager/AriesPayManager. No order is ever made here, so the queue holds nothing.
 */
package com.transsion.queue.task;

import android.content.Context;

public class TaskQueue {
    private static final TaskQueue INSTANCE = new TaskQueue();
    private Context context;
    private boolean started;

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startQueue() {
        started = true;
    }
}
