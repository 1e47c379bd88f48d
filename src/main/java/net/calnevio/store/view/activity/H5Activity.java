/*
 * Hosts a single web page inside an activity. The address comes from the launching intent, or else
 * an inline HTML string is rendered. At start the intent is parsed and some addresses are refused.
 * For one preload address, a Sonic session may supply ready-made HTML and a resource interceptor
 * may serve local files. Next the web view is built with a listener that switches between the
 * loading, page and failure layouts. Load start, end and failure are reported as events. The
 * shared `loadFailed` flag decides what `onPageFinished` shows and reports.
 */
package net.calnevio.store.view.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;

import sonic.PCTaskDelegate;
import sonic.SonicRuntimeImpl;

import java.util.Objects;

import app.bridge.SessionBridge;
import app.context.AppContext;
import app.bridge.UtilBridge;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.SessionTracker;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.sunbird.SunBird;
import net.calnevio.store.sunbird.SunbirdReporter;
import net.calnevio.store.util.UriUtils;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.widget.SonicPreLoad;
import net.calnevio.store.widget.webview.H5WebView;
import resource.ResourceClientBase;
import webcache.CacheRules;
import webcache.WebCacheConfig;

public class H5Activity extends BaseActivity {

    /**
     * Used only as a public constant; the log calls below use their own literal tag.
     */
    public static final String TAG = "H5Activity";

    private H5WebView webView;
    private View loadingLayout;
    private View failLayout;

    /**
     * Parsed from the "key.data" extra; null when the extra is empty or fails to parse.
     */
    private Uri pageUri;
    /**
     * Raw HTML from the "key.data.second" extra, rendered only when there is no `pageUri`.
     */
    private String fallbackData;
    /**
     * Preloaded HTML from a Sonic session; when non-empty, the first load renders it instead of
     * fetching the URL.
     */
    private String sonicContent;
    /**
     * Null unless `initResourceLoader` built one; while null, `shouldInterceptRequest` lets every
     * request go to the network.
     */
    private WebCacheConfig resourceLoader;
    /**
     * Set by any main-page error and cleared by `onRetry`; `onPageFinished` reads it to choose
     * between showing the page and reporting "Fail".
     */
    private boolean loadFailed = false;
    /**
     * Null means the SunBird check has not run yet for the current `pageUri`; `onNewIntent` resets
     * it so a new address is checked again.
     */
    private transient Boolean sunBirdFlag;

    private String getDisplayUrl() {
        Uri uri = pageUri;
        if (uri == null) {
            return null;
        }
        // The preload address is reported under the fixed name "Feedback"; any other address is
        // reported as its full string.
        return SonicPreLoad.getFeedbackUrl().equals(uri.toString()) ? "Feedback" : uri.toString();
    }

    private void enableFileAccess(WebView webView, Uri uri) {
        if (uri == null) {
            return;
        }
        // Only file: URIs get the three file-access settings; all other schemes keep the WebView
        // defaults.
        if (!"file".equals(uri.getScheme())) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
    }

    private void parseIntent(Intent intent) {
        // `Uri.parse` is lazy, so the calls below touch each part to make a bad string throw
        // inside the try rather than later.
        String uriString = intent.getStringExtra("key.data");
        if (TextUtils.isEmpty(uriString)) {
            pageUri = null;
        } else {
            try {
                Uri uri = Uri.parse(uriString);
                // read every part so that a malformed value fails here
                uri.getScheme();
                uri.getHost();
                uri.getEncodedPath();
                uri.getEncodedQuery();
                pageUri = uri;
            } catch (Exception ignore) {
                pageUri = null;
            }
        }
        // Read even when a URI was found, so `onNewIntent` can compare both extras against their
        // old values.
        fallbackData = intent.getStringExtra("key.data.second");
    }

