/*
 * Builds the PendingIntents behind the played-games widget and handles the broadcasts they carry.
 * Each PendingIntent opens the router's entry activity with a nested intent under transit_event,
 * addressed to this receiver and tagged with Widget as foreground puller. onReceive matches the
 * incoming action against the same package-prefixed action builders and builds a click analytics
 * event that travels with the navigation. It then opens the tapped H5 game, the continue-playing
 * list, or the app's launch activity. When an entry activity is still alive, it serves as the
 * navigation context instead of the receiver's context.
 */
package net.calnevio.store.runtime.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.context.AppContext;
import app.list.PagedListFragment;
import app.route.RouteRequest;
import app.download.StringRes;
import app.viewmodel.GameListViewModel;

import net.calnevio.store.ahacomponent.RouteNavigator;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.ListArgument;
import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;
import net.calnevio.store.ahacomponent.view.ListActivity;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.viewcomponent.ActivityLauncher;

/**
 * Handles clicks on the played-games widget.
 */
public class PlayedGameWidgetClickReceiver extends BroadcastReceiver {


    /**
     * Opens ListActivity as a vertical paged game list under the continue-playing title;
     * extra.back.target holds the app's main URI, <scheme>://main.
     */
    private void openContinuePlaying(Context context, Event event) {
        String title = context.getResources().getString(StringRes.continue_playing);
        ListArgument argument = new ListArgument()
                .setTitle(title)
                .setFragmentClass(PagedListFragment.class)
                .setViewModelClass(GameListViewModel.class)
                .setVertical();
        String mainUri = new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build().toString();
        new RouteRequest.Builder(context)
                .setCallingSource(event)
                .putString("extra.back.target", mainUri)
                .setData(argument)
                .navigateToClass(ListActivity.class);
    }

    // ===== Action factories =====

    private static String allPlayedAction(Context context) {
        // Actions are prefixed with the package name, and onReceive compares against these same
        // builders, so sender and receiver always agree.
        return context.getPackageName() + ".action.WIDGET_ALL_PLAYED_CLICK";
    }

    public static PendingIntent allPlayedPendingIntent(Context context) {
        // Request codes tell PendingIntents for the same entry activity apart, since matching
        // ignores extras: fixed 2 here and 3 for blank clicks, the row position for items.
        return buildPendingIntent(context, allPlayedAction(context), 2, null);
    }

    private static String blankClickAction(Context context) {
        return context.getPackageName() + ".action.WIDGET_BLANK_CLICK";
    }

    public static PendingIntent blankClickPendingIntent(Context context) {
        return buildPendingIntent(context, blankClickAction(context), 3, null);
    }

    private static String itemClickAction(Context context) {
        return context.getPackageName() + ".action.WIDGET_ITEM_CLICK";
    }

    public static PendingIntent itemClickPendingIntent(Context context, int position, WidgetPlayedGame game) {
        // With FLAG_UPDATE_CURRENT, a later call with the same position replaces the earlier
        // PendingIntent's extras, so each row keeps only its latest game.
        return buildPendingIntent(context, itemClickAction(context), position, game);
    }

    // ===== PendingIntent builder =====

    /**
     * 构造启动入口 Activity 的 PendingIntent，{@code transit_event} 中内嵌发往本 receiver 的广播 Intent。
     */
    private static PendingIntent buildPendingIntent(Context context, String action, int requestCode, WidgetPlayedGame game) {
        Intent entryIntent = new Intent(context, RouteNavigator.getInstance().activityClass);
        Intent transitEvent = new Intent(context, PlayedGameWidgetClickReceiver.class);
        // Explicit component plus package send the nested broadcast only to this receiver.
        transitEvent.setPackage(context.getPackageName());
        transitEvent.setAction(action);
        if (game != null) {
            // Only item clicks carry a game; all-played and blank clicks leave key.data unset.
            transitEvent.putExtra("key.data", game);
        }
        entryIntent.putExtra("transit_event", transitEvent);
        entryIntent.putExtra("key_foreground_puller", "Widget");
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23 (M); earlier versions get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getActivity(context, requestCode, entryIntent, flags);
    }

