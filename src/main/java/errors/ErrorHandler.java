package errors;

import android.content.Context;
import android.util.Log;

/**
 * Records a crash of any thread in the log before the previous handler takes it.
 */
public final class ErrorHandler {
    private static final String TAG = "ErrorHandler";

    private ErrorHandler() {
    }

    /** {@code verbose} also logs the crashed thread's stack trace. */
    public static void init(Context context, final boolean verbose) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final String process = context.getPackageName();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (verbose) {
                Log.e(TAG, "crash in " + process + " on " + thread.getName(), error);
            } else {
                Log.e(TAG, "crash in " + process + " on " + thread.getName() + ": " + error);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
