package app.error;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class DownloadRecordDao {

    private DownloadRecordDao() {
    }

    public static final int webview_monitor_id = R.id.webview_monitor_id;
}
