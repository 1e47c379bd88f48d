/*
 * Sends an h5play_access event carrying only the base bundle built from the event, with no
 * report-specific keys.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * H5 Play Access 统计
 */
public class H5PlayAccessReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        AthenaReporter.sendEvent("h5play_access",
                7714, params);
    }
}
