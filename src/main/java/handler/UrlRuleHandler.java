package handler;

import android.webkit.WebResourceResponse;

import intercept.WebInterceptor;
import intercept.WebResourceFetcher;

/**
 * Lets only the requests of pages whose address starts with the given prefix go on down the
 * chain; the web view loads the others itself.
 */
public class UrlRuleHandler implements WebInterceptor {
    private final String originPrefix;

    public UrlRuleHandler(String originPrefix) {
        this.originPrefix = originPrefix;
    }

    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        String origin = chain.request().getOrigin();
        if (originPrefix == null || origin == null || !origin.startsWith(originPrefix)) {
            return null;
        }
        return chain.proceed();
    }
}
