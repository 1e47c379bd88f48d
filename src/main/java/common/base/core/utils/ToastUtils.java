package common.base.core.utils;

import android.content.Context;

import app.context.AppContext;
import net.calnevio.store.util.ToastUtil;

/**
 * Toasts by text or string resource; without a context the application's is used.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId, int duration) {
        ToastUtil.showResToast(context, resId, duration);
    }

    public static void show(Context context, String msg, int duration) {
        ToastUtil.showToast(context, msg, duration);
    }

    public static void show(int resId, int duration) {
        ToastUtil.showResToast(AppContext.getApplication(), resId, duration);
    }
}
