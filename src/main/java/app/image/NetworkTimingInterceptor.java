/*
 * OkHttp interceptor that times each request through the rest of the chain. For URLs registered
 * with addUrl, it reports duration, content length, cache header and file extension as an
 * analytics event, then unregisters the URL. Untracked requests pass through unreported.
 */
package app.image;

import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;

import net.calnevio.store.statistics.EventClientProvider;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network Interceptor for URL Trace
 */

public class NetworkTimingInterceptor implements Interceptor {
    private final ArrayList<String> pendingUrls = new ArrayList<>();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long start = SystemClock.elapsedRealtime();
        Response response = chain.proceed(request);
        long time = SystemClock.elapsedRealtime() - start;
        String urlString = request.url().url().toString();
        // The check and the report run under the same lock as addUrl and removeUrl, so a URL
        // cannot be removed between being found and being reported.
        synchronized (this) {
            if (isTracked(urlString)) {
                reportResponse(urlString, time, response.headers());
            }
        }
        return response;
    }

    public synchronized NetworkTimingInterceptor addUrl(String url) {
        // A URL added twice stays tracked for two responses, since removeUrl drops one entry at a
        // time.
        pendingUrls.add(url);
        return this;
    }

    public synchronized boolean isTracked(String url) {
        return pendingUrls.contains(url);
    }

    public void reportResponse(String url, long loadTime, Headers headers) {
        String contentLength = headers.get("content-length");
        String xCache = headers.get("x-cache");
        reportRequest(url, loadTime, contentLength, xCache);
        removeUrl(url);
    }

    public synchronized boolean removeUrl(String url) {
        return pendingUrls.remove(url);
    }

    private void reportRequest(String url, long loadTime, String length, String state) {
        // A response without an x-cache header is reported with this fixed result text.
        if (state == null) {
            state = "Miss cloudfront";
        }
        String extension = getExtension(url);
        EventClientProvider.getClient().newEvent()
                .setEventFlags(16384L)
                .setAction("Request")
                .setDuration(loadTime)
                .element()
                .setType("Url")
                .setValue(url)
                .setResult(state)
                .putExtra("size", length)
                .putExtra("extension", extension)
                .buildEvent();
    }

    private String getExtension(String url) {
        if (url == null) return null;
        int index = url.lastIndexOf('.');
        String extension = null;
        if (index > 0 && index < url.length() - 1) {
            extension = url.substring(index + 1);
        }
        return extension;
    }
}
