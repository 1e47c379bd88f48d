package net.calnevio.store.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Carries, in its manifest meta-data, the Initializer classes that StartupManager runs at start;
 * it handles no broadcast itself.
 */
public class InitializeComponentsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
