/*
 * Static entry point that forwards game queries to the package-private singleton manager, so code
 * outside this package can reach the bundled web games without the manager. Besides delegating, it
 * reads a string-to-string JSON map of base colors from the assets and chooses between a supplied
 * link and a game's own link by readiness.
 */
package net.calnevio.store.runtime.web.InternalWebGame;

import android.text.TextUtils;

import app.json2.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.calnevio.store.ahacomponent.bean.Game;

import com.google.gson.reflect.TypeToken;

public class InternalWebGameApi {

    public static void presetZipGames() {
        InternalWebGameManager.getInstance().presetZipGames();
    }

    public static Set<Game> getAllGames() {
        return InternalWebGameManager.getInstance().getAllGames();
    }

    public static boolean isLinkReady(String url) {
        // Readiness is whatever TaskManager.isReady reports for the URL, through the manager.
        return InternalWebGameManager.isLinkReady(url);
    }

    /**
     * Returns null rather than an empty map when the asset is missing or empty, or when it does
     * not parse as a string-to-string object, so callers must check for null.
     */
    public static HashMap<String, String> getHotGameBaseColors() {
        String json = AssetGameLoader.readAsset("internal_web_game/hot_game_base_color.json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap type at runtime, so the
            // parser builds String keys and values.
            HashMap<String, String> res = new JsonParser().fromJson(json, new TypeToken<HashMap<String, String>>() {

            }.getType());
            return res;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static List<Game> loadGames(String name) {
        return InternalWebGameManager.loadGames(name);
    }

    public static Set<Game> getReadyGames() {
        return InternalWebGameManager.getInstance().getReadyGames();
    }

    public static Map<Integer, Game> getReadyGameMap() {
        return InternalWebGameManager.getInstance().getReadyGameMap();
    }

    public static List<Game> getBannerGames() {
        return InternalWebGameManager.getInstance().getBannerGames();
    }

    /**
     * maxCount is the maximum number of games to return.
     */
    public static List<Game> getCoverGames(int maxCount) {
        // The cap is enforced inside the manager; the result can mix ready and not-ready games.
        return InternalWebGameManager.getInstance().getCoverGames(maxCount);
    }

    public static List<Game> getPresetGames(int size) {
        return InternalWebGameManager.getInstance().getPresetGames(size);
    }

    /**
     * Returns the game's link when {@code u} is not ready but the game's link is.
     */
    public static String resolveLink(String u, Game game) {
        // u is checked first, so a ready u is returned even when game.link is also ready. A null
        // game, or a game link that is not ready, leaves u unchanged.
        if (!isLinkReady(u) && game != null && isLinkReady(game.link)) {
            return game.link;
        }
        return u;
    }
}
