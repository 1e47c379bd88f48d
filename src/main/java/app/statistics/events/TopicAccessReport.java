package app.statistics.events;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 专题访问统计
 * 在公共参数基础上提取 Element(0) 的 slide 参数
 */
public class TopicAccessReport {
    /**
     * Base bundle, the Element(0) item params, then slide when it is non-empty. Sent as
     * topic_access.
     */
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);

        // Element(0) 基础参数: item_type, item_id, item_style 等
        EventBundleHelper.fillItemParams(params, event);

        // 补充 slide 参数
        String slide = event.getElement(0).getExtra("slide");
        // An empty slide is left out instead of being sent blank.
        if (!TextUtils.isEmpty(slide)) {
            params.putString("slide", slide);
        }

        AthenaReporter.sendEvent("topic_access",
                7714, params);
    }
}
