package netcache;

import android.webkit.WebResourceResponse;

import intercept.WebInterceptor;
import intercept.WebResourceFetcher;

/**
 * Ends a game's offline chain on a slow (2G) network in place of the disk-cache handler: what the
 * game's package does not hold goes straight to the network.
 */
public class NetworkCacheListener implements WebInterceptor {
    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        return chain.proceed();
    }
}
