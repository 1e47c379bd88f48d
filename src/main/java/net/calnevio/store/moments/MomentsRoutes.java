/*
 * Registers the publish page with the component navigator under the caller's scheme. When a
 * momentsPost link is opened, its query is turned into a MomentsPublishArgument that is put on the
 * intent.
 */
package net.calnevio.store.moments;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import app.route.IntentCustomizer;
import app.route.RouteRequest;
import net.calnevio.store.moments.bean.MomentsPublishArgument;
import net.calnevio.store.moments.view.activity.MomentsPublishActivity;
import net.calnevio.store.viewcomponent.ComponentInfo;
import net.calnevio.store.viewcomponent.ComponentNavigator;

/**
 * The moments routes: `<scheme>://momentsPost?groupName=..&content=..` opens the publish page with
 * a draft for that forum and text (GroupDetailActivity.openPostEditor builds it).
 */
public final class MomentsRoutes {

    private MomentsRoutes() {
    }

    public static void register(String scheme) {
        ArrayList<ComponentInfo> items = new ArrayList<>();
        items.add(new ComponentInfo(MomentsPublishActivity.class, new String[]{"momentsPost"}, null, new IntentCustomizer() {
            @Override
            public Intent customize(RouteRequest request, ComponentInfo info, Intent intent) {
                Uri uri = request.uri;
                MomentsPublishArgument argument = new MomentsPublishArgument();
                // An absent or opaque uri leaves both fields null, because getQueryParameter
                // throws on a non-hierarchical Uri; a missing parameter also yields null.
                if (uri != null && uri.isHierarchical()) {
                    argument.groupName = uri.getQueryParameter("groupName");
                    argument.content = uri.getQueryParameter("content");
                }
                // The argument is attached even when it is empty, so the receiving intent always
                // carries key.data.
                return intent.putExtra("key.data", argument);
            }
        }));
        // The scheme is the caller's, so the momentsPost path is reached under whatever scheme is
        // passed in.
        ComponentNavigator.registerComponents(items, scheme);
    }
}
