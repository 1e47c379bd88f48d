/*
 * Sends the caller-built bundle as aha_trigger_splashad without adding any parameters.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.statistics.AthenaReporter;

/**
 * 开屏广告触发统计
 * 直接上报调用方传入的参数
 */
public class SplashAdTriggerReport {
    public static void report(Bundle params) {
        AthenaReporter.sendEvent("aha_trigger_splashad",
                7714, params);
    }
}
