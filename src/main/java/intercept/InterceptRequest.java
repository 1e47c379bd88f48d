package intercept;

import android.app.Application;
import android.webkit.WebResourceRequest;

/**
 * A web view's resource request as the interceptors see it: its url, the page it came from, and
 * the cache the page's session uses.
 */
public class InterceptRequest {
    private final WebResourceRequest request;
    private final String origin;
    private final String tag;
    private final String cacheDir;
    private final Application application;

    public InterceptRequest(WebResourceRequest request, String origin, String tag, String cacheDir, Application application) {
        this.request = request;
        this.origin = origin;
        this.tag = tag;
        this.cacheDir = cacheDir;
        this.application = application;
    }

    public WebResourceRequest getRequest() {
        return request;
    }

    public String getUrl() {
        return request.getUrl().toString();
    }

    public String getOrigin() {
        return origin;
    }

    public String getTag() {
        return tag;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public Application getApplication() {
        return application;
    }
}
