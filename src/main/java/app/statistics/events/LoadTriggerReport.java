/*
 * Sends an aha_trigger_load event carrying only the base bundle built from the event, with no
 * report-specific keys.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 加载触发统计
 */
public class LoadTriggerReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        AthenaReporter.sendEvent("aha_trigger_load",
                7714, params);
    }
}
