package handler;

import android.webkit.WebResourceResponse;

import intercept.WebInterceptor;
import intercept.WebResourceFetcher;

/**
 * The end of the chain: no local answer, so the web view loads the resource from the network.
 */
public class FallbackHandler implements WebInterceptor {
    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        return null;
    }
}
