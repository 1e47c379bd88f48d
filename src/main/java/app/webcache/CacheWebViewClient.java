/*
 * A WebViewClient that forwards page lifecycle and error events to an optional WebViewCallback,
 * serves resources through a configured WebCacheConfig, and decides which navigations the WebView
 * may perform itself. For each intercepted request, the callback may first substitute a URL, and
 * then the cache handler answers. Navigation sends non-http schemes and authorities containing
 * either of two listed markers out through the callback. Same-host links are reloaded through the
 * cache handler, and a lazily built DomainBlocker is consulted for other hosts.
 */
package app.webcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.domain.DomainBlocker;

import app.webview.LoggingWebViewClient;

import webcache.WebCacheConfig;

import net.calnevio.store.util.UriUtils;

public class CacheWebViewClient extends LoggingWebViewClient {

    private static final String TAG = "CWVC";

    /**
     * Read once at class load from the platform log level for tag CWVC. Besides gating log output,
     * it changes how links to other domains are handled.
     */
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private volatile DomainBlocker domainChecker;

    /**
     * Double-checked locking on the volatile field builds one DomainBlocker per client from the
     * first Resources passed in; later Resources arguments are ignored.
     */
    public DomainBlocker getDomainChecker(Resources resources) {
        DomainBlocker checker = domainChecker;
        if (checker == null) {
            synchronized (this) {
                checker = domainChecker;
                if (checker == null) {
                    domainChecker = checker = new DomainBlocker(resources);
                }
            }
        }
        return checker;
    }

    private WebCacheConfig resourceInterceptor;

    private WebViewCallback callback;

    public void setResourceInterceptor(WebCacheConfig resourceInterceptor) {
        this.resourceInterceptor = resourceInterceptor;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Empty URLs and about:blank loads are not reported to the callback.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "about:blank")) {
            return;
        }
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(
            WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (callback != null) {
            callback.onReceivedRequestError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(
            WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        if (callback != null) {
            callback.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Returns true, telling the WebView the renderer loss is handled, unless a callback returns
     * otherwise.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        boolean handle = true;
        if (callback != null) {
            handle = callback.onRenderProcessGone(view, detail);
        }
        return handle;
    }

    /**
     * The callback may return a replacement URL that the cache handler looks up instead of the
     * request's own; null keeps the original. Without a WebCacheConfig the result is null and the
     * WebView loads the resource itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(
            WebView view, WebResourceRequest request) {
        WebResourceResponse result = null;
        if (request != null && request.getUrl() != null) {
            String loadUrl = request.getUrl().toString();
            if (callback != null) {
                String whiteUrl = callback.shouldInterceptRequest(request);
                if (whiteUrl != null) {
                    loadUrl = whiteUrl;
                }
            }
            if (resourceInterceptor != null) {
                result = resourceInterceptor.getWebHandler().interceptRequest(loadUrl, request);
            }
        }
        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        boolean result = false;

        // Returning true cancels the WebView's own navigation; false lets it go ahead. Non-http
        // schemes, an empty scheme included, go to onUriReceived first, so mailto: or intent:
        // links never reach the host checks. https passes because it starts with http.
        if (view != null && request != null) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (TextUtils.isEmpty(scheme) || !scheme.startsWith("http")) {
                    if (callback != null) {
                        callback.onUriReceived(uri, scheme);
                    }
                    return true;
                }
                // Links whose authority contains either marker are cancelled even when no callback
                // is set to open them.
                if ((!TextUtils.isEmpty(uri.getAuthority()))
                        && (uri.getAuthority().contains("googleads")
                        || uri.getAuthority().contains("eagllwin"))) {
                    if (this.callback != null) {
                        this.callback.onOpenExternalApp(view.getContext(), uri.toString());
                    }
                    return true;
                }
                // Hosts are compared with the authority of the config tag parsed as a URI, and an
                // unparsable tag counts as a different domain. Without a config the result stays
                // false.
                if (resourceInterceptor != null) {
                    String tag = resourceInterceptor.getTag();
                    boolean sameDomainName = false;
                    Uri tagUri = UriUtils.parse(tag);
                    if (tagUri != null) {
                        try {
                            sameDomainName =
                                    TextUtils.equals(
                                            tagUri.getAuthority(), uri.getAuthority());
                        } catch (Exception e) {

                        }
                    }
                    if (sameDomainName) {
                        if (DEBUG) {
                            Log.d(TAG, "same domain name" + uri + " , load .");
                        }
                        // Same-host links are handed to the cache handler's loadUrl, and the
                        // WebView's own load is cancelled.
                        resourceInterceptor.getWebHandler().loadUrl(view, uri.toString());
                        result = true;
                    } else {
                        Resources resources = view.getResources();
                        // Without Resources no DomainBlocker can be built, so the WebView handles
                        // the link.
                        if (resources == null) {
                            return false;
                        }
                        try {
                            boolean blocked = getDomainChecker(resources).isBlocked(uri);
                            // A blocked host is opened externally only when a callback exists;
                            // without one it falls through to the rule below.
                            if (blocked) {
                                if (this.callback != null) {
                                    this.callback.onOpenExternalApp(view.getContext(), uri.toString());
                                    return true;
                                }
                            }
                            // with debug logging on, the request is left to the WebView
                            if (DEBUG) {
                                Log.d(
                                        TAG,
                                        "different domain name  "
                                                + uri
                                                + " , not process .");
                            } else {
                                // With debug logging off, other-domain links are cancelled without
                                // being opened, and an exception from the DomainBlocker cancels
                                // them too.
                                result = true;
                            }
                        } catch (Exception e) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onReceivedError(
            WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (callback != null) {
            callback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
