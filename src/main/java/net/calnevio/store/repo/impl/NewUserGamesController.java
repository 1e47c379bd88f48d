/*
 * Holds a lazily loaded list of games and hands out copies or one random pick. refreshGames builds
 * a new list. When the network is up, it prefers a JSON game list read from the default key-value
 * store and preloads each icon. When the network is down or that list is empty, it falls back to
 * OfflineGameUtils' offline games.
 */
package net.calnevio.store.repo.impl;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.manager.NetStateManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.work.OfflineGameUtils;

import app.storage.KvStores;

public class NewUserGamesController {

    /**
     * volatile so that a list swapped in by refreshGames is seen by other threads. The list is
     * always replaced whole and read only through copies.
     */
    private volatile List<Game> games;

    private final AtomicBoolean loading = new AtomicBoolean();

    /**
     * Holder idiom: class initialization creates the single instance on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final NewUserGamesController instance = new NewUserGamesController();
    }

    private NewUserGamesController() {

    }

    public static NewUserGamesController getInstance() {
        return NewUserGamesController.InstanceHolder.instance;
    }

    /**
     * Reloads when nothing is loaded or the list is empty, so an empty result is retried on every
     * call. Callers get their own copy.
     */
    public List<Game> getGames() {
        List<Game> res = new ArrayList<>();
        if ((games == null || games.isEmpty())) {
            refreshGames();
        }
        if (games != null) {
            res.addAll(games);
        }
        return res;
    }

    private List<Game> fetchNewUserGames() {
        // Returns an empty list when the stored value is empty or fails to parse. Gson can return
        // null for JSON null, and refreshGames treats that like empty.
        String value = KvStores.defaultStore().decodeString("new_user_auto_exp_games");
        List<Game> games = new ArrayList<>();
        Gson jsonParser = new Gson();
        if (!TextUtils.isEmpty(value)) {
            try {
                games = jsonParser.fromJson(value, new TypeToken<List<Game>>() {
                }.getType());
            } catch (Exception e) {
                Log.d("PlayNowDataController", "parseFirebaseNewUserAutoExpGames: " + e.getMessage());
            }
        }

        return games;
    }

    private void refreshGames() {
        List<Game> targets = new ArrayList<>();
        List<Game> old = OfflineGameUtils.getOfflineGames();
        if (NetStateManager.checkNetworkState()) {
            List<Game> g2 = fetchNewUserGames();
            if (g2 == null || g2.isEmpty()) {
                if (old != null) {
                    targets.addAll(old);
                }
            } else {
                for (Game game : g2) {
                    String url = game.iconPictureLink;
                    H5PackageManager.preloadBitmap(url);
                }
                targets.addAll(g2);
            }
        } else {
            if (old != null) {
                targets.addAll(old);
            }
        }
        // refreshGames always assigns a non-null list, which is empty when no source had games.
        this.games = targets;
    }

    /**
     * Unlike getGames, this refreshes only while games is null, so a loaded empty list returns
     * null without a retry.
     */
    public Game randomGame() {
        if (games == null) {
            refreshGames();
        }
        if (games == null) {
            return null;
        }
        List<Game> games = new ArrayList<>(this.games);
        if (games.isEmpty()) {
            return null;
        }
        if (games.size() == 1) {
            return games.get(0);
        }
        // nextInt returns a value from 0 to size minus one, so every game has the same chance.
        int idx = new Random().nextInt(games.size());
        if (idx < games.size()) {
            return games.get(idx);
        }
        return null;
    }
}
