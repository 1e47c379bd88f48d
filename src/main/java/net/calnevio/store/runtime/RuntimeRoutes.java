package net.calnevio.store.runtime;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import app.download.H5DeepLinkHandler;
import app.route.IntentCustomizer;
import app.route.RouteRequest;
import net.calnevio.store.runtime.bean2.QuickAppArgument;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.view.activity.GameActivity1;
import net.calnevio.store.view.activity.H5Activity;
import net.calnevio.store.view.activity.H5HalfActivity;
import net.calnevio.store.viewcomponent.ComponentInfo;
import net.calnevio.store.viewcomponent.ComponentNavigator;

/**
 * The game screens' routes, as the code opens them: `<scheme>://h5webgame` (OpenGame, play now,
 * push, points tasks) starts H5WebGameActivity; `<scheme>://wcw?web.url=..` H5Activity; `<scheme>://h5half` (the points centre's pages) H5HalfActivity;
 * `<scheme>://smallGame?id=..&closepopup=..&playNow=..` (widget, play-now tip) starts the quick game
 * screen with its QuickAppArgument under key.data, in its game slot GameActivity1 (process :game1):
 * GameActivity ends its whole process when it is destroyed, so it never runs in the app's process.
 */
public final class RuntimeRoutes {

    private RuntimeRoutes() {
    }

    public static void register(String scheme) {
        ArrayList<ComponentInfo> items = new ArrayList<>();
        // The game comes as the request's data (OpenGame, the widget, pop-ups) or in the link's query
        // (play now, shortcuts, points tasks); H5DeepLinkHandler puts it under key.data. `wcw` opens
        // a page a game's web view hands out (web.url) in the H5 page.
        IntentCustomizer deepLinks = new H5DeepLinkHandler();
        items.add(new ComponentInfo(H5WebGameActivity.class, new String[]{"h5webgame"}, null, deepLinks));
        items.add(new ComponentInfo(H5Activity.class, new String[]{"wcw"}, null, deepLinks));
        items.add(new ComponentInfo(H5HalfActivity.class, new String[]{"h5half"}, null, null));
        items.add(new ComponentInfo(GameActivity1.class, new String[]{"smallGame"}, null, new IntentCustomizer() {
            @Override
            public Intent customize(RouteRequest request, ComponentInfo info, Intent intent) {
                Uri uri = request.uri;
                if (uri == null || !uri.isHierarchical()) {
                    return intent;
                }
                Integer id = null;
                try {
                    id = Integer.valueOf(uri.getQueryParameter("id"));
                } catch (NumberFormatException ignored) {
                }
                QuickAppArgument argument = new QuickAppArgument(id, null);
                argument.closePopup = uri.getQueryParameter("closepopup");
                argument.playNow = uri.getQueryParameter("playNow");
                return intent.putExtra("key.data", argument);
            }
        }));
        ComponentNavigator.registerComponents(items, scheme);
    }
}
