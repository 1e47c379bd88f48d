package net.calnevio.store.runtime;

import java.util.ArrayList;

import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.view.activity.H5HalfActivity;
import net.calnevio.store.viewcomponent.ComponentInfo;
import net.calnevio.store.viewcomponent.ComponentNavigator;

/**
 * The game screens' routes, as the code opens them: `<scheme>://h5webgame` (OpenGame, play now,
 * push, points tasks) starts H5WebGameActivity; `<scheme>://h5half` (the points centre's pages) H5HalfActivity.
 */
public final class RuntimeRoutes {

    private RuntimeRoutes() {
    }

    public static void register(String scheme) {
        ArrayList<ComponentInfo> items = new ArrayList<>();
        items.add(new ComponentInfo(H5WebGameActivity.class, new String[]{"h5webgame"}, null, null));
        items.add(new ComponentInfo(H5HalfActivity.class, new String[]{"h5half"}, null, null));
        ComponentNavigator.registerComponents(items, scheme);
    }
}
