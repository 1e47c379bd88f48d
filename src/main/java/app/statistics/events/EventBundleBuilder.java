/*
 * Builds the base bundle that most reports start from: event-level fields such as action, result,
 * network type, error, duration and the reason extra, followed by everything
 * EventBundleHelper.fillCommonParams adds. reportAppTrigger takes that bundle, adds the timing
 * extras and sends it as trigger_aha_app.
 */
package app.statistics.events;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 事件参数构建工具 - Bundle 版本
 */
public class EventBundleBuilder {

    /**
     * 构建事件基础参数
     */
    public static Bundle buildBaseBundle(Event event) {
        Bundle params = new Bundle();

        // Element 0 is fetched up front and dereferenced whenever action is Show, so the event
        // must provide it.
        Element element0 = event.getElement(0);
        // actionModule <- [action]
        if (!TextUtils.isEmpty(event.action)) {
            // A Show on an element of type Page goes out as PageEnter, while any other non-empty
            // action, such as Click on a Card, passes through unchanged.
            if ("Show".equals(event.action)
                    && "Page".equals(element0.type)) {
                // 页面访问需要特殊处理,需要透出为 PageEnter
                params.putString("actionModule", "PageEnter");
            } else {
                params.putString("actionModule", event.action);
            }
        }

        // result <- [result]
        if (!TextUtils.isEmpty(event.result)) {
            params.putString("result", event.result);
        }

        // netType <- [netType]
        if (!TextUtils.isEmpty(event.netType)) {
            params.putString("netType", event.netType);
        }

        // resultError <- [resultError]
        if (!TextUtils.isEmpty(event.resultError)) {
            params.putString("resultError", event.resultError);
        }

        // durTime <- [durTime]
        Long durTime = event.durTime;
        // durTime is boxed, so null means no duration and the key is left out; fillCommonParams
        // later writes the same value again.
        if (durTime != null) {
            params.putLong("durTime", durTime);
        }

        String reason = event.getExtra("reason");
        if (!TextUtils.isEmpty(reason)) {
            params.putString("reason", reason);
        }

        // 填充公共参数，如 from, from_xxx 等
        EventBundleHelper.fillCommonParams(params, event);

        return params;
    }

    /**
     * trigger_aha_app
     */
    public static void reportAppTrigger(Event event) {
        // On top of the base bundle this report adds the first, ts_s, ts_f, ts_create and
        // d_progress extras, which the common set does not include.
        Bundle params = buildBaseBundle(event);
        EventBundleHelper.fillTimingParams(params, event);
        AthenaReporter.sendEvent("trigger_aha_app",
                7714, params);
    }
}
