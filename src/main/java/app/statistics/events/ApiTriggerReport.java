/*
 * Sends an aha_trigger_api event whose parameters are exactly the base bundle built from the
 * event, with no extra keys.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * API触发统计
 */
public class ApiTriggerReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        AthenaReporter.sendEvent("aha_trigger_api",
                7714, params);
    }
}
