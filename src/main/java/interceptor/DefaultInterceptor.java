package interceptor;

import android.app.Application;

import resource.ResourceClientBase;

/**
 * Answers a points-centre page's files from the app's assets under "sunbird/" when the app holds
 * them; the others go on down the chain.
 */
public class DefaultInterceptor extends ResourceClientBase {
    @Override
    protected String resolvePath(Application app, String scheme, String authority, String path) {
        return path == null ? null : "sunbird" + (path.startsWith("/") ? path : "/" + path);
    }
}
