/*
 * Answers WebView resource requests by running them through a chain of interceptors. The chain is
 * fixed at construction: the config's interceptors in their order, then a FallbackHandler added
 * last. interceptRequest turns away non-GET requests, requests without a URL and favicon requests,
 * then starts a WebResourceFetcher at index 0 of the chain with the config's tag, cache directory
 * and application.
 */
package webcache;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import intercept.WebInterceptor;
import intercept.WebResourceFetcher;
import handler.FallbackHandler;

public class WebResourceHandler {
    private final List<WebInterceptor> interceptors;
    private final WebCacheConfig config;

    public WebResourceHandler(WebCacheConfig config) {
        this.config = config;
        interceptors = new ArrayList<>();
        List<WebInterceptor> vals = config.getInterceptors();
        if (vals != null) {
            interceptors.addAll(vals);
        }
        interceptors.add(new FallbackHandler());
    }

    private boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * A null return means no response is supplied here, so the request is left to the WebView's
     * normal loading.
     */
    public WebResourceResponse interceptRequest(String origin, WebResourceRequest request) {
        if (request == null) {
            return null;
        }
        String method = request.getMethod();
        // The comparison is case-sensitive, so only an exact "GET" goes on; POST and every other
        // method are never intercepted.
        if (!TextUtils.equals(method, "GET")) {
            return null;
        }
        Uri uri = request.getUrl();
        if (uri == null) {
            return null;
        }
        String urlPath = uri.getPath();
        // A favicon request gets an empty response with null MIME type, encoding and body instead
        // of being passed to the chain.
        if (urlPath != null && urlPath.endsWith("/favicon.ico")) {
            return new WebResourceResponse(null, null, null);
        }
        // Index 0 makes the fetch start at the first interceptor in the chain.
        WebResourceFetcher driver = new WebResourceFetcher(
            interceptors,
            0,
            request,
            origin,
            config.getTag(),
            config.getCacheDir(),
            config.getApplication()
        );
        return driver.fetch();
    }

    /**
     * URLs that URLUtil.isValidUrl rejects are ignored without any error.
     */
    public void loadUrl(WebView webView, String url) {
        if (!isValidUrl(url)) return;
        webView.loadUrl(url);
    }
}
