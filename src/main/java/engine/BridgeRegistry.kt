package engine

import android.annotation.SuppressLint
import android.util.ArrayMap
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.json2.JsonParser
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bridge of one WebView: the page calls `window.NativeBridge.invoke(uri, argsJson, callbackId)`
 * with a uri whose path names a bridge method (`bridge://call/storage/get`); the call goes to the
 * registered clients' listeners in turn until one has the method. Results come back through
 * `window.NativeBridgeCallback(callbackId, resultJson, keepCallback)`.
 * The method tables of scanned classes are kept once for all clients (copyMethodCache/addMethodCache).
 */
class BridgeRegistry private constructor(val webView: WebView, val converter: JsonParser) {

    private val listeners = CopyOnWriteArrayList<EngineListener>()

    fun register(listener: EngineListener) {
        listeners.addIfAbsent(listener)
    }

    fun copyMethodCache(): ArrayMap<Class<*>, Array<MethodInfo>> = synchronized(METHOD_CACHE) { ArrayMap(METHOD_CACHE) }

    fun addMethodCache(cache: ArrayMap<Class<*>, Array<MethodInfo>>) {
        synchronized(METHOD_CACHE) { METHOD_CACHE.putAll(cache) }
    }

    /** Called by the page (on the WebView's JS thread). */
    @JavascriptInterface
    fun invoke(uri: String?, args: String?, callbackId: String?) {
        for (listener in listeners) {
            if (listener.dispatch(uri, args, callbackId)) {
                return
            }
        }
        listeners.firstOrNull()?.fail(callbackId, -1, "no bridge method for $uri")
    }

    companion object {
        const val JS_NAME = "NativeBridge"
        const val JS_CALLBACK = "NativeBridgeCallback"

        private val REGISTRIES = WeakHashMap<WebView, WeakReference<BridgeRegistry>>()
        private val METHOD_CACHE = ArrayMap<Class<*>, Array<MethodInfo>>()

        /** The WebView's registry; the first call adds the JS interface to the WebView. */
        @JvmStatic
        @SuppressLint("JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled")
        fun create(webView: WebView, converter: JsonParser): BridgeRegistry = synchronized(REGISTRIES) {
            REGISTRIES[webView]?.get() ?: BridgeRegistry(webView, converter).also {
                REGISTRIES[webView] = WeakReference(it)
                webView.settings.javaScriptEnabled = true
                webView.addJavascriptInterface(it, JS_NAME)
            }
        }

        /** Drops the WebView's registry and its listeners, and removes the JS interface. */
        @JvmStatic
        fun unregister(webView: WebView) {
            val registry = synchronized(REGISTRIES) { REGISTRIES.remove(webView)?.get() } ?: return
            registry.listeners.clear()
            webView.removeJavascriptInterface(JS_NAME)
        }
    }
}
