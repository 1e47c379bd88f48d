package net.calnevio.store.sunbird;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.config.HostConfig;
import app.storage.KvStores;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.view.activity.H5Activity;

/**
 * The web points centre, served from the "sunbirdHost" of the current environment. Remote config
 * "h5_point_center_control" turns it on; then the gifts route opens its page in H5Activity.
 */
public final class SunBird {
    private SunBird() {
    }

    public static boolean isEnabled() {
        return KvStores.defaultStore().decodeBool("h5_point_center_control");
    }

    private static String host() {
        return new HostConfig().getPayload().params.get("sunbirdHost");
    }

    /** True for a page of the points centre's site. */
    public static boolean isSunBirdUri(Uri uri) {
        String host = host();
        return uri != null && host != null && host.equals(uri.getEncodedAuthority());
    }

    public static boolean isTrackEnabled(Uri uri) {
        return isSunBirdUri(uri);
    }

    public static boolean isInterceptEnabled(Uri uri) {
        return isSunBirdUri(uri);
    }

    /**
     * Opens the centre's page for a route such as aha://sunbird/gifts: the route's path on the
     * centre's site, with the route's query.
     */
    public static void open(Object from, Event source, Uri route) {
        Context context = ActivityUtils.getContext(from);
        Uri page = new Uri.Builder().scheme(HostConfig.getScheme()).encodedAuthority(host())
                .encodedPath(route.getEncodedPath()).encodedQuery(route.getEncodedQuery()).build();
        Intent intent = new Intent(context, H5Activity.class)
                .putExtra("key.data", page.toString())
                .putExtra("extra.calling.source", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
