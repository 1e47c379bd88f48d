/*
 * Turns an uncaught exception's stack trace into text and sends it as a "crash" error with the
 * thread name and process name. The catch keeps a failure while reporting from breaking the chain,
 * so the earlier handler still gets the exception.
 */
package net.calnevio.store.base;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.context.AppContext;
import app.stats.ErrorReporter;

/**
 * The application's crash handler: reports an uncaught exception, then hands it to the handler
 * that was installed before.
 */
public class DownloadQueueDao implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public DownloadQueueDao(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            StringWriter stack = new StringWriter();
            error.printStackTrace(new PrintWriter(stack));
            ErrorReporter.reportSimpleError("crash", stack.toString(), thread.getName(), AppContext.getProcessName());
        } catch (Throwable t) {
            Log.e("TheApplication", "crash report failed", t);
        }
        // With no earlier handler (null), the crash stops here once it has been reported.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
