package net.calnevio.store.runtime.util;

import android.net.Uri;

import app.context.AppContext;
import app.route.RouteRequest;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.bean.UserFromScenario;
import net.calnevio.store.runtime.service.GamePlayHelper;

/**
 * Opens the H5 game screen (route h5webgame, the game as its data) for a game from any page (an
 * Activity, a Fragment or a page context), with the event that led there as its calling source.
 */
public final class OpenGame {

    private OpenGame() {
    }

    public static void open(Game game, Object context, Event event) {
        open(game, context, event, null);
    }

    public static void open(Game game, Object context, Event event, UserFromScenario user) {
        if (game == null || context == null) {
            return;
        }
        RouteRequest.Builder builder = new RouteRequest.Builder(context)
                .setCallingSource(event)
                .setData(game);
        if (user != null) {
            builder.putParcelable("key.user.from.scenario", user);
        }
        builder.navigateToUri(new Uri.Builder().scheme(AppContext.getScheme()).authority("h5webgame").build());
    }

    public static void openGame(Game game, Object context, Event event) {
        open(game, context, event, null);
    }

    public static void openGame(Game game, Object context, Event event, UserFromScenario user) {
        open(game, context, event, user);
    }

    public static void launch(Game game, Object context, Event event) {
        open(game, context, event, null);
    }

    /** Records the game as played, for a screen opened without going through open. */
    public static void onOpened(Game game) {
        GamePlayHelper.playGame(game);
    }
}
