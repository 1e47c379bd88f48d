/*
 * Posts runnables to the main looper through one shared Handler and silently drops null tasks.
 */
package com.transsion.aha.viewholder.viewpool;

import android.os.Handler;
import android.os.Looper;

class MainThreadExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mainHandler.post(runnable);
    }
}
