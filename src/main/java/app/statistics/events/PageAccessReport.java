/*
 * Reports a page visit as page_access, sending the base bundle plus the common parameters and,
 * when non-empty, the slide extra of element 0.
 */
package app.statistics.events;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 页面访问统计
 * 在公共参数基础上提取 Element(0) 的 slide 参数
 */
public class PageAccessReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);

        EventBundleHelper.fillCommonParams(params, event);

        // Element 0 is read without a null check.
        String slide = event.getElement(0).getExtra("slide");
        if (!TextUtils.isEmpty(slide)) {
            params.putString("slide", slide);
        }

        AthenaReporter.sendEvent("page_access",
                7714, params);
    }
}
