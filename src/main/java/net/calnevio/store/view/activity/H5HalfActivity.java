/*
 * Shows a half-screen web page in an H5WebView, loading a URI from the "key.data" extra or, if
 * there is none, raw HTML from "key.data.second". parseArguments checks the intent and refuses
 * some addresses. initView builds the web view, may pull preloaded HTML from a Sonic session, and
 * may build a WebCacheConfig interceptor. initData then starts the first load. The web view
 * callbacks share the loadFailed flag and the loading and fail views: main-frame, same-host HTTP
 * and SSL errors switch to the retry layout, while onPageFinished reveals the page and reports
 * timing. The cached SunBird flags and sonicContent belong to one URI, so onNewIntent clears them
 * before it reloads.
 */
package net.calnevio.store.view.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import interceptor.PCTaskDelegate;
import interceptor.DefaultInterceptor;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;

import java.util.Objects;

import app.context.AppContext;
import app.bridge.SessionBridge;
import app.bridge.UtilBridge;
import sonic.HostSonicRuntime;
import sonic.SessionConfigs;
import resource.ResourceClientBase;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.SessionTracker;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.sunbird.SunBird;
import net.calnevio.store.sunbird.SunbirdReporter;
import net.calnevio.store.util.UriUtils;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.widget.SonicPreLoad;
import net.calnevio.store.widget.webview.H5WebView;
import webcache.CacheRules;
import webcache.WebCacheConfig;

/**
 * 半屏H5 activity
 *
 */
public class H5HalfActivity extends H5Activity {

    /**
     * Parsed from "key.data". It is null when the extra is empty or parsing throws, and then
     * secondaryData is the only content source.
     */
    private Uri targetUri;
    /**
     * Raw HTML, loaded with a null base URL and only when targetUri is null.
     */
    private String secondaryData;

    /**
     * Filled lazily from SunBird.isTrackEnabled(targetUri) by isSunBirdEnabled. Null means it has
     * not been computed yet, which is why onNewIntent resets it to force a fresh check for a new
     * URI.
     */
    private transient Boolean sunBirdTrackCache;
    /**
     * Same lazy cache, for the intercept check that decides which interceptors initResourceLoader
     * adds.
     */
    private transient Boolean sunBirdInterceptCache;
    /**
     * HTML from a Sonic session for the preload URL. When it is non-empty, loadContent renders it
     * instead of fetching, and initResourceLoader skips the local-path interceptor.
     */
    private String sonicContent;

    /**
     * Created in initView. It is null if construction threw or after onDestroy, so the load
     * methods check it before use.
     */
    private H5WebView webView2;
    private View loadingView;

