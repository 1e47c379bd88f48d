/*
 * Turns the system's screen broadcasts into local-push triggers, with one trigger name per action.
 * The static register method builds a three-action filter and keeps the single receiver in a
 * static field, so repeated calls never add a second receiver. onReceive then maps each delivered
 * action onto a LocalPushTriggerReceiver.triggerLocalPush call.
 */
package net.calnevio.store.runtime.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.context.AppContext;

import net.calnevio.store.runtime.service.LocalPushTriggerReceiver;

/**
 * Screen events as local-push trigger sources: screen on is "ScreenOn", screen off "LockScreen",
 * unlock "UnlockScreen". Registered once on the application context; later calls do nothing.
 */
public class ScreenOnReceiver extends BroadcastReceiver {

    /**
     * Non-null once registration is done. It is never cleared here, so the receiver stays
     * registered for the life of the process.
     */
    private static ScreenOnReceiver registered;

    /**
     * Synchronized, so two threads that both see null cannot register two receivers.
     */
    public static synchronized void register() {
        if (registered != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registered = new ScreenOnReceiver();
        // The application context outlives every screen, so the events keep arriving whichever
        // activity is open.
        AppContext.getApplication().registerReceiver(registered, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action falls through every branch and triggers nothing.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LocalPushTriggerReceiver.triggerLocalPush(context, "ScreenOn");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LocalPushTriggerReceiver.triggerLocalPush(context, "LockScreen");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // ACTION_USER_PRESENT arrives when the keyguard is passed, after screen on, so one
            // unlock can trigger both ScreenOn and UnlockScreen.
            LocalPushTriggerReceiver.triggerLocalPush(context, "UnlockScreen");
        }
    }
}
