/*
 * Sends the three preload stages, preload_trigger, preload_start and preload_finish, each with the
 * base bundle plus the item parameters of element 0. The three methods differ only in event name,
 * and nothing here enforces an order among them.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 预加载统计: preload_trigger/preload_start/preload_finish
 */
public class PreloadReport {
    /**
     * preload_trigger
     */
    public static void reportTrigger(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        // fillItemParams already ran inside the base bundle before the event-level version_code
        // extra. Running it again means a non-empty version_code on element 0 wins in these
        // reports.
        EventBundleHelper.fillItemParams(params, event);
        AthenaReporter.sendEvent("preload_trigger",
                7714, params);
    }

    /**
     * preload_start
     */
    public static void reportStart(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        EventBundleHelper.fillItemParams(params, event);
        AthenaReporter.sendEvent("preload_start",
                7714, params);
    }

    /**
     * preload_finish
     */
    public static void reportFinish(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        EventBundleHelper.fillItemParams(params, event);
        AthenaReporter.sendEvent("preload_finish",
                7714, params);
    }
}