    // ===== Routing =====
    /** The installed version name of a played Android (type 0) game, else null. */
    public static String getPackageVersionName(WidgetPlayedGame playedGame) {
        Game game = playedGame == null ? null : playedGame.game;
        // Null for a missing wrapper or game, any type other than 0, or an empty package; an
        // uninstalled package also yields null via the catch.
        if (game == null || game.type != 0 || android.text.TextUtils.isEmpty(game.gamePackage)) return null;
        try {
            return AppContext.getApplication().getPackageManager().getPackageInfo(game.gamePackage, 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException notInstalled) {
            return null;
        }
    }

    /**
     * context is typed Object and passed straight to RouteRequest.Builder, so either an alive
     * activity or the receiver's Context fits. Only type 1 games are routed, to H5WebGameActivity
     * with the same main-URI back target as the list, and OpenGame.onOpened is then given the
     * game. Every other type does nothing.
     */
    public static void openGameFromWidget(Object context, WidgetPlayedGame playedGame, Event event) {
        // playedGame must not be null; onReceive checks before calling.
        Game game = playedGame.game;
        if (game == null) return;
        // type 1: H5 游戏
        if (1 == game.type) {
            String mainUri = new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build().toString();
            new RouteRequest.Builder(context)
                    .setCallingSource(event)
                    .putString("extra.back.target", mainUri)
                    .setData(game)
                    .navigateToClass(H5WebGameActivity.class);
            OpenGame.onOpened(game);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (itemClickAction(context).equals(action)) {
            // Set before reading the Parcelable so the bundle unmarshals WidgetPlayedGame with the
            // class loader that defines it.
            intent.setExtrasClassLoader(WidgetPlayedGame.class.getClassLoader());
            WidgetPlayedGame playedGame = (WidgetPlayedGame) intent.getParcelableExtra("key.data");
            if (playedGame != null) {
                // Item events carry the row position as index and the game via convertWith, and
                // finish with build(); the two button events below use buildEvent() with ids More
                // and Blank.
                Event event = EventClientProvider.getClient().newEvent()
                        .setAction("Click")
                        .getModuleElement().setType("Module").setName("HomeScreen")
                        .getPageElement().setType("Page").setName("Widget")
                        .getSubElement().setType("Widget").setName("cp")
                        .getRootElement().setIndex(playedGame.position)
                        .getBuilder().convertWith(playedGame.game)
                        .build();
                //判断App是否存活
                Context localContext = AppLifecycle.findAliveActivity(RouteNavigator.getInstance().activityClass);
                openGameFromWidget(localContext != null ? localContext : context, playedGame, event);
            }
        } else if (allPlayedAction(context).equals(action)) {
            Event event = EventClientProvider.getClient().newEvent()
                    .setAction("Click")
                    .getModuleElement().setType("Module").setName("HomeScreen")
                    .getPageElement().setType("Page").setName("Widget")
                    .getSubElement().setType("Widget").setName("cp")
                    .getRootElement().setType("Button").setId("More")
                    .buildEvent();
            //判断App是否存活
            Context localContext = AppLifecycle.findAliveActivity(RouteNavigator.getInstance().activityClass);
            openContinuePlaying(localContext != null ? localContext : context, event);
        } else if (blankClickAction(context).equals(action)) {
            Event event = EventClientProvider.getClient().newEvent()
                    .setAction("Click")
                    .getModuleElement().setType("Module").setName("HomeScreen")
                    .getPageElement().setType("Page").setName("Widget")
                    .getSubElement().setType("Widget").setName("cp")
                    .getRootElement().setType("Button").setId("Blank")
                    .buildEvent();
            Context localContext = AppLifecycle.findAliveActivity(RouteNavigator.getInstance().activityClass);
            // The launch activity is looked up for this app's package; a null result returns with
            // nothing started.
            Intent launch = (localContext != null ? localContext : context)
                    .getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) return;
            // The event travels with the launch as extra.calling.source.
            launch.putExtra("extra.calling.source", event);
            ActivityLauncher.startFromContext(localContext != null ? localContext : context, launch, null);
        }
    }
}
