package net.calnevio.store.view.activity;

import java.util.ArrayList;

import net.calnevio.store.viewcomponent.ComponentInfo;
import net.calnevio.store.viewcomponent.ComponentNavigator;

/**
 * The main screen's route: `<scheme>://main` (splash, widgets, the lobby shortcut, login and the
 * privacy dialog all open it) starts MainActivity; `<scheme>://datafree` and `<scheme>://gameSnacks`
 * start RoutableActivity's lists; `<scheme>://search?keyword=..&directSearch=1` starts SearchActivity.
 */
public final class MainRoutes {

    private MainRoutes() {
    }

    public static void register(String scheme) {
        ArrayList<ComponentInfo> items = new ArrayList<>();
        // `main?tab=download|Discover|mine|home` opens that tab: MainActivity reads it under key.tab.module.
        items.add(new ComponentInfo(MainActivity.class, new String[]{"main"}, null, (request, info, intent) ->
                request.uri == null ? intent : intent.putExtra(MainActivity.KEY_TAB_MODULE, request.uri.getQueryParameter("tab"))));
        // The list hosts `datafree` and `gameSnacks`: RoutableActivity picks the list by the host.
        items.add(new ComponentInfo(RoutableActivity.class, new String[]{"datafree", "gameSnacks"}, null,
                (request, info, intent) -> RoutableActivity.routeIntent(request, intent)));
        // `myGames` (the "my games" action of the component PagedListActivity) starts PlayedGamesActivity.
        items.add(new ComponentInfo(PlayedGamesActivity.class, new String[]{"myGames"}, null, null));
        items.add(new ComponentInfo(SearchActivity.class, new String[]{"search"}, null,
                (request, info, intent) -> SearchActivity.parseSearchIntent(request, intent)));
        ComponentNavigator.registerComponents(items, scheme);
    }
}
