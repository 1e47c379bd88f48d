package resource;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

import app.webcache.CacheUtils;
import intercept.InterceptRequest;
import intercept.ResourceInterceptor;

/**
 * Answers a request from a file of the app's assets, which the subclass picks from the url.
 */
public abstract class ResourceClientBase extends ResourceInterceptor {

    /** The asset path that answers the url's parts, or null when the assets have none. */
    protected abstract String resolvePath(Application app, String scheme, String authority, String path);

    @Override
    protected WebResourceResponse intercept(InterceptRequest request) {
        Uri uri = request.getRequest().getUrl();
        String path = resolvePath(request.getApplication(), uri.getScheme(), request.getUrl(), uri.getPath());
        if (path == null) {
            return null;
        }
        String assetPath = toAssetPath(path);
        InputStream input;
        try {
            input = request.getApplication().getAssets().open(assetPath);
        } catch (IOException e) {
            return null;
        }
        return CacheUtils.createResponseFromStream(request.getUrl(), input, assetPath);
    }
}
