package interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import intercept.WebInterceptor;
import intercept.WebResourceFetcher;

/**
 * First link of a points-centre page's chain: the page document itself (its task states are live)
 * is always loaded by the web view; its other resources go on down the chain.
 */
public class PCTaskDelegate implements WebInterceptor {
    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        WebResourceRequest request = chain.request().getRequest();
        if (request != null && request.isForMainFrame()) {
            return null;
        }
        return chain.proceed();
    }
}
