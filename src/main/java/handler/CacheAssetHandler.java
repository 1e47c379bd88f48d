package handler;

import android.app.Application;
import android.webkit.WebResourceResponse;

import java.io.IOException;

import app.util.MimeTypeResolver;
import app.webkit2.OkHttpWebLoader;
import intercept.InterceptRequest;
import intercept.WebInterceptor;
import intercept.WebResourceFetcher;
import webcache.CacheRules;

/**
 * Loads the resources the cache rules allow through the app's web loader (OkHttpWebLoader: an HTTP
 * client with a disk cache under the app's web cache root), so a page's files are kept and answered
 * from disk next time; the others, and what the loader cannot answer, go on down the chain.
 */
public class CacheAssetHandler implements WebInterceptor {
    private final CacheRules rules;
    private final OkHttpWebLoader loader;

    public CacheAssetHandler(Application application, CacheRules rules) {
        this.rules = rules != null ? rules : new CacheRules();
        this.loader = new OkHttpWebLoader(application, this.rules);
    }

    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        InterceptRequest request = chain.request();
        String url = request.getUrl();
        if (!rules.shouldCache(url, MimeTypeResolver.getExtension(url))) {
            return chain.proceed();
        }
        try {
            WebResourceResponse response = loader.toWebResourceResponse(url, loader.executeRequest(request.getRequest(), url));
            return response != null ? response : chain.proceed();
        } catch (IOException e) {
            return chain.proceed();
        }
    }
}
