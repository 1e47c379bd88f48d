/*
 * Reports a cache trigger as aha_trigger_cache, sending the base bundle plus the status and Scene
 * extras of the event's element 0, each added only when non-empty.
 */
package app.statistics.events;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 缓存触发统计
 * 额外读取 Element(0) 中的 status 和 Scene
 */
public class CacheTriggerReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);

        // Element 0 is read without a null check, so the event must carry it.
        Element element = event.getElement(0);
        String status = element.getExtra("status");
        if (!TextUtils.isEmpty(status)) {
            params.putString("status", status);
        }
        String scene = element.getExtra("Scene");
        if (!TextUtils.isEmpty(scene)) {
            params.putString("Scene", scene);
        }

        AthenaReporter.sendEvent("aha_trigger_cache",
                7714, params);
    }
}
