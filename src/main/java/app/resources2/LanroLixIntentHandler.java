/*
 * Adjusts the intent built for a route before launch. For the detail activity it adds a user id
 * taken from the request data or the URI. For a component whose first path is sunbird/gifts it may
 * open SunBird directly and return null instead of an intent.
 */
package app.resources2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Objects;

import app.route.RouteRequest;
import app.storage.KvStores;
import net.calnevio.store.ahacomponent.BackTargetInterceptor;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.lanrolix.view.activity.LanroLixDetailActivity;
import net.calnevio.store.sunbird.SunBird;
import net.calnevio.store.viewcomponent.ComponentInfo;

public class LanroLixIntentHandler extends BackTargetInterceptor {
    private Intent rewriteIntent(
            RouteRequest rr, ComponentInfo hm, Intent intent) {
        if (hm.componentClass == LanroLixDetailActivity.class) {
            // The detail activity receives the id under the extra key key.data.
            intent = putUserId(rr, intent);
        } else {
            String[] paths = hm.paths;
            if (paths != null && paths.length != 0) {
                // Only the first path is compared, and null or empty paths leave the intent
                // unchanged.
                if (Objects.equals(paths[0], "sunbird/gifts")) {
                    // When the stored flag is true, SunBird.open handles the route and the null
                    // return yields no intent. callingSource must then be an Event or the cast
                    // fails. When the flag is false, the intent passes through unchanged.
                    if (KvStores.defaultStore().decodeBool("h5_point_center_control")) {
                        SunBird.open(rr.from, (Event) rr.callingSource, rr.uri);
                        return null;
                    }
                }
            }
        }
        return intent;
    }

    private Intent putUserId(RouteRequest rr, Intent intent) {
        String uid = null;
        Object rawData = rr.data;
        // String data takes priority over the URI; any other data type falls back to the userId
        // query parameter, e.g. ...?userId=42 gives "42".
        if (rawData instanceof String) {
            uid = (String) rawData;
        } else {
            Uri uri = rr.uri;
            if (uri != null) {
                uid = uri.getQueryParameter("userId");
            }
        }
        // A null or empty id adds no extra, so the activity gets no key.data.
        if (!TextUtils.isEmpty(uid)) {
            intent.putExtra("key.data", uid);
        }
        return intent;
    }


    @Override
    public Intent createIntent(
            RouteRequest rr, ComponentInfo hm, Intent intent) {
        return rewriteIntent(rr, hm, intent);
    }
}
