package net.calnevio.store.gameweb.webview;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webcache.CacheChromeClient;
import app.webcache.CacheWebViewClient;
import app.webcache.WebViewCallback;
import webcache.WebCacheConfig;

/**
 * WebView of the H5 games: page events go to one WebViewCallback through the cache clients, and
 * with a WebCacheConfig its requests are answered from the game's offline cache. A subclass builds
 * its JS bridge in initAfter (run at construction) and drops it in clearAfter (run by clear, when
 * the view goes back to the pool); useTimes counts how often the pool handed it out.
 */
public abstract class GameBaseWebView extends WebView {
    public static final boolean LOGGABLE = Log.isLoggable("CacheWebView", Log.DEBUG);

    private final CacheWebViewClient webViewClient = new CacheWebViewClient();
    private final CacheChromeClient chromeClient = new CacheChromeClient();
    private WebCacheConfig cacheConfig;
    private int useTimes;

    public GameBaseWebView(Context context) {
        super(context);
        init();
    }

    public GameBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        initAfter();
    }

    public abstract Application application();

    public abstract void initAfter();

    public abstract void clearAfter();

    /** Routes page events through the cache client (and its offline cache, when set). */
    public void setWebViewClient() {
        setWebViewClient(webViewClient);
    }

    public void setWebChromeClient() {
        setWebChromeClient(chromeClient);
    }

    public void setEventListener(WebViewCallback listener) {
        webViewClient.setCallback(listener);
        chromeClient.setListener(listener);
    }

    public void setCacheAbility(WebCacheConfig config) {
        cacheConfig = config;
        webViewClient.setResourceInterceptor(config);
    }

    protected void loadUrlInternal(String url) {
        WebCacheConfig config = cacheConfig;
        if (config != null) {
            config.getWebHandler().loadUrl(this, url);
        } else {
            loadUrl(url);
        }
    }

    /** Forgets the listener and cache of the last game, and lets the subclass drop its bridge. */
    public void clear() {
        setEventListener(null);
        setCacheAbility(null);
        clearAfter();
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void incrementUseTimes() {
        useTimes++;
    }
}
