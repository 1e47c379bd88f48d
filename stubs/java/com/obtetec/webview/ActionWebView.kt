/*
 * Stand-in for the obtetec web library's ActionWebView (the VUID task page's WebView): the JS helpers
 * and the client registered (companion) before the page's views are made are installed on each
 * ActionWebView as it is created, with JavaScript on.
 */
package com.obtetec.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
class ActionWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        for ((name, helper) in jsHelpers) {
            addJavascriptInterface(helper, name)
        }
        client?.let { this.setWebViewClient(it) }
    }

    companion object {
        private val jsHelpers = LinkedHashMap<String, JsHelper>()
        private var client: WebViewClient? = null

        @JvmStatic
        fun registerJsHelper(name: String, helper: JsHelper) {
            jsHelpers[name] = helper
        }

        fun setWebViewClient(webViewClient: WebViewClient) {
            client = webViewClient
        }
    }
}