    private void initResourceLoader() {
        // `pageUri` must be non-null here because its string becomes the cache tag.
        if (isSunBirdEnabled()) {
            WebCacheConfig.Builder builder = new WebCacheConfig.Builder(
                    AppContext.getApplication())
                    .setTag(pageUri.toString());
            builder.withHandler(new CacheRules() {
                @Override
                public String shortMaxAge() {
                    return maxAge(1);
                }
            });
            resourceLoader = builder.build();
        }

        // A loader built here replaces any SunBird loader assigned above. It only runs when Sonic
        // produced no HTML, which is why `initView` calls `initSonic` first.
        if (isPreloadForResource() && TextUtils.isEmpty(sonicContent)) {
            resourceLoader = new WebCacheConfig.Builder(AppContext.getApplication())
                    .setTag(pageUri.toString())
                    .addInterceptor(new ResourceClientBase() {
                        @Override
                        protected String resolvePath(Application context, String extra, String url, String imgUrl) {
                            // Maps two page names to bundled asset paths; returning null leaves
                            // every other URL to the normal path.
                            if (url.endsWith("event/ahaFeedbackNew.html")) {
                                return "feedback/ahaFeedback.html";
                            }
                            if (url.endsWith("africaCupRule.html")) {
                                return "acn/africaCupRule.html";
                            }
                            return null;
                        }
                    })
                    .withHandler(new CacheRules() {
                        @Override
                        public String shortMaxAge() {
                            return maxAge(1);
                        }
                    })
                    .build();
        }
    }

    private void initSonic() {
        if (isPreloadForSonic()) {
            // Creates the Sonic engine once per process; later calls reuse the existing instance.
            if (!SonicEngine.isGetInstanceAllowed()) {
                Application application = AppContext.getApplication();
                SonicRuntimeImpl runtime = new SonicRuntimeImpl(application);
                SonicConfig config = new SonicConfig.Builder().build();
                SonicEngine.createInstance(runtime, config);
            }
            SonicSession sonicSession = SonicEngine.getInstance().createSession(
                    pageUri.toString(),
                    PCTaskDelegate.newBuilder()
                            .build()
            );
            if (sonicSession != null) {
                // Stays null when the session is null, so `loadContent` falls back to loading the
                // URL.
                sonicContent = sonicSession.getPreloadedHtml();
            }
        }
    }

    private boolean isSonicPreloadUrl() {
        // Both `isPreloadForResource` and `isPreloadForSonic` delegate here, so both features
        // apply to exactly the same address.
        return pageUri != null && TextUtils.equals(pageUri.toString(), SonicPreLoad.getFeedbackUrl());
    }

    private static boolean isMonkey() {
        // True under automated UI stress testing; `parseArguments` then finishes the activity at
        // once.
        return ActivityManager.isUserAMonkey();
    }

    private boolean isPreloadForResource() {
        return isSonicPreloadUrl();
    }

    private boolean isPreloadForSonic() {
        return isSonicPreloadUrl();
    }

    private boolean isSunBirdEnabled() {
        Boolean flag = sunBirdFlag;
        if (flag == null) {
            // Computed once per `pageUri` and cached in `sunBirdFlag`.
            flag = SunBird.isSunBirdUri(pageUri);
            sunBirdFlag = flag;
        }
        return flag;
    }

    /**
     * `v` is unused, which lets `onNewIntent` pass null. Passing true makes `loadContent` skip
     * cached Sonic HTML and fetch the URL again.
     */
    private void onRetry(View v) {
        loadFailed = false;
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        loadContent(true);
    }

