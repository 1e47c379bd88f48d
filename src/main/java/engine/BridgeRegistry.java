package engine;

import android.annotation.SuppressLint;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.json2.JsonParser;

/**
 * The bridge of one WebView: the page calls {@code window.NativeBridge.invoke(uri, argsJson,
 * callbackId)} with a uri whose path names a bridge method ({@code bridge://call/storage/get}); the
 * call goes to the registered clients' listeners in turn until one has the method. Results come
 * back through {@code window.NativeBridgeCallback(callbackId, resultJson, keepCallback)}.
 * The method tables of scanned classes are kept once for all clients (copyMethodCache/addMethodCache).
 */
public class BridgeRegistry {
    public static final String JS_NAME = "NativeBridge";
    public static final String JS_CALLBACK = "NativeBridgeCallback";

    private static final Map<WebView, BridgeRegistry> REGISTRIES = new WeakHashMap<>();
    private static final ArrayMap<Class<?>, MethodInfo[]> METHOD_CACHE = new ArrayMap<>();

    private final WebView webView;
    private final JsonParser converter;
    private final List<EngineListener> listeners = new CopyOnWriteArrayList<>();

    private BridgeRegistry(WebView webView, JsonParser converter) {
        this.webView = webView;
        this.converter = converter;
    }

    /** The WebView's registry; the first call adds the JS interface to the WebView. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static BridgeRegistry create(WebView webView, JsonParser converter) {
        synchronized (REGISTRIES) {
            BridgeRegistry registry = REGISTRIES.get(webView);
            if (registry == null) {
                registry = new BridgeRegistry(webView, converter);
                REGISTRIES.put(webView, registry);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(registry, JS_NAME);
            }
            return registry;
        }
    }

    public void register(EngineListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public JsonParser getConverter() {
        return converter;
    }

    public WebView getWebView() {
        return webView;
    }

    public ArrayMap<Class<?>, MethodInfo[]> copyMethodCache() {
        synchronized (METHOD_CACHE) {
            return new ArrayMap<>(METHOD_CACHE);
        }
    }

    public void addMethodCache(ArrayMap<Class<?>, MethodInfo[]> cache) {
        synchronized (METHOD_CACHE) {
            METHOD_CACHE.putAll(cache);
        }
    }

    /** Called by the page (on the WebView's JS thread). */
    @JavascriptInterface
    public void invoke(String uri, String args, String callbackId) {
        for (EngineListener listener : listeners) {
            if (listener.dispatch(uri, args, callbackId)) {
                return;
            }
        }
        if (!listeners.isEmpty()) {
            listeners.get(0).fail(callbackId, -1, "no bridge method for " + uri);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** Drops the WebView's registry and its listeners, and removes the JS interface. */
        public static void unregister(WebView webView) {
            BridgeRegistry registry;
            synchronized (REGISTRIES) {
                registry = REGISTRIES.remove(webView);
            }
            if (registry != null) {
                registry.listeners.clear();
                webView.removeJavascriptInterface(JS_NAME);
            }
        }
    }
}
