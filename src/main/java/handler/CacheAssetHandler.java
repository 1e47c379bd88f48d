package handler;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.util.MimeTypeResolver;
import app.webcache.CacheUtils;
import intercept.InterceptRequest;
import intercept.WebInterceptor;
import intercept.WebResourceFetcher;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import webcache.CacheInterceptor;
import webcache.CacheRules;

/**
 * Loads the resources the cache rules allow through an HTTP client with a disk cache under the
 * app's web cache root, so a page's files are kept and answered from disk next time; the others go
 * on down the chain.
 */
public class CacheAssetHandler implements WebInterceptor {
    private static final long CACHE_SIZE = 100L * 1024 * 1024;

    private final CacheRules rules;
    private final OkHttpClient client;

    public CacheAssetHandler(Application application, CacheRules rules) {
        this.rules = rules != null ? rules : new CacheRules();
        this.client = new OkHttpClient.Builder()
                .cache(new Cache(new File(CacheUtils.getCacheRoot(application)), CACHE_SIZE))
                .addNetworkInterceptor(new CacheInterceptor(this.rules))
                .build();
    }

    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        InterceptRequest request = chain.request();
        String url = request.getUrl();
        if (!rules.shouldCache(url, MimeTypeResolver.getExtension(url))) {
            return chain.proceed();
        }
        Request.Builder builder = new Request.Builder().url(url);
        Map<String, String> headers = request.getRequest().getRequestHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        try {
            Response response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return chain.proceed();
            }
            return CacheUtils.createResponseFromStream(url, response.body().byteStream(), Uri.parse(url).getPath());
        } catch (IOException | IllegalArgumentException e) {
            return chain.proceed();
        }
    }
}
