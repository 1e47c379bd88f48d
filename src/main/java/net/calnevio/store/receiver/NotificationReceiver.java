package net.calnevio.store.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.calnevio.store.repo.impl.AhaUpgradeManager;

/**
 * Buttons of the upgrade notifications: update or cancel the app upgrade, and grant or refuse
 * silent upgrades.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("upgrade_aha_agree".equals(action) || "upgrade_aha_cancel".equals(action)) {
            AhaUpgradeManager.getInstance().onNotificationAction("upgrade_aha_agree".equals(action));
        } else if ("silence_upgrade_nty_agree".equals(action) || "silence_upgrade_nty_cancel".equals(action)) {
            AhaUpgradeManager.getInstance().onAuthResult("silence_upgrade_nty_agree".equals(action));
        }
    }
}
