/*
 * OkHttp interceptor that rewrites the Cache-Control header of responses after the request has
 * passed through the rest of the chain. A response gets rules.longMaxAge when its URL and
 * extension pass CacheRules.shouldCache. URLs that contain "google" and fail that check are
 * returned unchanged. Every other response, including those with an empty URL, gets
 * rules.shortMaxAge.
 */
package webcache;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import app.util.MimeTypeResolver;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    private static final String TAG = "CacheInterceptor";
    /**
     * Evaluated once when the class loads, so debug logs appear only if the tag's log level was
     * enabled before then.
     */
    private static final boolean debugLogEnabled = Log.isLoggable(TAG, Log.DEBUG);
    private final CacheRules rules;

    public CacheInterceptor(CacheRules rules) {
        this.rules = rules;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent unchanged; only the headers of the response that comes back are
        // replaced.
        Response response = chain.proceed(request);
        if (request.url() != null && !TextUtils.isEmpty(request.url().toString())) {
            String url = request.url().toString();
            String fileExtension = MimeTypeResolver.getExtension(url);
            if (rules.shouldCache(url, fileExtension)) {
                if (debugLogEnabled) {
                    Log.d(TAG, "intercept: net request url is " + request.url() + ",cache one month. response code is " + response.code() + " , " + rules.longMaxAge());
                }
                return response
                        .newBuilder()
                        .removeHeader("pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", rules.longMaxAge())
                        .build();
            }
            // Reached only when shouldCache failed. Such responses keep the server's own headers.
            if (url.contains("google")) {
                return response;
            }
        }
        if (debugLogEnabled) {
            Log.d(TAG, "intercept: net request url is " + request.url() + ",cache two day. response code is " + response.code() + " , " + rules.shortMaxAge());
        }
        return response
                .newBuilder()
                .removeHeader("pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", rules.shortMaxAge())
                .build();
    }
}
