/*
 * Sends an aha_trigger_localpush event carrying only the base bundle built from the event, with no
 * report-specific keys.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 本地推送触发统计
 */
public class LocalPushTriggerReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        AthenaReporter.sendEvent("aha_trigger_localpush",
                7714, params);
    }
}
