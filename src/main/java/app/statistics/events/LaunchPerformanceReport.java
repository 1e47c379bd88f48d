/*
 * Reports launch performance as aha_launch_performance. reportLaunchPerformance builds the base
 * bundle, then fillPerformanceParams adds five extras of element 0 (isFirstRes, dataSource,
 * thumbResult, thumb2Raw and extension), each only when non-empty.
 */
package app.statistics.events;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 应用启动性能统计
 * 额外从 Element(0) 中读取性能指标参数
 */
public class LaunchPerformanceReport {

    /**
     * 从 Element(0) 提取启动性能指标
     */
    public static void fillPerformanceParams(Bundle params, Event event) {
        // Element 0 is read without a null check, so the event must carry it.
        Element element = event.getElement(0);

        String isFirstRes = element.getExtra("isFirstRes");
        if (!TextUtils.isEmpty(isFirstRes)) {
            params.putString("isFirstRes", isFirstRes);
        }

        // dataSource is a separate key from data_source, which the base bundle fills from exprId2,
        // so the bundle can hold both.
        String dataSource = element.getExtra("dataSource");
        if (!TextUtils.isEmpty(dataSource)) {
            params.putString("dataSource", dataSource);
        }

        String thumbResult = element.getExtra("thumbResult");
        if (!TextUtils.isEmpty(thumbResult)) {
            params.putString("thumbResult", thumbResult);
        }

        String thumb2Raw = element.getExtra("thumb2Raw");
        if (!TextUtils.isEmpty(thumb2Raw)) {
            params.putString("thumb2Raw", thumb2Raw);
        }

        String extension = element.getExtra("extension");
        if (!TextUtils.isEmpty(extension)) {
            params.putString("extension", extension);
        }
    }

    public static void reportLaunchPerformance(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);

        // None of these keys is set by the base bundle, so they only add to it.
        fillPerformanceParams(params, event);

        AthenaReporter.sendEvent("aha_launch_performance",
                7714, params);
    }
}