    private void showWebView() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        // Hides the spinner even if the web view was already released.
        loadingLayout.setVisibility(View.GONE);
    }

    private void loadContent(boolean fromRetry) {
        if (pageUri != null) {
            SessionTracker tracker = getPageHolder();
            if (tracker != null) {
                tracker.markLoadStart();
            }
            // Sonic HTML is used with the page URL as base, so relative links resolve against the
            // real address.
            if (!TextUtils.isEmpty(sonicContent) && !fromRetry) {
                webView.loadDataWithBaseURL(
                        pageUri.toString(), sonicContent, "text/html", "utf-8", null);
                return;
            }
            String url = pageUri.toString();
            loadUrl(url);
            return;
        }
        // Reached only when no URI was parsed; with neither URI nor data, nothing loads.
        // `parseArguments` finishes the activity in that case.
        if (!TextUtils.isEmpty(fallbackData)) {
            loadHtml(fallbackData);
        }
    }

    private void reportLoadFail(String message) {
        // Events without a URI are dropped, so failures of inline HTML are never reported.
        if (pageUri != null) {
            EventClientProvider.getClient()
                    .newEvent()
                    .setRealTime(true)
                    .setAction("Load")
                    .setSourceName("Api")
                    .getHeaderElement().setValue(pageUri.toString()).getBuilder()
                    .setAutoPick(true)
                    .attachTo(this)
                    .setActionResult("Fail")
                    .setError(message)
                    .buildEvent();
        }
    }

    @Override
    public void initData() {
        // Loading starts before the toolbar is set, so `markLoadStart` stamps the time as early as
        // possible.
        loadContent(false);

        if (pageUri != null) {
            // For example, `?title=Help&show_toolbar=1` sets the title "Help" and shows the bar.
            // Any non-empty `show_toolbar` value, even "0", shows it.
            String showToolbar = pageUri.getQueryParameter("show_toolbar");
            String title = pageUri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle(title);
            }
            if (!TextUtils.isEmpty(showToolbar)) {
                showToolbar();
            }
        }

        if (isSunBirdEnabled()) {
            net.calnevio.store.eventcore.Event event = EventClientProvider.getClient()
                    .newEvent()
                    .attachTo(this)
                    .setRealTime(true)
                    .setAction("Load")
                    .setActionResult("Start")
                    .setSourceName("Activity")
                    .getHeaderElement().setValue(pageUri.toString()).getBuilder()
                    .setSourceName("SunBird")
                    .getHeaderElement().setType("SunBird").getBuilder()
                    .build();
            Long startLoadTime = null;
            Long openTime = null;
            SessionTracker holder = getPageHolder();
            if (holder != null) {
                startLoadTime = holder.getStartLoadTime();
                openTime = holder.timer.getCreateTime();
            }
            // Time from activity creation to load start. For example, create at 1000 ms and load
            // start at 1250 ms give 250 ms. It stays null if either stamp is missing.
            Long elapsedLoadTime = null;
            if (startLoadTime != null && openTime != null) {
                elapsedLoadTime = startLoadTime - openTime;
            }
            SunbirdReporter.report(event, elapsedLoadTime);
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_h5_layout;
    }

    public SessionTracker getPageHolder() {
        // Safe only because `createComponentHost` always returns a `SessionTracker`.
        return (SessionTracker) super.getComponentHost();
    }

    @Override
    public String getPageName() {
        return getDisplayUrl();
    }

    @Override
    public String getAlias() {
        return "H5";
    }

    @Override
    public void initView(View view) {
        // init sonic
        initSonic();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        hideActionBar();

        loadingLayout = findViewById(R.id.loading_init_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        FrameLayout webLayout = findViewById(R.id.web_layout);
        try {
            // The application context is used, not the activity. If construction throws, the
            // activity closes, and `webView` and `failLayout` stay null.
            webView = new H5WebView(getApplicationContext());
        } catch (Exception exception) {
            finish();
            return;
        }
        initResourceLoader();
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Kept invisible until `onPageFinished` or the 40% progress mark calls `showWebView`, so
        // the spinner stays on top.
        webView.setVisibility(View.INVISIBLE);

        enableFileAccess(webView, pageUri);

        webView.setWebViewClient();
        webView.setWebChromeClient();
        webView.setEventListener(new H5WebView.EventListener() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ignores the blank page loaded by the error handlers and finishes from other
                // pages such as iframes or redirects. This keeps a failure from being logged a
                // second time as a load end.
                if (TextUtils.isEmpty(url) || TextUtils.equals(url, "about:blank")) {
                    return;
                }

                if (!UriUtils.isSamePage(pageUri, Uri.parse(url))) {
                    return;
                }
                SessionTracker holder = getPageHolder();
                if (holder != null) {
                    holder.markLoadEnd(!loadFailed);
                }
                if (!loadFailed) {
                    showWebView();
                }
                if (isSunBirdEnabled()) {
                    net.calnevio.store.eventcore.Event event = EventClientProvider.getClient()
                            .newEvent()
                            .attachTo(H5Activity.this)
                            .setRealTime(true)
                            .setAction("Load")
                            .setActionResult(loadFailed ? "Fail" : "Success")
                            .setSourceName("Activity")
                            .getHeaderElement().setValue(pageUri.toString()).getBuilder()
                            .setSourceName("SunBird")
                            .getHeaderElement().setType("SunBird").getBuilder()
                            .build();
                    Long startLoadTime = null;
                    Long endLoadTime = null;
                    if (holder != null) {
                        startLoadTime = holder.getStartLoadTime();
                        endLoadTime = holder.getEndLoadTime();
                    }
                    Long elapsedLoadTime = null;
                    if (startLoadTime != null && endLoadTime != null) {
                        // For example, load start 1250 ms and load end 4000 ms give 2750 ms.
                        elapsedLoadTime = endLoadTime - startLoadTime;
                    }
                    SunbirdReporter.report(event, elapsedLoadTime);
                } else {
                    EventClientProvider.getClient().newEvent()
                            .attachTo(H5Activity.this)
                            .setRealTime(true)
                            .setAction("Load")
                            .setActionResult(loadFailed ? "Fail" : "Success")
                            .setSourceName("H5")
                            .getHeaderElement().setValue(getDisplayUrl()).getBuilder()
                            .build();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Uri url = request.getUrl();
                if (url == null) {
                    return;
                }
                // Errors on subresources such as images are ignored; only a failed main document
                // switches to the failure layout.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    webView.setVisibility(View.INVISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    // Loading about:blank drops the browser's own error page. `onPageFinished`
                    // skips that URL, so no extra event results.
                    webView.loadUrl("about:blank");
                    failLayout.setVisibility(View.VISIBLE);

                    // add error code report
                    String message = "";
                    // `WebResourceError` getters need API 23, so older devices report a fixed
                    // message instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        message = String.format("onReceivedError_%s_%s", error.getErrorCode(), error.getDescription());
                    } else {
                        message = "onReceivedError_lower android version 23,can't support show error reason about WebResourceError";
                    }
                    reportLoadFail(message);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Uri uri = request.getUrl();
                Log.i("AhaH5Activity", "onReceivedHttpError StatusCode: " + errorResponse.getStatusCode() + "  request: " + uri);
                // HTTP errors from other resources are only logged; only the page's own address
                // triggers the failure layout. A 404 yields "onReceivedHttpError_404_Not Found".
                if (!UriUtils.isSamePage(pageUri, uri)) {
                    return;
                }
                loadFailed = true;
                webView.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.GONE);

                failLayout.setVisibility(View.VISIBLE);
                webView.loadUrl("about:blank");
                String message = String.format("onReceivedHttpError_%s_%s",
                        errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                reportLoadFail(message);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i("AhaH5Activity", " onReceivedSslError Error: " + error);
                if (handler != null) {
                    // Cancelling aborts the request whose certificate failed, whatever its URL.
                    handler.cancel();
                }
                // Only an SSL failure on the page's own address shows the failure layout and is
                // reported.
                if (UriUtils.isSamePage(pageUri, Uri.parse(error.getUrl()))) {
                    loadFailed = true;
                    loadingLayout.setVisibility(View.GONE);
                    webView.loadUrl("about:blank");
                    failLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    String message = String.format("onReceivedSslError_%s", error.getPrimaryError());
                    reportLoadFail(message);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request == null || request.getUrl() == null) {
                    return null;
                }
                try {
                    String path = request.getUrl().getPath();
                    // Favicon requests get an empty response with no stream, so none is ever
                    // fetched.
                    if (path != null && path.endsWith("/favicon.ico")) {
                        return new WebResourceResponse(null, null, null);
                    }
                } catch (Exception ignore) {
                }
                WebResourceResponse response = null;
                if (resourceLoader != null) {
                    // A null result from the loader lets the WebView load that URL itself.
                    response = resourceLoader.getWebHandler().interceptRequest(request.getUrl().toString(), request);
                }
                return response;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uriString) {
                // Web links stay inside this web view. Returning true here and below means the
                // WebView never navigates on its own.
                if (uriString.startsWith("http://") || uriString.startsWith("https://")) {
                    view.loadUrl(uriString);
                    return true;
                }

                try {
                    Uri uri = Uri.parse(uriString);
                    String uriScheme = uri.getScheme();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // links with the app's own scheme stay in the current task
                    if (!TextUtils.isEmpty(uriScheme) &&
                            !AppContext.getScheme().equals(uriScheme)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Fails when no app handles the URI; the exception is reported as a load
                    // failure and the page stays where it is.
                    startActivity(intent);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    String message = String.format("shouldOverrideUrlLoading_%s", exp.fillInStackTrace());
                    reportLoadFail(message);
                }
                return true;
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For the preload address, the page is shown once loading reaches 40% rather than
                // waiting for `onPageFinished`.
                if (newProgress >= 40 && isSonicPreloadUrl()) {
                    showWebView();
                }
            }
        });
        webLayout.addView(webView);
        final Object[] beans = new Object[]{
                new SessionBridge(this),
                new UtilBridge()
        };
        // The bridge objects are exposed to the page's JavaScript through `H5WebView`.
        webView.addJsBridge(this, beans);

        // Looked up last, so the error callbacks above depend on `initView` having reached this
        // line.
        failLayout = findViewById(R.id.load_init_fail_layout);
        failLayout.findViewById(R.id.retry).setOnClickListener(v -> onRetry(v));
    }

    @Override
    protected ComponentHost createComponentHost(Bundle savedInstanceState) {
        return new SessionTracker() {
            @Override
            public void onShowEvent(net.calnevio.store.eventcore.Event event, boolean isSource) {
                if (isSunBirdEnabled()) {
                    // Time from load end to the last resume, for example resume at 9000 ms and end
                    // at 4000 ms give 5000 ms. It is reported as null when either stamp is
                    // missing.
                    Long backTime = timer.getLastResumeTime();
                    Long endLoadTime = getEndLoadTime();
                    if (endLoadTime != null && backTime != null) {
                        Long elapsedTime = backTime - endLoadTime;
                        SunbirdReporter.report(event, elapsedTime);
                    } else {
                        SunbirdReporter.report(event, null);
                    }
                }
            }
        };
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void loadHtml(String data) {
        if (webView != null) {
            // A null base URL means relative links in inline HTML have no page address to resolve
            // against.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.clear();
            // Nulling the field makes the null checks in `loadHtml`, `loadUrl`, `onPause` and
            // `onResume` skip the released view.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Saved so the old extras can be restored if the new intent brings nothing new.
        Uri oldUri = pageUri;
        String oldData = fallbackData;

        parseIntent(intent);

        // Each flag is true when the new value is absent or equal to the old one. If both are
        // true, the new intent is ignored and the old extras are restored.
        boolean uriChanged = (pageUri == null) || Objects.equals(oldUri, pageUri);
        boolean dataChanged = TextUtils.isEmpty(fallbackData) || TextUtils.equals(oldData, fallbackData);
        if (uriChanged && dataChanged) {
            pageUri = oldUri;
            fallbackData = oldData;
            return;
        }
        // Stored so `parseArguments`, which reads `getIntent()`, checks the new extras.
        setIntent(intent);
        // The new address is refused as at a start.
        if (parseArguments(null, null)) {
            return;
        }
        sunBirdFlag = null;
        // Cleared so the next load fetches the new URL rather than old Sonic HTML, and SunBird is
        // re-evaluated.
        sonicContent = null;
        if (webView != null) {
            onRetry(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle calls into the web view are wrapped so an exception from it cannot crash the
        // activity.
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setStatusBarColor(int colorInt) {
        WindowUtil.setStatusBarColor(this, colorInt);
    }

    public void setToolbarColor(int colorInt) {
        // The toolbar is looked up on each call rather than kept in a field.
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(colorInt);
    }

    public void setToolbarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(title);
    }

    public void showNoNetwork(boolean neetReport) {
        // Sets the same state as an error callback: failure layout visible, web view hidden, and
        // the next page finish reported as "Fail".
        loadFailed = true;
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        // The caller chooses whether to send a failure event; the message is "showNoNetwork_no
        // network".
        if (neetReport) {
            String message = String.format("%s_no network", "showNoNetwork");
            reportLoadFail(message);
        }
    }

    public void showToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public boolean parseArguments(Bundle extras, Bundle requestParams) {
        if (isMonkey()) {
            finish();
            return true;
        }

        parseIntent(getIntent());
        // At least one of a URI or inline HTML is required to show anything.
        if (pageUri == null && TextUtils.isEmpty(fallbackData)) {
            finish();
            return true;
        }

        if (pageUri != null) {
            String scheme = pageUri.getScheme();
            // file: and content: addresses are refused here, so `enableFileAccess` turns nothing
            // on for an accepted intent.
            if ("file".equals(scheme)
                    || (ContentResolver.SCHEME_CONTENT.equals(scheme))) {
                finish();
                return true;
            }
            // Intents aimed at this exact host are refused; no other host is checked.
            if ("www.hhacked.com".equals(pageUri.getHost())) {
                finish();
                return true;
            }
        }

        return false;
    }
}
