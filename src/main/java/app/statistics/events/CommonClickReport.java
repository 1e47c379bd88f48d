/*
 * Reports a click as aha_common_click from the common parameters plus the raw action, so unlike
 * the base bundle it carries no actionModule, result, netType, resultError or reason.
 */
package app.statistics.events;

import android.os.Bundle;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * 通用点击统计
 * 公共参数之外，额外需要 action 参数
 */
public class CommonClickReport {
    public static void report(Event event) {
        Bundle params = new Bundle();

        // 公共参数
        EventBundleHelper.fillCommonParams(params, event);

        // action <- [action]
        String action = event.action;
        // The action goes out unchanged, even a Show on a Page that the base bundle would rename.
        if (!TextUtils.isEmpty(action)) {
            params.putString("action", action);
        }

        AthenaReporter.sendEvent("aha_common_click",
                7714, params);
    }
}
