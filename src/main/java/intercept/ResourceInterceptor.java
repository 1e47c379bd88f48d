package intercept;

import android.webkit.WebResourceResponse;

/**
 * An interceptor that answers from a local resource when it has one, and otherwise passes the
 * request on.
 */
public abstract class ResourceInterceptor implements WebInterceptor {

    /** The local response for the request, or null when there is none. */
    protected abstract WebResourceResponse intercept(InterceptRequest request);

    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        WebResourceResponse response = intercept(chain.request());
        return response != null ? response : chain.proceed();
    }

    /** The path of a file under the app's assets, as AssetManager.open takes it. */
    public static String toAssetPath(String path) {
        String p = path;
        if (p.startsWith("file:///android_asset/")) {
            p = p.substring("file:///android_asset/".length());
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }
}
