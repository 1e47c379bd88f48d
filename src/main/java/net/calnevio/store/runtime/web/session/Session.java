/*
 * Wraps one pooled WebView set up for one H5 game. The constructor acquires the WebView, looks up
 * a cached main directory for the link, and attaches the event client, optional cache rules and
 * the JS interface; run then loads the page once. Status, ready, error and attached are guarded by
 * the session's monitor. Status moves only to equal or higher priority until reset. destroy
 * returns the link's cache entry and the WebView.
 */
package net.calnevio.store.runtime.web.session;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import velmetro.VelmeTro;

import app.context.AppContext;
import app.storage.KvStores;
import status.InitStatus;
import status.ProgressEvent;
import status.SessionStatus;
import app.webcache.WebViewCallback;
import app.webgame.GameWebViewClient;
import app.webgame.UserAgentResolver;
import app.webview.WebViewMonitor;

import ixnoria.OfflineSdkInterceptor;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.helper.loadingTrack.LoadingTrace;
import net.calnevio.store.runtime.helper.loadingTrack.Path;
import net.calnevio.store.runtime.task.H5LoadCache;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.view.fragment.H5GameLoadingFragment;
import net.calnevio.store.runtime.web.webview.CacheWebView;
import net.calnevio.store.thread.ThreadUtils;

import network.NetworkMonitor;
import netcache.NetworkCacheListener;

import webcache.WebCacheConfig;

import webview.WebViewPool;

public class Session implements WebSession {

    private static final boolean DEBUG = GameLoader.DEBUG;

    private final GameWebViewClient eventListener;
    private final CacheWebView webView;
    private final VelmeTro jsInterface;
    private final H5GameArgument argument;
    private final WebViewPool webViewPool;
    private final String mainDir;

    /**
     * Starts as InitStatus; replaced only through updateStatus or resetStatus.
     */
    private SessionStatus status;
    /**
     * Computed on the first run and kept across reset, so a rerun reloads the same URL without
     * resolving the user agent again.
     */
    private volatile String currentUrl;
    private boolean ready;
    private boolean started;
    private boolean attached;
    private boolean error;

    public Session(H5GameArgument argument, WebViewPool webViewPool) {
        this.status = new InitStatus();
        this.webViewPool = webViewPool;
        this.argument = argument;
        // The WebView acquisition is timed in the loading trace only when a trace was started for
        // this game id.
        Path path = LoadingTrace.getPath(argument.gameId);
        if (path != null) {
            if (DEBUG) {
                Log.d("GameLoader", "obtainWebViewStart () -> " + System.currentTimeMillis());
            }
            path.markWebViewStart();
        }
        webView = webViewPool.acquire(AppContext.getApplication(), true);
        if (path != null) {
            if (DEBUG) {
                Log.d("GameLoader", "obtainWebViewEnd () -> " + System.currentTimeMillis());
            }
            path.markWebViewEnd();
        }
        // Thrown from the constructor; GameLoader.getOrCreateSession catches it and stores no
        // session.
        if (webView == null) {
            throw new RuntimeException("webview is null .");
        }
        webView.setWebViewClient();
        webView.setWebChromeClient();
        webView.setBackgroundColor(Color.BLACK);

        String url = argument.link;
        if (DEBUG) {
            long time = System.currentTimeMillis();
            this.mainDir = H5LoadCache.getInstance().acquireByUrl(url);
            Log.d("GameLoader", "cacheAbility()  mainDir = " + mainDir
                    + " link is " + url + " , spend time " + (System.currentTimeMillis() - time));
        } else {
            // A null mainDir means no local package for this link; hasCache and configureCache
            // branch on it.
            this.mainDir = H5LoadCache.getInstance().acquireByUrl(url);
        }
        this.eventListener = new GameWebViewClient(null, this, argument.link, argument.gameId);
        this.webView.setEventListener(eventListener);
        // Resource caching is set up only when cacheEnable is 1, with the game id parsed from the
        // link as cache directory and the link as tag.
        if (argument.cacheEnable == 1) {
            String gameId = H5PackageManager.getGameIdFromUrl(url);
            WebCacheConfig.Builder configBuilder = new WebCacheConfig.Builder(AppContext.getApplication())
                    .setCacheDir(gameId)
                    .setTag(url);
            configureCache(configBuilder, argument.gameId);
            webView.setCacheAbility(configBuilder.build());
        }

        jsInterface = new VelmeTro();
        bindJsInterface(jsInterface, argument.gameId);
    }

    private void bindJsInterface(VelmeTro jsInterface, int gameId) {
        webView.addJsInterface(jsInterface, gameId);
    }

    private void configureCache(WebCacheConfig.Builder configBuilder, int gameId) {
        boolean hasCache = hasCache();
        // This holds the stored "h5CloseResourceCache" flag, false when unset.
        boolean cacheEnable = KvStores.defaultStore().getBoolean("h5CloseResourceCache", false);
        // With a local package, URLs under mainDir are matched, two offline interceptors are
        // added, and on a network named "2G" a NetworkCacheListener replaces the default handler.
        // Without a package, the default handler is added only when the stored flag is false, so a
        // true flag leaves no handler.
        if (hasCache) {
            configBuilder.addUrlRule(mainDir);
            configBuilder.addInterceptor(new OfflineSdkInterceptor(gameId));
            configBuilder.addInterceptor(new H5GameLoadingFragment.OfflineResourceClient(gameId));
            if (TextUtils.equals(NetworkMonitor.getGeneralName(), "2G")) {
                configBuilder.addInterceptor(new NetworkCacheListener());
            } else {
                configBuilder.withDefaultHandler();
            }
        } else {
            if (!cacheEnable) {
                configBuilder.withDefaultHandler();
            }
        }

        if (DEBUG) {
            Log.d("GameLoader", "cacheEnable = " + cacheEnable + " , hasCache " + hasCache + " , main dir " + mainDir);
        }
    }

