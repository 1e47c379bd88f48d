/*
 * Broadcast receiver that records whether the home key was pressed. It listens for
 * ACTION_CLOSE_SYSTEM_DIALOGS and sets a public flag when the "reason" extra is "homekey".
 */
package net.calnevio.store.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.calnevio.store.util.CompatUtil;

public class HomeWatcherReceiver extends BroadcastReceiver {

    /**
     * Only onReceive changes this, and nothing in this class sets it back to false.
     */
    public boolean homeKeyPressed;

    /**
     * Builds a new receiver, registers it for close-system-dialog broadcasts through CompatUtil,
     * and returns it. Pass the same instance to unregister.
     */
    public static HomeWatcherReceiver register(@NonNull Context context) {
        final HomeWatcherReceiver receiver = new HomeWatcherReceiver();
        CompatUtil.registerReceiverWithFlag(context,
                receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), true
        );
        return receiver;
    }

    public static void unregister(@NonNull Context context, HomeWatcherReceiver receiver) {
        // Must receive the instance that register returned.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        // TextUtils.equals tolerates a null extra, so a broadcast without a reason leaves the flag
        // as it was.
        if (TextUtils.equals("homekey", reason)) {
            this.homeKeyPressed = true;
        }
    }
}
