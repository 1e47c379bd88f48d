/*
 * Reports load failures and, optionally, blank pages for WebViews as tracking events. attach
 * creates a WebPageBean, stores it in monitors under its traceId and tags the view with that id.
 * Each error callback reads the tag back, finds the bean and reports only failures whose URL
 * starts with the page's main URL. With webBlankSwitch on, attach also enables JavaScript and a
 * bridge object, and onPageFinished injects a script that calls back through it. attach and every
 * callback catch all throwables and log the stack trace instead of rethrowing.
 */
package app.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.error.DownloadRecordDao
import app.error.DownloadStateDaoImpl
import app.tracking.EventReporter
import app.webview2.BlankPageReporter
import app.webview2.WebErrorMessages
import app.webview2.WebPageBean
import org.json.JSONObject

object WebViewMonitor {
    /**
     * Maps traceId to the bean for each attached view; the callbacks find entries here through the
     * view's tag.
     */
    private val monitors = mutableMapOf<String,WebPageBean>()

    /**
     * Read at attach and again at each page finish, so set it before attach. If it is switched on
     * later, the script runs, but the bridge was never added and its call fails inside the
     * script's own catch.
     */
    private var webBlankSwitch = false

    @JvmStatic
    fun attach(webView: WebView, url: String) {
        try {
            val settings = webView.settings
            // The blank-page script and the reporting interface both need JavaScript, so it is
            // turned on only while the blank switch is on.
            if (webBlankSwitch) settings.javaScriptEnabled = true

            val webBean = WebPageBean()
            webBean.url = url
            // The callbacks receive only the WebView, so this tag is their one route back to the
            // bean in monitors.
            webView.setTag(DownloadRecordDao.webview_monitor_id, webBean.traceId)
            monitors[webBean.traceId] = webBean

            // The name must match the one the injected script calls. Android exposes an added
            // interface only from the next page load, so attach has to run before the URL is
            // loaded.
            if (webBlankSwitch) webView.addJavascriptInterface(BlankPageReporter(), "WebViewMonitorInterface")

            val json = JSONObject()
            json.put("main_url", webBean.url)
            json.put("web_id", webBean.traceId)
            json.put("web_blank_switch", webBlankSwitch)
            val jsonStr = json.toString()
            EventReporter.reportEvent("webview_moniter_open_count", jsonStr)
        } catch (t: Throwable) {
            // Failures are logged as a stack trace and swallowed; the callbacks below do the same.
            DownloadStateDaoImpl.log(android.util.Log.getStackTraceString(t))
        }
    }

    @JvmStatic
    fun setWebBlankSwitch(value: Boolean) {
        webBlankSwitch = value
    }

    /**
     * Prefix test: with loadUrl "x/page", "x/page?id=2" matches but "x/app.js" does not, so
     * failures on other paths are ignored.
     */
    fun matchesMainUrl(loadUrl: String, url: String): Boolean = url.startsWith(loadUrl)