    public static Session create(H5GameArgument config, WebViewPool pool) {
        return new Session(config, pool);
    }

    private void loadPage(String url) {
        Path path = LoadingTrace.getPath(argument.gameId);
        if (path != null) {
            path.markMsuds();
        }
        boolean useOfflineCache = false;
        // Offline-cache mode is chosen when there is no local package and the network type is -1;
        // in that mode the WebView monitor is not attached.
        if (!hasCache() && NetworkMonitor.getNetType() == -1) {
            useOfflineCache = true;
        }
        if (!useOfflineCache) {
            WebViewMonitor.attach(webView, url);
        }
        if (path != null) {
            path.markMsude();
        }
        if (path != null) {
            path.markLastUserStop();
        }
        webView.loadUrl(url);
    }

    private void resetStatus() {
        // Sets InitStatus directly, skipping updateStatus's priority check; after construction
        // this is the only way status can move back.
        synchronized (this) {
            status = new InitStatus();
        }
    }

    private void markAttached() {
        synchronized (this) {
            attached = true;
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public String getMainDir() {
        return mainDir;
    }

    @Override
    public void dispatchEvent(WebViewCallback callback) {
        eventListener.setDelegate(callback);
    }

    @Override
    public VelmeTro getJsInterface() {
        return jsInterface;
    }

    @Override
    public void destroy() {
        if (DEBUG) {
            Log.d("GameLoader", "destroy () ->");
        }
        H5LoadCache.getInstance().releaseByUrl(argument.link);
        webViewPool.release(webView);
    }

    @Override
    public void reset() {
        // Clears ready, status and started so the next run loads again; currentUrl, error and
        // attached keep their values.
        synchronized (this) {
            ready = false;
            resetStatus();
            started = false;
        }
    }

    @Override
    public boolean isReady() {
        synchronized (this) {
            return ready;
        }
    }

    @Override
    public void loadBlank() {
        // WebView calls must run on the main thread, so the empty document with no base URL is
        // loaded there.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            }
        });
    }

    @Override
    public SessionStatus getStatus() {
        if (DEBUG) {
            Log.d("GameLoader", "getStatus () -> ");
        }
        synchronized (this) {
            return this.status;
        }
    }

    @Override
    public void attach(FrameLayout container) {
        try {
            if (DEBUG) {
                Log.d("GameLoader", "attach () -> ");
            }
            // A View can have only one parent, so the WebView is removed from any earlier
            // container before this one adds it.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            container.addView(webView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            // The WebView is tied to the activity only when the container's context is a
            // BaseActivity.
            if (container.getContext() instanceof BaseActivity) {
                webView.attach((BaseActivity) container.getContext());
            }
            // Any exception above skips this, so attached stays false.
            markAttached();
        } catch (Exception ignore) {
        }
    }

    @Override
    public Game getGame() {
        return H5GameArgument.toGame(argument);
    }


    /**
     * True when a main directory was found for the link at construction.
     */
    public boolean hasCache() {
        return mainDir != null;
    }

    @Override
    public boolean hasError() {
        synchronized (this) {
            return error;
        }
    }

    /** Marks that the page reported an error. */
    public void setError() {
        synchronized (this) {
            error = true;
        }
    }

    public void markReady() {
        synchronized (this) {
            ready = true;
        }
    }

    @Override
    public void run() {
        if (DEBUG) {
            Log.d("GameLoader", "run () -> ");
        }
        // A second run before reset returns at once.
        if (started) {
            return;
        }
        Path path = LoadingTrace.getPath(argument.gameId);
        if (path != null) {
            path.markDus();
        }
        String url = argument.link;
        Uri uri = UserAgentResolver.parseUri(url);
        // Only on the first run: a non-empty user agent resolved from the URI replaces the
        // default, and appendFragment may extend the URL.
        if (currentUrl == null) {
            if (uri != null) {
                String userAgent = UserAgentResolver.getUserAgent(uri);
                if (!TextUtils.isEmpty(userAgent)) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setUserAgentString(userAgent);
                }
                url = UserAgentResolver.appendFragment(uri, url);
            }
            currentUrl = url;
        }
        webView.setCanRecycle(false);
        if (path != null) {
            path.markDue();
        }
        loadPage(currentUrl);
        // Progress 0 is published after loadUrl is issued; updateStatus drops it if the current
        // status has higher priority.
        updateStatus(new ProgressEvent(0));
        started = true;
    }

    public void updateStatus(SessionStatus newStatus) {
        if (newStatus == null) {
            return;
        }
        SessionStatus preStatus;
        synchronized (this) {
            preStatus = this.status;
            // Equal priority still replaces the status. Example: with current priority 2, a new
            // priority 1 is dropped and 2 or 3 is stored.
            if (newStatus.getPriority() < preStatus.getPriority()) {
                return;
            }
            this.status = newStatus;
        }
    }

}
