/*
 * Called from WebView JavaScript to report a blank page. Empty URLs and "null/" are skipped;
 * otherwise an event named with the check time is sent along with the URL.
 */
package app.webview2

import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import app.error.DownloadStateDaoImpl
import app.tracking.EventReporter

class BlankPageReporter {
    @JavascriptInterface
    fun reportBlank(url: String, checkTime: String) {
        try {
            if (url.isEmpty() || TextUtils.equals(url, "null/")) {
                DownloadStateDaoImpl.log("NetworkMonitor", "reportBlank--url.isEmpty()")
                return
            }
            // For checkTime "3", the event name is webview_moniter_open_blank_3.
            EventReporter.reportEvent("webview_moniter_open_blank_$checkTime", url)
        } catch (e: java.lang.Exception) {
            DownloadStateDaoImpl.log(Log.getStackTraceString(e))
        }
    }
}