    /**
     * Called for each finished load, so every navigation schedules a fresh set of blank checks.
     */
    fun onPageFinished(view: WebView?, url: String?, favicon: Bitmap?) {
        try {
            injectBlankScreenScript(view)
        } catch (t: Throwable) {
            DownloadStateDaoImpl.log(android.util.Log.getStackTraceString(t))
        }
    }

    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        try {
            // For a view never passed to attach the tag is absent, the as? cast gives null and the
            // map lookup finds nothing, so nothing is reported.
            val traceId = view?.getTag(DownloadRecordDao.webview_monitor_id) as? String
            val monitor = monitors[traceId] ?: return
            if (TextUtils.isEmpty(failingUrl)) return
            if (!matchesMainUrl(monitor.url, failingUrl ?: "")) return

            val jsonObject = JSONObject()
            jsonObject.put("main_url", monitor.url)
            jsonObject.put("error_type", "error")
            jsonObject.put("web_id", monitor.traceId)
            val errorCodeString = errorCode.toString()

            val errorMessages: String =
                    WebErrorMessages.INSTANCE.netErrorMessages[errorCode] ?: "unknown error"

            val jsonStr = jsonObject.toString()
            // All four callbacks send this same event shape, differing only in the code, the
            // message and error_type.
            EventReporter.reportDetailedEvent(
                    "webview_moniter_error",
                    "0",
                    errorCodeString,
                    errorMessages,
                    "",
                    jsonStr,
            )
        } catch (t: Throwable) {
            DownloadStateDaoImpl.log(android.util.Log.getStackTraceString(t))
        }
    }

    fun onResourceError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
    ) {
        try {
            val traceId = view?.getTag(DownloadRecordDao.webview_monitor_id) as? String
            val monitor = monitors[traceId] ?: return

            // A null request becomes the text "null" rather than an empty string, so it passes the
            // emptiness check and reaches the prefix test.
            val url = request?.url.toString()
            if (TextUtils.isEmpty(url)) return
            if (!matchesMainUrl(monitor.url, url)) return

            val jsonObject = JSONObject()
            jsonObject.put("main_url", monitor.url)
            jsonObject.put("error_type", "error")
            jsonObject.put("web_id", monitor.traceId)
            val errorCodeString = error?.errorCode.toString()

            val errorMessages: String =
                    WebErrorMessages.INSTANCE.netErrorMessages[error?.errorCode] ?: "unknown error"

            val jsonStr = jsonObject.toString()
            EventReporter.reportDetailedEvent(
                    "webview_moniter_error",
                    "0",
                    errorCodeString,
                    errorMessages,
                    "",
                    jsonStr,
            )
        } catch (t: Throwable) {
            DownloadStateDaoImpl.log(android.util.Log.getStackTraceString(t))
        }
    }

    fun onHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
    ) {
        try {
            val traceId = view?.getTag(DownloadRecordDao.webview_monitor_id) as? String
            val monitor = monitors[traceId] ?: return

            val url = request?.url.toString()
            if (TextUtils.isEmpty(url)) return
            if (!matchesMainUrl(monitor.url, url)) return

            val jsonObject = JSONObject()
            jsonObject.put("main_url", monitor.url)
            jsonObject.put("error_type", "error")
            jsonObject.put("web_id", monitor.traceId)

            // The HTTP status, such as 404, is looked up in the same netErrorMessages table as the
            // network error codes.
            val errorCodeString = errorResponse?.statusCode.toString()
            val errorMessages: String =
                    WebErrorMessages.INSTANCE.netErrorMessages[errorResponse?.statusCode] ?: "unknown error"

            val jsonStr = jsonObject.toString()
            EventReporter.reportDetailedEvent(
                    "webview_moniter_error",
                    "0",
                    errorCodeString,
                    errorMessages,
                    "",
                    jsonStr,
            )
        } catch (t: Throwable) {
            DownloadStateDaoImpl.log(android.util.Log.getStackTraceString(t))
        }
    }

    fun onSslError(view: WebView?, handler: android.webkit.SslErrorHandler?, error: SslError?) {
        try {
            val traceId = view?.getTag(DownloadRecordDao.webview_monitor_id) as? String
            val monitor = monitors[traceId] ?: return

            val url = error?.url.toString()
            if (TextUtils.isEmpty(url)) return
            if (!matchesMainUrl(monitor.url, url)) return

            val jsonObject = JSONObject()
            jsonObject.put("main_url", monitor.url)
            // Marked "ssl" so these reports can be told apart from the "error" type of the other
            // callbacks.
            jsonObject.put("error_type", "ssl")
            jsonObject.put("web_id", monitor.traceId)

            val errorCodeString = error?.primaryError.toString()
            val errorMessages: String =
                    WebErrorMessages.INSTANCE.sslErrorMessages[error?.primaryError] ?: "unknown ssl error"

            val jsonStr = jsonObject.toString()
            EventReporter.reportDetailedEvent(
                    "webview_moniter_error",
                    "0",
                    errorCodeString,
                    errorMessages,
                    "",
                    jsonStr,
            )
        } catch (t: Throwable) {
            DownloadStateDaoImpl.log(android.util.Log.getStackTraceString(t))
        }
    }

    // Checks the page centre after 5, 10 and 15 seconds and reports a blank page
    // through WebViewMonitorInterface.reportBlank
    private fun injectBlankScreenScript(view: WebView?) {
        if (view == null) return
        // The page counts as blank when the element at the centre point, or the element under that
        // point inside an iframe's document, is html or body. It also counts as blank when that
        // element is a canvas whose data URL is no longer than that of an empty canvas about the
        // size of the window. A blank result reports origin plus path and the label "5", "10" or
        // "15", and it leaves later checks scheduled, so one page can report up to three times. A
        // non-blank result cancels the 10- and 15-second checks that are still pending. Errors
        // inside the script are caught and ignored.
        if(webBlankSwitch)view.evaluateJavascript(
            """(function(){"use strict";let s=null,m=null,i=0;const r=e=>{try{const t=[Math.round(window.innerWidth/2),Math.round(window.innerHeight/2)],n=document.elementFromPoint(t[0],t[1]);let a=n==null?void 0:n.tagName.toLocaleLowerCase(),c=!1,l=0;switch(a){case"canvas":l=n.toDataURL().length;break;case"iframe":const o=n.contentDocument.elementFromPoint(t[0],t[1]);a=o.tagName.toLocaleLowerCase(),l=a==="canvas"?o.toDataURL().length:0;break;default:}if(["html","body"].indexOf(a)>-1?c=!0:a==="canvas"&&(i===0&&(i=u()),c=l<=i),c){const o=location.origin+location.pathname;WebViewMonitorInterface.reportBlank(o,e)}else clearTimeout(s),clearTimeout(m)}catch{}};function u(){try{const e=document.createElement("canvas");return e.width=window.innerWidth,e.height=window.innerHeight-55,e.toDataURL().length}catch{return 1e4}}setTimeout(()=>r("5"),5e3),s=setTimeout(()=>r("10"),1e4),m=setTimeout(()=>r("15"),15e3)})();
""".trimIndent(),
            null
        )
    }
}
