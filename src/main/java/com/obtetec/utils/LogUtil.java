/*
 * Writes Android log lines tagged with the calling file name and prefixed by the caller's method,
 * file and line. All output is gated by a static enabled flag, which starts false until
 * setEnabled(true) is called. Each log method captures a fresh stack trace into the shared static
 * caller fields and then formats from them. Synchronizing on the instance keeps one thread's
 * capture and format from mixing with another's. logException renders a stack trace to text and
 * sends it through error.
 */
package com.obtetec.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.io.CloseableKt;

public final class LogUtil {

    public static final LogUtil instance;
    private static boolean enabled;
    private static String fileName;
    private static int lineNumber;
    private static String methodName;

    private LogUtil() {
    }

    static {
        instance = new LogUtil();
    }

    private final void captureCallerInfo(StackTraceElement[] stackTrace) {
        StackTraceElement element = null;
        // index 1 is the caller of the logging method
        fileName = stackTrace != null && stackTrace[1] != null ? stackTrace[1].getFileName() : null;
        methodName = stackTrace != null && stackTrace[1] != null ? stackTrace[1].getMethodName() : null;
        if (stackTrace != null) {
            element = stackTrace[1];
        }
        lineNumber = element.getLineNumber();
    }

    private final String formatMessage(String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("================").append(methodName).append("(").append(fileName).append(":").append(lineNumber).append(")================:").append(msg);
        return sb.toString();
    }
    public final void setEnabled(boolean enable) {
        enabled = enable;
    }

    public final synchronized void debug(String msg) {
        if (enabled) {
            captureCallerInfo(new Throwable().getStackTrace());
            Log.d(fileName, formatMessage(msg));
        }
    }

    public final synchronized void info(String msg) {
        if (enabled) {
            captureCallerInfo(new Throwable().getStackTrace());
            Log.i(fileName, formatMessage(msg));
        }
    }

    public final synchronized void error(String msg) {
        if (enabled) {
            captureCallerInfo(new Throwable().getStackTrace());
            Log.e(fileName, formatMessage(msg));
        }
    }

    /**
     * The recorded caller is logException itself, since it is what calls error; a null exception
     * logs an empty message.
     */
    public final void logException(Throwable ex) {
        if (enabled) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter pw = new PrintWriter(stringWriter);
            if (ex != null) {
                try {
                    ex.printStackTrace(pw);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(pw, th);
                        throw th2;
                    }
                }
            }
            CloseableKt.closeFinally(pw, (Throwable) null);
            error(stringWriter.toString());
        }
    }
}
