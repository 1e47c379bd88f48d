package net.calnevio.store.sunbird;

import android.os.Bundle;

import app.statistics.events.EventBundleBuilder;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * Sends the events of the points centre ("sunbird") pages and entrances as "sunbird_access", with
 * the value the caller adds (a load time or a task name) under "value".
 */
public final class SunbirdReporter {

    private SunbirdReporter() {
    }

    /** An event the client dropped (null from buildEvent) is not sent. */
    public static void report(Event event, Object value) {
        if (event == null) {
            return;
        }
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        if (value != null) {
            params.putString("value", String.valueOf(value));
        }
        AthenaReporter.sendEvent("sunbird_access", 7714, params);
    }
}