    /**
     * Set by every error path and by showNoNetwork, and cleared only by onRetry. onPageFinished
     * reads it to decide whether to reveal the page and whether the load event says Success or
     * Fail.
     */
    private boolean loadFailed = false;
    private View loadFailLayout;
    /**
     * Stays null unless SunBird tracking or the resource preload applies. While null,
     * shouldInterceptRequest returns null for everything except favicon requests.
     */
    private WebCacheConfig resourceInterceptor;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_h5_layout_half;
    }

    /**
     * 获取展示的url
     */
    private String getDisplayUrl() {
        // Maps the feedback preload URL to the fixed label "Feedback" so the page name does not
        // carry that URL; any other URI is returned as its full string.
        if (targetUri == null) {
            return null;
        }

        String url = targetUri.toString();
        return SonicPreLoad.getFeedbackUrl().equals(url) ? "Feedback" : url;
    }

    @Override
    public String getAlias() {
        return "H5";
    }


    private void enableFileAccess(WebView webView, Uri uri) {
        // Only file: URIs get file access and cross-origin access from file URLs turned on; any
        // other scheme, or null, leaves the WebView settings untouched.
        if (uri == null || !"file".equals(uri.getScheme())) {
            return;
        }

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
    }

    /**
     * Parse intent parameters.
     */
    private void parseIntent(Intent intent) {

        // Overwrites both targetUri and secondaryData on each call, which is why onNewIntent saves
        // the old values first.
        String data = intent.getStringExtra("key.data");

        if (TextUtils.isEmpty(data)) {
            targetUri = null;
        } else {
            try {
                Uri uri = Uri.parse(data);
                // Reading each component makes Uri parse the string now, so any exception from
                // parsing is raised inside this try and leaves targetUri null instead of surfacing
                // later.
                uri.getScheme();
                uri.getHost();
                uri.getEncodedPath();
                uri.getEncodedQuery();
                targetUri = uri;
            } catch (Exception e) {
                targetUri = null;
            }
        }
        // Read whether or not the URI parsed, so both may be set; loadContent prefers the URI when
        // both are present.
        secondaryData = intent.getStringExtra("key.data.second");
    }

    /**
     * Up to two configurations are built. If both conditions hold, the second build overwrites
     * resourceInterceptor, so the preload configuration wins. Example: the feedback URL with
     * tracking on and no Sonic HTML ends with the local-path configuration.
     */
    private void initResourceLoader() {
        if (isSunBirdEnabled()) {
            final WebCacheConfig.Builder builder = new WebCacheConfig.Builder(AppContext.getApplication()).setTag(targetUri.toString());
            // The extra interceptors are added only when SunBird interception is on for this URI;
            // otherwise the configuration carries only the cache rules.
            if (isSunBirdIntercepted()) {
                builder.addInterceptor(new PCTaskDelegate());
                builder.addInterceptor(new DefaultInterceptor());
            }
            builder.withHandler(new CacheRules() {
                @Override
                public String shortMaxAge() {
                    return maxAge(1);
                }
            });
            resourceInterceptor = builder.build();
        }

        // Built only when Sonic produced no HTML. This relies on initSonic having run first, which
        // initView ensures.
        if (isPreloadForResource() && TextUtils.isEmpty(sonicContent)) {
            final WebCacheConfig.Builder build = new WebCacheConfig.Builder(AppContext.getApplication())
                    .setTag(targetUri.toString())
                    .addInterceptor(new ResourceClientBase() {
                        @Nullable
                        @Override
                        protected String resolvePath(Application context, String customScheme,
                                                     String requestUrl, String fragment) {
                            // Matches by suffix, so any host ending in that path maps the same
                            // way. For example, a URL ending in "event/ahaFeedbackNew.html"
                            // resolves to "feedback/ahaFeedback.html", and every other URL
                            // resolves to null.
                            if (requestUrl.endsWith("event/ahaFeedbackNew.html")) {
                                return "feedback/ahaFeedback.html";
                            } else if (requestUrl.endsWith("africaCupRule.html")) {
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
                    });
            resourceInterceptor = build.build();
        }


    }

    private void initSonic() {
        // Runs only for the feedback URL. The engine is created on first use, then a session keyed
        // by the URL is asked for its HTML; a null session leaves sonicContent unchanged.
        if (isPreloadForSonic()) {
            //need init sonic runtime on demand
            if (!SonicEngine.isGetInstanceAllowed()) {
                SonicEngine.createInstance(new HostSonicRuntime(AppContext.getApplication()),
                        new SonicConfig.Builder().build());
            }

            //need get session of a certain url and config by your business
            SonicSession session = SonicEngine.getInstance().createSession(targetUri.toString(),
                    SessionConfigs.builder().build());
            if (null != session) {
                sonicContent = session.getPreloadedHtml();
            }
        }

    }

    private boolean isSonicPreloadUrl() {
        // True only for an exact string match with SonicPreLoad.getFeedbackUrl(). Both preload
        // checks below delegate here, so they always give the same answer.
        return targetUri != null && TextUtils.equals(targetUri.toString(), SonicPreLoad.getFeedbackUrl());
    }

    /**
     * True while running under the monkey test tool.
     */
    private static boolean isMonkey() {
        // A true result makes parseArguments finish the activity before anything loads.
        return ActivityManager.isUserAMonkey();
    }

    private boolean isPreloadForResource() {
        return isSonicPreloadUrl();
    }

    private boolean isPreloadForSonic() {
        return isSonicPreloadUrl();
    }

    private boolean isSunBirdEnabled() {
        if (sunBirdTrackCache == null) {
            // Evaluated once per URI and reused by initResourceLoader, initData, onPageFinished
            // and onShowEvent.
            sunBirdTrackCache = SunBird.isTrackEnabled(targetUri);
        }
        return sunBirdTrackCache;
    }

    private void onRetry(View view) {
        // Resets the failure state and reloads with ignoreSonic true, so a retry fetches the URL
        // instead of replaying cached Sonic HTML. onNewIntent calls it with a null view.
        loadFailed = false;
        loadingView.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        loadContent(true);
    }

    private void showWebView() {
        // Called from onProgressChanged for the preload URL and from onPageFinished after a
        // successful load.
        if (webView2 != null) {
            webView2.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
    }

    private void loadContent(boolean ignoreSonic) {
        // Picks the first available source: Sonic HTML under targetUri as base URL, then targetUri
        // through loadUrl, then secondaryData as HTML. With none of these, nothing loads. Using
        // targetUri as the base URL keeps relative links and the same-host checks in the callbacks
        // working for the Sonic HTML.
        if (targetUri != null) {
            SessionTracker sessionTracker = getPageHolder();
            if (sessionTracker != null) {
                // Records the load start time that initData and onPageFinished subtract from.
                sessionTracker.markLoadStart();
            }

            if (!TextUtils.isEmpty(sonicContent) && !ignoreSonic) {
                webView2.loadDataWithBaseURL(targetUri.toString(), sonicContent,
                        "text/html",
                        "utf-8", null);
            } else {

                loadUrl(targetUri.toString());
            }
        } else if (!TextUtils.isEmpty(secondaryData)) {
            loadHtml(secondaryData);
        }
    }

    private void reportLoadFail(String description) {
        // Sends a real-time "Load"/"Fail" event with the URL as the first detail and the
        // description as the second. Nothing is sent when only secondaryData is shown.
        if (targetUri != null) {
            EventClientProvider.getClient().newEvent().setRealTime(true).setAction("Load").getHeaderElement()
                    .setType("Api").setDetail(targetUri.toString()).getBuilder().attachTo(this)
                    .setActionResult("Fail").getHeaderElement().setDetail(description).getBuilder().buildEvent();
        }
    }

    private boolean isSunBirdIntercepted() {
        // Same lazy caching as isSunBirdEnabled, reset by onNewIntent.
        if (sunBirdInterceptCache == null) {
            sunBirdInterceptCache = SunBird.isInterceptEnabled(targetUri);
        }
        return sunBirdInterceptCache;
    }

    @Override
    public void initData() {
        // Runs first so markLoadStart has set the start time read below.
        loadContent(false);

        if (isSunBirdEnabled()) {
            final Event loadEvent = EventClientProvider.getClient().newEvent().attachTo(this).setRealTime(true)
                    .setAction("Load").setActionResult("Start").getHeaderElement().setType("Activity")
                    .setDetail(targetUri.toString()).getPageElement().setType("SunBird").setName("SunBird").getBuilder().build();
            SessionTracker sessionTracker = getPageHolder();
            Long loadTime = null;
            if (sessionTracker != null) {
                Long startTime = sessionTracker.getStartLoadTime();
                Long initTime = sessionTracker.timer.getCreateTime();
                if (startTime != null && initTime != null) {
                    // The gap between activity creation and load start; for example, creation at
                    // 1000 and load start at 1180 give 180. It stays null if the tracker or either
                    // time is missing.
                    loadTime = startTime - initTime;
                }
            }
            SunbirdReporter.report(loadEvent, loadTime);
        }

    }

    @Override
    public SessionTracker getPageHolder() {
        return super.getPageHolder();
    }

    @Override
    public void hideActionBar() {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        // The action bar exists only after initView calls setSupportActionBar, so the null check
        // covers earlier calls.
        if (ab != null) {
            ab.hide();
        }

    }

    @Override
    public void loadHtml(String html) {
        if (webView2 != null) {
            webView2.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView2 != null) {
            webView2.loadUrl(url);
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        // Delegates to WindowUtil; this activity keeps no colour state of its own.
        WindowUtil.setStatusBarColor(this, color);
    }

    @Override
    public void setToolbarColor(int color) {
        // Looks the toolbar up on each call instead of keeping a field.
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setBackgroundColor(color);

    }

    @Override
    public void setToolbarTitle(String title) {
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setTitle(title);
    }

    @Override
    public void showNoNetwork(boolean reload) {
        // Shows the same fail UI as the web view error callbacks, and a retry clears the flag
        // again. A failure is reported only when reload is true, with the description
        // "showNoNetwork_no network".
        loadFailed = true;
        loadingView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);

        if (webView2 != null) {
            webView2.setVisibility(View.INVISIBLE);
        }
        if (reload) {
            String description = String.format("%s_no network", "showNoNetwork");
            reportLoadFail(description);
        }
    }

    @Override
    public void showToolbar() {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.show();
        }
    }

    @Override
    public boolean parseArguments(Bundle savedInstanceState, Bundle persistentState) {
        // Returning true means the activity is already finishing and setup must stop. onNewIntent
        // relies on this to drop a refused address.
        if (isMonkey()) {
            finish();
            return true;
        }

        parseIntent(getIntent());

        // With neither a URI nor HTML there is nothing to show.
        if (targetUri == null && TextUtils.isEmpty(secondaryData)) {
            finish();
            return true;
        }
        if (targetUri != null) {
            String scheme = targetUri.getScheme();
            // Plain http, file and content schemes, and one fixed host, are refused. https and any
            // other scheme pass through.
            if ("http".equals(scheme) || "file".equals(scheme) || "content".equals(scheme) || "www.hhacked.com".equals(targetUri.getHost())) {
                finish();
                return true;
            }
        }

        return false;
    }

    @Override
    public String getPageName() {
        return getDisplayUrl();
    }

    @Override
    public void initView(View view) {
        // Must come first, because sonicContent decides both what initResourceLoader builds and
        // what loadContent loads.
        initSonic();
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        hideActionBar();

        //load web page
        loadingView = findViewById(R.id.loading_init_layout);
        // Stays visible until showWebView or a failure path hides it.
        loadingView.setVisibility(View.VISIBLE);

        FrameLayout wvLayout = (FrameLayout) findViewById(R.id.web_layout);
        try {
            // If construction throws, the activity finishes and the rest of setup is skipped,
            // leaving loadFailLayout unset.
            webView2 = new H5WebView(getApplicationContext());
        } catch (Exception e) {
            finish();
            return;
        }
        // Runs after the web view exists and after initSonic has filled sonicContent.
        initResourceLoader();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView2.setLayoutParams(layoutParams);

        // hidden until the page is ready
        webView2.setVisibility(View.INVISIBLE);

        // Applied before any load so that a file: target can reach its neighbouring files.
        enableFileAccess(webView2, targetUri);
        webView2.setWebViewClient();
        webView2.setWebChromeClient();
        webView2.setEventListener(new H5WebView.EventListener() {
                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                          // Non-http(s) URLs go out as an ACTION_VIEW intent. The
                                          // app's own scheme stays in the current task, and any
                                          // other non-empty scheme gets FLAG_ACTIVITY_NEW_TASK.
                                          // Both branches return true, so http(s) links are loaded
                                          // explicitly through view.loadUrl and never by the web
                                          // view's default handling.
                                          if (!url.startsWith("http://") && !url.startsWith("https://")) {//如果不是http 或者https打开外部浏览器
                                              try {
                                                  Uri uri = Uri.parse(url);
                                                  String scheme = uri.getScheme();
                                                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                  if (!TextUtils.isEmpty(scheme) && !AppContext.getScheme().equals(scheme)) {
                                                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                  }

                                                  startActivity(intent);
                                              } catch (Exception e) {
                                                  // A failure to start the intent, for example when no
                                                  // activity handles the scheme, is logged and
                                                  // reported but leaves the page as it is.
                                                  e.printStackTrace();
                                                  String description = String.format("shouldOverrideUrlLoading_%s", e.fillInStackTrace());
                                                  reportLoadFail(description);
                                              }

                                              return true;
                                          } else {
                                              // H5 page in webview
                                              view.loadUrl(url);
                                              return true;
                                          }
                                      }

                                      @Override
                                      public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                                      }

                                      @Override
                                      public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                                      }

                                      @SuppressLint("WebViewClientOnReceivedSslError")
                                      @Override
                                      public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                                          Log.i("AhaH5Activity", " onReceivedSslError Error: " + error);
                                          // Every SSL error is refused by cancelling. Only errors
                                          // on targetUri's host switch to the fail layout, so
                                          // failing resources from other hosts are dropped
                                          // silently.
                                          if (handler != null)
                                              handler.cancel();
                                          if (UriUtils.isSameHost(targetUri, Uri.parse(error.getUrl()))) {
                                              loadFailed = true;
                                              loadingView.setVisibility(View.GONE);
                                              // about:blank replaces any partly loaded content,
                                              // and onPageFinished ignores about:blank so this
                                              // page is not counted as a load end.
                                              webView2.loadUrl("about:blank");
                                              loadFailLayout.setVisibility(View.VISIBLE);
                                              webView2.setVisibility(View.INVISIBLE);
                                              String description = String.format("onReceivedSslError_%s", error.getPrimaryError());
                                              reportLoadFail(description);
                                          }
                                      }

                                      @Override
                                      public void onPageStarted(WebView view, String url, Bitmap favicon) {

                                      }

                                      @Override
                                      public void onProgressChanged(final WebView view, final int progress) {
                                          // Reveals the page early, at 40 percent progress, only
                                          // for the preload URL; other pages wait for
                                          // onPageFinished.
                                          if (progress >= 40 && isSonicPreloadUrl()) {
                                              showWebView();
                                          }
                                      }

                                      @Override
                                      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                          return false;
                                      }

                                      @Override
                                      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                          Uri webUri = request.getUrl();
                                          // A missing URL gives nothing to judge, so the error is
                                          // ignored.
                                          if (webUri == null) {
                                              return;
                                          }
                                          // Only main-frame failures show the fail layout; errors
                                          // on subresources are ignored here.
                                          if (request.isForMainFrame()) {
                                              loadFailed = true;
                                              webView2.setVisibility(View.INVISIBLE);
                                              loadingView.setVisibility(View.GONE);
                                              webView2.loadUrl("about:blank");
                                              loadFailLayout.setVisibility(View.VISIBLE);
                                              // WebResourceError's code and description need API
                                              // 23, so older versions report a fixed message
                                              // instead.
                                              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                  String description = String.format("onReceivedError_%s_%s", error.getErrorCode(), error.getDescription());
                                                  reportLoadFail(description);
                                              } else {
                                                  reportLoadFail("onReceivedError_lower android version 23,can't support show error reason about WebResourceError");
                                              }
                                          }
                                      }

                                      @Override
                                      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                                          Log.i("AhaH5Activity", "onReceivedHttpError StatusCode: " + errorResponse.getStatusCode() + "  request: " + request.getUrl());
                                          // Matches by host rather than by main frame, so a
                                          // failing subresource on targetUri's host, for example a
                                          // 404 image, also fails the whole page.
                                          if (UriUtils.isSameHost(targetUri, request.getUrl())) {
                                              loadFailed = true;
                                              webView2.setVisibility(View.INVISIBLE);
                                              loadingView.setVisibility(View.GONE);
                                              loadFailLayout.setVisibility(View.VISIBLE);
                                              webView2.loadUrl("about:blank");
                                              String description = String.format("onReceivedHttpError_%s_%s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                                              reportLoadFail(description);
                                          }
                                      }

                                      @Override
                                      public void onPageFinished(WebView view, String s) {
                                          // Empty URLs and the about:blank page loaded by the
                                          // error paths are skipped, so they neither end the load
                                          // timing nor reveal the page.
                                          if (TextUtils.isEmpty(s) || TextUtils.equals(s, "about:blank")) {
                                              return;
                                          }
                                          // Only pages on targetUri's host end the load.
                                          // Navigating to another host leaves the tracker and the
                                          // visibility unchanged.
                                          if (UriUtils.isSameHost(targetUri, Uri.parse(s))) {
                                              SessionTracker sessionTracker = getPageHolder();
                                              if (sessionTracker != null) {
                                                  sessionTracker.markLoadEnd(!loadFailed);
                                              }
                                              if (!loadFailed) {
                                                  showWebView();
                                              }

                                              // The event is built on every same-host finish but
                                              // sent only when SunBird is enabled.
                                              final Event loadEvent = EventClientProvider.getClient().newEvent().attachTo(H5HalfActivity.this).setRealTime(true)
                                                      .setAction("Load").setActionResult(loadFailed ? "Fail" : "Success").getHeaderElement().setType("Activity")
                                                      .setDetail(targetUri.toString()).getPageElement().setType("SunBird").setName("SunBird").getBuilder().build();

                                              if (isSunBirdEnabled()) {
                                                  Long loadTime = null;
                                                  if (sessionTracker != null) {
                                                      Long startTime = sessionTracker.getStartLoadTime();
                                                      Long endTime = sessionTracker.getEndLoadTime();
                                                      if (startTime != null && endTime != null) {
                                                          // The page load duration; for example, start 1180
                                                          // and end 1900 give 720. It stays null when either
                                                          // time is missing.
                                                          loadTime = endTime - startTime;
                                                      }
                                                  }
                                                  SunbirdReporter.report(loadEvent, loadTime);
                                              }
                                          }
                                      }

                                      @Nullable
                                      @Override
                                      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                          // Returning null with no request or URL lets the web
                                          // view handle the request itself.
                                          if (request == null || request.getUrl() == null) return null;
                                          try {
                                              String url = request.getUrl().getPath();
                                              // Favicon requests get an empty response, so they
                                              // are never passed on to the interceptor.
                                              if (url != null && url.endsWith("/favicon.ico")) {
                                                  return new WebResourceResponse(null, null, null);
                                              }
                                          } catch (Exception ignored) {
                                          }

                                          // Every other request goes to the cache configuration
                                          // when one was built, and otherwise null is returned.
                                          return  resourceInterceptor != null?resourceInterceptor.getWebHandler().interceptRequest(request.getUrl().toString(),request):null;
                                      }
                                  }
        );
        wvLayout.addView(webView2);
        // Added after the web view is attached and before initData starts the first load.
        webView2.addJsBridge(this, new SessionBridge(this), new UtilBridge());

        // Looked up after the web view listener is set, but only the error callbacks and onRetry
        // use it.
        loadFailLayout = findViewById(R.id.load_init_fail_layout);
        loadFailLayout.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry(view);
            }
        });

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A title turns on the header and makes both the close icon and the background finish the
        // activity. Without a title, those views get no listeners.
        String title = intent.getStringExtra("key.h5.activity.title");
        if (!TextUtils.isEmpty(title)) {
            TextView textTitle = findViewById(R.id.tv_title);
            textTitle.setText(title);
            View imageClose = findViewById(R.id.iv_close);
            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            View bgView = findViewById(R.id.v_bg);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected ComponentHost createComponentHost(Bundle savedInstanceState) {
        // A tracker whose show event reports the time from load end to first resume. For example,
        // load end at 1900 and first resume at 2000 give 100; startTime is reused to hold that
        // difference, and it becomes null when either time is missing.
        return new SessionTracker() {
            @Override
            public void onShowEvent(Event event, boolean appInitFinish) {
                if (isSunBirdEnabled()) {
                    Long startTime = timer.getFirstResumeTime();
                    Long loadTime = getEndLoadTime();
                    if (loadTime != null && startTime != null) {
                        startTime = startTime - loadTime;
                    } else {
                        startTime = null;
                    }
                    SunbirdReporter.report(event, startTime);
                }
            }
        };
    }


    @Override
    protected void onDestroy() {
        // Hides the loading view before the web view is torn down.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }

        if (webView2 != null) {
            // Nulling the field after clear makes any later callback's null checks skip the web
            // view.
            webView2.clear();
            webView2 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Saved because parseIntent overwrites both fields, even when the new intent carries the
        // same data.
        Uri oldUri = targetUri;
        String oldSecondaryData = secondaryData;

        parseIntent(intent);

        // A new intent with no URI, or no HTML, counts as unchanged for that field. For example,
        // an intent with only the same "key.data.second" leaves both flags true, restores the old
        // URI and skips the reload.
        boolean isUriSame = true;
        if (targetUri != null) {
            isUriSame = Objects.equals(oldUri, targetUri);
        }
        boolean isSecondaryDataSame = true;
        if (!TextUtils.isEmpty(secondaryData)) {
            isSecondaryDataSame = TextUtils.equals(oldSecondaryData, secondaryData);
        }

        if (isUriSame && isSecondaryDataSame) {
            targetUri = oldUri;
            secondaryData = oldSecondaryData;
            return;
        }

        // parseArguments reads getIntent(), so the new intent must be installed first.
        setIntent(intent);
        // The new address is refused as at a start.
        if (parseArguments(null, null)) {
            return;
        }
        // Clears the per-URI caches so the SunBird checks run again for the new URI and the reload
        // fetches it instead of showing old Sonic HTML.
        sunBirdTrackCache = null;
        sunBirdInterceptCache = null;
        sonicContent = null;
        if (webView2 != null) {
            // Reloads through the retry path, which also resets loadFailed and the loading and
            // fail views.
            onRetry(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the web view; any exception is logged and not rethrown, so the
        // activity lifecycle carries on.
        try {
            if (webView2 != null) {
                webView2.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the web view if it exists and logs any exception instead of
        // rethrowing it.
        try {
            if (webView2 != null) {
                webView2.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
