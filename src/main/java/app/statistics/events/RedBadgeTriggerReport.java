/*
 * Sends trigger_aha_redbadge with exactly the base bundle built from the event, adding no
 * report-specific keys.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 红点触发统计
 */
public class RedBadgeTriggerReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        AthenaReporter.sendEvent("trigger_aha_redbadge",
                7714, params);
    }
}
