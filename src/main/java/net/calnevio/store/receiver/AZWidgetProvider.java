package net.calnevio.store.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.List;

import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.lanrolix.widget.PointsWidgetListener;
import net.calnevio.store.runtime.bean.AZWidgetGame;
import net.calnevio.store.runtime.repo.AZWidgetRepo;

/**
 * The A-Z games widget: up to AZWidgetRepo.MAX_GAMES games (icon and name) that open the app when
 * tapped; pin requests for it, and whether the points widget entrance shows (PCTaskManager's
 * delegate: only while this widget is not on the home screen).
 */
public class AZWidgetProvider extends AppWidgetProvider implements PointsWidgetListener {
    private static final String ACTION_PINNED = "net.calnevio.store.action.AZ_WIDGET_PINNED";
    private static final int[] ICONS = {R.id.iv_az_game_1, R.id.iv_az_game_2, R.id.iv_az_game_3, R.id.iv_az_game_4};
    private static final int[] NAMES = {R.id.tv_az_game_1, R.id.tv_az_game_2, R.id.tv_az_game_3, R.id.tv_az_game_4};

    /** Off while a page holds the pin prompt back (setPinAllowed). */
    private static volatile boolean pinAllowed = true;
    /** Set when the launcher reports the widget pinned; the landing page finishes once. */
    private static volatile boolean pinned;
    private boolean visible = true;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refresh(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PINNED.equals(intent.getAction())) {
            pinned = true;
            refresh(context, true);
            return;
        }
        super.onReceive(context, intent);
    }

    /** Loads the widget's games again and shows them; without force only when a widget is there. */
    public static void refresh(Context context, boolean force) {
        final Context app = context.getApplicationContext();
        if (!force && getWidgetIds(app).length == 0) {
            return;
        }
        AZWidgetRepo.loadGamesAsync(games -> show(app, games));
    }

    /** Shows the widget's games again. */
    public static void updateWidgets(Context context) {
        refresh(context, false);
    }

    /** The prompt to pin the widget, at most once every few days (AppWidgetHelper.tryShowPinPrompt). */
    public static boolean requestPinWidget() {
        if (!pinAllowed) {
            return false;
        }
        return AppWidgetHelper.tryShowPinPrompt(() -> requestPinWidget(AppContext.getApplication(), false));
    }

    /** Asks the launcher to pin the widget; with onlyIfAbsent nothing is asked while one is there. */
    public static boolean requestPinWidget(Context context, boolean onlyIfAbsent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (!manager.isRequestPinAppWidgetSupported() || (onlyIfAbsent && getWidgetIds(context).length > 0)) {
            return false;
        }
        Intent callback = new Intent(context, AZWidgetProvider.class).setAction(ACTION_PINNED);
        PendingIntent success = PendingIntent.getBroadcast(context, 0, callback,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return manager.requestPinAppWidget(new ComponentName(context, AZWidgetProvider.class), null, success);
    }

    public static void setPinAllowed(Context context, boolean allowed) {
        pinAllowed = allowed;
    }

    /** True once after the widget was pinned. */
    public static boolean shouldFinishLanding() {
        boolean result = pinned;
        pinned = false;
        return result;
    }

    private static int[] getWidgetIds(Context context) {
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, AZWidgetProvider.class));
        return ids == null ? new int[0] : ids;
    }

    private static void show(Context context, List<AZWidgetGame> games) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_az_games);
        for (int i = 0; i < ICONS.length; i++) {
            AZWidgetGame game = games != null && i < games.size() ? games.get(i) : null;
            views.setViewVisibility(ICONS[i], game == null ? android.view.View.GONE : android.view.View.VISIBLE);
            views.setViewVisibility(NAMES[i], game == null ? android.view.View.GONE : android.view.View.VISIBLE);
            if (game != null) {
                if (game.bitmap != null) {
                    views.setImageViewBitmap(ICONS[i], game.bitmap);
                }
                views.setTextViewText(NAMES[i], game.name);
            }
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            views.setOnClickPendingIntent(R.id.ll_az_games, PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, AZWidgetProvider.class), views);
    }

    @Override
    public boolean canShow(Context context) {
        return visible && getWidgetIds(context).length == 0;
    }

    @Override
    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    @Override
    public void reset() {
        visible = true;
    }
}
