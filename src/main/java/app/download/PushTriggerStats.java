/*
 * Copies the local push trigger A/B config value into the analytics reporter's extras under a
 * fixed key.
 */
package app.download;

import net.calnevio.store.ahacomponent.config.LegacyConfig;
import net.calnevio.store.statistics.AthenaReporter;

public class PushTriggerStats {

    private static void reportTrigger(String key, String requestManually) {
        // Only A or B, in any letter case, is stored. Any other value, null included, removes the
        // key, so an earlier value does not remain.
        if ("A".equalsIgnoreCase(requestManually) || "B".equalsIgnoreCase(requestManually)) {
            AthenaReporter.putExtra(key, requestManually);
        } else {
            AthenaReporter.removeExtra(key);
        }
    }

    public static void onLaunchPrepared() {
    }

    public static void onLaunchFinished() {
    }

    public static void reportLocalPushTrigger() {
        String requestManually = LegacyConfig.getString("localPushTriggerAB");
        reportTrigger("lptriggerabtest", requestManually);
    }

}
