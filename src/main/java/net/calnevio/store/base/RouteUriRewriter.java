package net.calnevio.store.base;

import android.net.Uri;

/**
 * Rewrites a route URI before its screen opens. The app's routes open as they are written, so the
 * same Uri object comes back, which tells callers that nothing was rewritten.
 */
final class RouteUriRewriter {
    private RouteUriRewriter() {
    }

    static Uri rewrite(Uri uri, Class<?> target) {
        return uri;
    }
}
