/*
 * Shows toasts from any thread: every public method ends in showOnMainThread, which displays the
 * toast at once on the main thread or posts it to a main-looper Handler. The resource-id variants
 * resolve the string first, on the caller's thread. When the toast has a view, it gets the
 * toast_bg background.
 */
package net.calnevio.store.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    private static Handler mainHandler;

    /**
     * The Handler is created on first use and reused afterwards.
     */
    static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void showOnMainThread(Context context, String msg, int duration) {
        Looper looper = Looper.getMainLooper();
        // The current thread is compared with the main looper's thread; on any other thread the
        // toast is shown later through post.
        boolean isMainThread = Thread.currentThread() == looper.getThread();
        if (isMainThread) {
            showToastNow(context, msg, duration);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(context, msg, duration);
                }
            });
        }
    }

    public static void showResToast(Context context, int resId, int duration) {
        String msg = context.getResources().getString(resId);
        showOnMainThread(context, msg, duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        showOnMainThread(context, msg, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        showResToast(context, resId, duration);
    }

    public static void show(Context context, String msg, int duration) {
        showOnMainThread(context, msg, duration);
    }

    public static void show(Context context, int resId, int duration) {
        showResToast(context, resId, duration);
    }

    public static void showText(Context context, String msg, int duration) {
        showOnMainThread(context, msg, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        showResToast(context, resId, duration);
    }

    private static void showToastNow(Context context, String msg, int duration) {
        // An IllegalArgumentException from creating or showing the toast is swallowed, and nothing
        // appears.
        try {
            Toast toast = Toast.makeText(context, msg, duration);
            // getView can return null for plain text toasts on newer platform versions; the
            // default look is then kept.
            View view = toast.getView();
            if (view != null) {
                view.setBackgroundResource(DrawableIds.toast_bg);
                toast.setView(view);
            }
            toast.show();
        } catch (IllegalArgumentException ignored) {
        }
    }
}
