/*
 * Reports an H5 download as aha_h5_download, sending the base bundle plus the first, ts_s, ts_f,
 * ts_create and d_progress timing extras.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.AthenaReporter;

/**
 * H5 下载统计
 */
public class H5DownloadReport {
    public static void report(Event event) {
        Bundle params = EventBundleBuilder.buildBaseBundle(event);
        EventBundleHelper.fillTimingParams(params, event);
        AthenaReporter.sendEvent("aha_h5_download",
                7714, params);
    }
}
