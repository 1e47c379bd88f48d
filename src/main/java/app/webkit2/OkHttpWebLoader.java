/*
 * Loads web resources through one shared OkHttp client so they can be served from its disk cache,
 * then converts the results into WebView responses. executeRequest runs a blocking call with the
 * WebView's request headers and, when they lack one, its cookies. toWebResourceResponse turns the
 * OkHttp Response into a WebResourceResponse or null. Callers pass the same URL to both methods,
 * and a null from either means the loader offers no response.
 */
package app.webkit2;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import webcache.CacheInterceptor;
import webcache.CacheRules;

import app.error.NetworkInterceptor;

import app.util.MimeTypeResolver;

import app.webcache.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpWebLoader {

    private final OkHttpClient client;

    public OkHttpWebLoader(Context context, CacheRules cacheRules) {

        Dispatcher dispatcher = new Dispatcher();
        // These limits apply to calls queued with enqueue. The synchronous execute used below is
        // not held by them.
        dispatcher.setMaxRequestsPerHost(10);
        dispatcher.setMaxRequests(128);

        // 1 GiB disk cache
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .cache(new Cache(
                        new File(CacheUtils.getCacheRoot(context)),
                        1024 * 1024 * 1024L
                ));


        // Both timeouts are 10 seconds. CacheInterceptor is a network interceptor, so it sees only
        // responses fetched from the network, before they are written to the cache.
        // NetworkInterceptor is an application interceptor and wraps every call, cache hits
        // included.
        client = builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(new CacheInterceptor(cacheRules))
                .hostnameVerifier((s, sslSession) -> verifyHostname(s, sslSession))
                .addInterceptor(new NetworkInterceptor(null, 0, false, "InterceptorRequest", false, true))
                .build();
    }


    /**
     * Delegates to the platform's default verifier, the same check that HttpsURLConnection
     * applies.
     */
    private static boolean verifyHostname(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }


    public Response executeRequest(WebResourceRequest wrr, String url) throws IOException {


        // An empty or null URL returns null before any request is built.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {


            Request.Builder request = new Request.Builder().url(url);


            if (wrr != null) {
                Map<String, String> headers = wrr.getRequestHeaders();


                // Headers are copied only when the WebView supplied some. Entries with an empty
                // name or value are skipped.
                if (headers != null && !headers.isEmpty()) {

                    Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

                    while (iterator.hasNext()) {

                        Map.Entry<String, String> entry = iterator.next();

                        if (entry != null) {
                            String key = entry.getKey();
                            String value = entry.getValue();


                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

                                request.addHeader(key, value);
                            }
                        }

                    }


                    // The key check is exact. Cookies from CookieManager are added only when no
                    // lowercase "cookie" header was passed, and only when the request carried
                    // headers at all.
                    if (!headers.containsKey("cookie")) {
                        String cookie = CookieManager.getInstance().getCookie(url);

                        if (!TextUtils.isEmpty(cookie)) {
                            request.addHeader("cookie", cookie);
                        }
                    }

                }
            }

            // This is a blocking call, so it must run off the main thread. The returned body stays
            // open for the caller to stream.
            return client.newCall(request.build()).execute();
        } catch (Exception e) {
            // any failure yields no response
        }


        return null;
    }


    public WebResourceResponse toWebResourceResponse(String url, Response response) {

        // Rejects 504 and every code from 205 to 399. Codes such as 200, 204, 404 and 500 pass,
        // while 302 or 304 return null.
        if (response == null || response.body() == null
                || response.body().byteStream() == null ||
                response.code() == 504 ||
                (response.code() > 204 && response.code() < 400)) {
            return null;
        }


        // The MIME type comes from the URL first. Otherwise the part of Content-Type before ";" is
        // used, so "text/html; charset=utf-8" gives "text/html", and a missing header returns
        // null.
        String mimeType = MimeTypeResolver.getMimeType(url, null);

        if (TextUtils.isEmpty(mimeType)) {

            String f = response.header("Content-Type");

            if (f == null || TextUtils.isEmpty(f)) {
                return null;
            }


            String[] strings = f.split(";");

            if (strings.length > 0) {
                mimeType = strings[0];
            }

        }

        // The encoding is always utf-8, whatever charset the header names.
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "utf-8", response.body().byteStream());

        Map<String, String> headers = new HashMap<>();


        String reasonPhrase = response.message();

        // An empty reason phrase, which OkHttp reports for HTTP/2, would make
        // setStatusCodeAndReasonPhrase throw, so "OK" is substituted.
        if (TextUtils.isEmpty(reasonPhrase)) {
            reasonPhrase = "OK";
        }


        // setStatusCodeAndReasonPhrase also throws for codes below 100, above 599 or in the 300
        // range; any such failure returns null.
        try {
            webResourceResponse.setStatusCodeAndReasonPhrase(response.code(), reasonPhrase);
        } catch (Exception e) {
            return null;
        }


        Headers responseHeaders = response.headers();

        if (responseHeaders != null) {

            // Headers.get returns the last value for a name, so a repeated header such as
            // Set-Cookie keeps only one value.
            Set<String> names = responseHeaders.names();
            Iterator<String> iterator = names.iterator();

            while (iterator.hasNext()) {

                String next = iterator.next();

                if (!TextUtils.isEmpty(next)) {
                    headers.put(next, responseHeaders.get(next));
                }
            }
        }

        webResourceResponse.setResponseHeaders(headers);


        return webResourceResponse;
    }


}
