package intercept;

import android.webkit.WebResourceResponse;

/**
 * One link of the chain that answers a web view's resource requests: it gives a response, or
 * passes the request on with {@link WebResourceFetcher#proceed()}.
 */
public interface WebInterceptor {
    WebResourceResponse intercept(WebResourceFetcher chain);
}
