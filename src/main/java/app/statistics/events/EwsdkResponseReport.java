/*
 * Sends an aha_ewsdk_response event carrying only the base bundle built from the event, with no
 * report-specific keys.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * EWSDK响应统计
 */
public class EwsdkResponseReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        AthenaReporter.sendEvent("aha_ewsdk_response",
                7714, params);
    }
}
