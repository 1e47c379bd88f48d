/*
 * Turns taps on the played-games home-screen widget into navigation and click statistics. The
 * static factories build the PendingIntents the widget attaches: one per game item, carrying a
 * WidgetPlayedGame, and one for the "all played" control. Both are broadcasts back to this
 * receiver. onReceive tells the two actions apart, builds a click event tagged "HomeScreen" and
 * then either launches the game through launchGame or opens ContinuePlayingActivity.
 */
package net.calnevio.store.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import common.base.core.router.Router.Navigator;
import app.base.core.util.activity.NetworkUtils;

import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;
import app.context.AppContext;
import net.calnevio.store.runtime.util.DeepLinkUtils;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.view.activity.ContinuePlayingActivity;
import net.calnevio.store.view.activity.LaunchMiddleActivity;
import net.calnevio.store.view.activity.PackageLaunchActivity;

/**
 * <p>
 * 已玩游戏的 Widget 点击按钮的监听
 */
public class PlayedGameWidgetClickReceiver extends BroadcastReceiver {

    /**
     * Only a game with jumpType 0 and a non-empty packageName is looked up in PackageManager. A
     * package that is not installed, and every other jumpType, yield null. onReceive sends this
     * value as the "appVersion" statistics parameter.
     */
    public static String getPackageVersionName(WidgetPlayedGame game) {
        if (game == null) return null;
        if (game.jumpType == 0 && !TextUtils.isEmpty(game.packageName)) {
            PackageManager packageManager = AppContext.getApplication().getPackageManager();
            try {
                return packageManager.getPackageInfo(game.packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * The action is prefixed with this app's package name, so onReceive must rebuild it from the
     * same Context to match it.
     */
    private static String getItemClickAction(Context context) {
        return context.getPackageName() + ".action.WIDGET_ITEM_CLICK";
    }

    /**
     * The request code x keeps the item intents apart. Extras play no part in PendingIntent
     * matching, so items 0 and 1 with the same code would share one PendingIntent.
     * FLAG_UPDATE_CURRENT would then overwrite the first game with the second.
     */
    public static PendingIntent createItemClickPendingIntent(Context context, int x, WidgetPlayedGame game) {
        Intent clickIntent = new Intent(getItemClickAction(context));
        // Setting the package limits delivery of the broadcast to this app's own receiver.
        clickIntent.setPackage(context.getPackageName());
        clickIntent.putExtra("key.data", game);
        // FLAG_IMMUTABLE only exists from API 23 (M), so older releases get FLAG_UPDATE_CURRENT
        // alone.
        return PendingIntent.getBroadcast(
                context,
                x,
                clickIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        :
                        PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    private static String getAllPlayedClickAction(Context context) {
        return context.getPackageName() + ".action.WIDGET_ALL_PLAYED_CLICK";
    }

    /**
     * Request code 0 does not collide with item 0, because the action differs and the action is
     * part of intent matching.
     */
    public static PendingIntent createAllPlayedPendingIntent(Context context) {
        Intent clickIntent = new Intent(getAllPlayedClickAction(context));
        clickIntent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(
                context,
                0,
                clickIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * widgetPlayedGame must be non-null, since its fields are read at once. With isSwap false,
     * only a status of 1 skips LaunchMiddleActivity.
     */
    public static void launchGame(Object context, WidgetPlayedGame widgetPlayedGame,
                                  boolean isSwap, CEvent event, Bundle extras) {
        // unless the game can be launched directly, go through the middle page
        if (widgetPlayedGame.status != 1 && !isSwap) {
            new Navigator(context).
                    data(widgetPlayedGame).
                    extras(extras).
                    event(event).
                    start(LaunchMiddleActivity.class);

        } else {
            launchGameByType(context, widgetPlayedGame, event, extras);
        }
    }

    /**
     * Dispatches on jumpType, and any value other than 0, 1 or 2 does nothing. With value 2 and id
     * 42, the opened URI is "<scheme>://smallGame?closepopup=1&id=42". The event and extras ride
     * along in that branch, but the package branch hands on only the package name.
     */
    private static void launchGameByType(Object context, WidgetPlayedGame widgetPlayedGame, CEvent event, Bundle extras) {
        int jumpType = widgetPlayedGame.jumpType;
        if (jumpType == 2) {
            String id = "" + widgetPlayedGame.id;
            // closepopup=1
            Uri.Builder data = new Uri.Builder()
                    .scheme(AppContext.getScheme())
                    .authority("smallGame")
                    .appendQueryParameter("closepopup", "1")
                    .appendQueryParameter("id", id);

            new Navigator(context)
                    .event(event)
                    .extras(extras)
                    .open(data.build());

        } else if (jumpType == 0) {
            final String packageName = widgetPlayedGame.packageName;
            // An empty package name or deep link returns silently, without opening any page.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            new Navigator(context)
                    .target(packageName)
                    .start(PackageLaunchActivity.class);

        } else if (jumpType == 1) {
            final String deepLink = widgetPlayedGame.deepLink;
            if (TextUtils.isEmpty(deepLink)) {
                return;
            }
            DeepLinkUtils.open(deepLink, widgetPlayedGame.id, context);
        }
    }

    /**
     * Tags the page with the same "key_foreground_puller" value that item clicks put into their
     * extras.
     */
    private void startContinuePlayingActivity(Context context, CEvent event) {
        new Navigator(context).
                putString("key_foreground_puller", "HomeScreen").
                event(event).
                start(ContinuePlayingActivity.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (getItemClickAction(context).equals(action)) {
            // A missing or unparcelable game skips both the statistics event and the launch.
            WidgetPlayedGame o = intent.getParcelableExtra("key.data");
            if (o != null) {
                CEvent event = StatisticsManager.getInstance().clickEvent().
                        item("Item").
                        game(o).
                        param("appVersion", getPackageVersionName(o)).
                        page("HomeScreen").build();

                // The current top activity is preferred as the launch context, and the receiver's
                // context is used when none is returned.
                Activity activity = NetworkUtils.getTopActivity();
                Context launchContext = activity != null ? activity : context;
                final Bundle extras = new Bundle();
                extras.putString("key_foreground_puller", "HomeScreen");
                launchGame(launchContext, o, false, event, extras);
            }
        } else if (getAllPlayedClickAction(context).equals(action)) {

            CEvent event = StatisticsManager.getInstance().clickEvent().
                    item("More").
                    itemType("Button").
                    page("HomeScreen").build();

            Activity activity = NetworkUtils.getTopActivity();
            startContinuePlayingActivity(activity != null ? activity : context, event);
        }
    }
}
