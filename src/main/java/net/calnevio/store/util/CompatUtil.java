/*
 * Wraps PendingIntent creation and broadcast receiver registration so callers need not branch on
 * API level. A newer overload is used only when Build.VERSION.SDK_INT reaches the level that
 * introduced it; otherwise the older one runs. Each method catches every Throwable, so a failed
 * registration is silent.
 */
package net.calnevio.store.util;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

public class CompatUtil {

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        try {
            // From API 34 the intent gets options that allow background activity starts; an older
            // API, or any Throwable there, falls through to the plain getActivity below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return PendingIntent.getActivity(context, requestCode, intent, flags, ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle());
            }
        } catch (Throwable e) {
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static void registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
        }
    }

    /**
     * Alias for registerReceiverWithFlag with exported set to false.
     */
    public static void registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        registerReceiverWithFlag(context, receiver, intentFilter, false);
    }

    public static void registerReceiverWithPermission(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, String permission, Handler handler, boolean exported) {
        try {
            // On API 33+ the exported choice becomes RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED;
            // below that the older overload takes no flags, so the choice has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, permission, handler, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter, permission, handler);
            }
        } catch (Throwable e) {
        }
    }

    public static void registerReceiverWithFlag(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, boolean exported) {
        // A null context or receiver is a silent no-op rather than an exception.
        if (context == null || receiver == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiverSafely(context, receiver, intentFilter);
            }
        } catch (Throwable e) {
        }
    }

}
