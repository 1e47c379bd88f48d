package net.calnevio.store.moments.widget.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.context.AppContext;
import app.route.RouteRequest;

import net.calnevio.store.moments.bean2.MomentsRoute;

/** Tells app links in post text from web links, and opens them through the app's router. */
public final class MomentsRouter {
    private MomentsRouter() {
    }

    /** The route a link names, or null when it is not a link into the app. */
    public static MomentsRoute parseRoute(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!AppContext.getScheme().equals(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        return new MomentsRoute(uri);
    }

    public static void openRoute(Context context, MomentsRoute route) {
        new RouteRequest.Builder(context).navigateToUri(route.uri);
    }
}
