package intercept;

import android.app.Application;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.List;

/**
 * Runs a request through the interceptors from {@code index} on; the first response given is the
 * answer, and null lets the web view load the resource itself.
 */
public class WebResourceFetcher {
    private final List<WebInterceptor> interceptors;
    private final int index;
    private final InterceptRequest request;

    public WebResourceFetcher(List<WebInterceptor> interceptors, int index, WebResourceRequest request,
                              String origin, String tag, String cacheDir, Application application) {
        this(interceptors, index, new InterceptRequest(request, origin, tag, cacheDir, application));
    }

    private WebResourceFetcher(List<WebInterceptor> interceptors, int index, InterceptRequest request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    public InterceptRequest request() {
        return request;
    }

    public WebResourceResponse fetch() {
        if (index >= interceptors.size()) {
            return null;
        }
        return interceptors.get(index).intercept(this);
    }

    /** Passes the request to the next interceptor. */
    public WebResourceResponse proceed() {
        return new WebResourceFetcher(interceptors, index + 1, request).fetch();
    }
}
