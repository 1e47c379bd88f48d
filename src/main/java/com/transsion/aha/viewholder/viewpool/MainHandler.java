/*
 * Posts runnables to the main thread's message queue through one shared Handler.
 */
package com.transsion.aha.viewholder.viewpool;

import android.os.Handler;
import android.os.Looper;

/** 主线程handler */
@SuppressWarnings("all")
class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** 主线程post单异步runnable */
    static void post(Runnable runnable) {
        // Null is dropped quietly instead of reaching Handler.post.
        if (runnable == null) return;
        handler.post(runnable);
    }
}
