/*
 * Fetches the daily new-games list from the server and posts a list of games to a LiveData
 * supplied by the caller. fetchGames sends the ids from the last successful fetch, which are kept
 * as JSON in the default key-value store. When a response carries a list, it saves the new ids and
 * then hands the result to deliverGames on a background thread. deliverGames falls back to offline
 * or preset games when nothing was fetched and tops the list up to five from the local daily list.
 * It then overwrites icon links from the map that collectIconLinks builds.
 */
package net.calnevio.store.repo.impl;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import api.DailyNewGamesApi;
import app.feed.DailyNewGames;
import app.json2.JsonParser;
import app.storage.KvStores;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.runtime.work.OfflineGameUtils;
import net.calnevio.store.thread.ThreadUtils;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

public class DailyNewGamesRepo {
    /**
     * Evaluated once when the class loads, so changing the tag's log level later has no effect
     * until the process restarts.
     */
    public static final boolean logEnabled = Log.isLoggable("DailyNewGamesRepo", Log.DEBUG);
    private static final String FetchedGamesIdKey = "latestSuccessFetchedDailyNewGameIds";

    /**
     * Builds a map from id to icon link, reading the internal web games first and the stored daily
     * new games second, so the daily entry wins for a shared id. Games without a link are skipped.
     * Example: id 7 with link A internally and link B in the daily list maps to B.
     */
    private static HashMap<Integer, String> collectIconLinks() {
        HashMap<Integer, String> iconLinks = new HashMap<>();
        java.util.Collection<Game> originals = InternalWebGameApi.getAllGames();
        for (Game original : originals) {
            if (original.iconPictureLink == null) {
                continue;
            }
            iconLinks.put(original.id, original.iconPictureLink);
        }
        originals = DailyNewGames.loadDailyNewGames();
        for (Game original : originals) {
            if (original.iconPictureLink == null) {
                continue;
            }
            iconLinks.put(original.id, original.iconPictureLink);
        }
        return iconLinks;
    }

    private Integer[] loadLastFetchedIds() {
        // When nothing is stored, the "[]" default parses to an empty array, so the first request
        // sends no ids.
        String json = KvStores.defaultStore().getString(FetchedGamesIdKey, "[]");
        JsonParser parser = new JsonParser();
        return parser.fromJson(json, Integer[].class);
    }

    private void saveFetchedGameIds(List<Game> games) {
        // A null or empty list leaves the previously stored ids untouched, so the next request
        // repeats them.
        if (games == null || games.isEmpty()) {
            return;
        }
        List<Integer> lastSuccessFetchedDailyNewGameIds = new ArrayList<>();
        for (Game game : games) {
            if (game == null) {
                continue;
            }
            lastSuccessFetchedDailyNewGameIds.add(game.id);
        }
        JsonParser parser = new JsonParser();
        String json = parser.toJson(lastSuccessFetchedDailyNewGameIds);
        KvStores.defaultStore().putString(FetchedGamesIdKey, json);
    }

    private void deliverGames(MutableLiveData<List<Game>> liveData, List<Game> fetched) {
        List<Game> usedGames = new ArrayList<>();
        // With no fetched games, up to five offline games are used. Preset games are used only
        // when no offline game exists.
        if (fetched == null || fetched.isEmpty()) {
            List<Game> offlineGames = OfflineGameUtils.getOfflineGames(5);
            if (logEnabled && offlineGames.isEmpty()) {
                Log.d("DailyNewGamesRepo", "fetchGames: offlines games is null or empty");
            }
            List<Game> candidates = offlineGames.isEmpty() ? InternalWebGameApi.getPresetGames(5) : offlineGames;
            if (logEnabled && offlineGames.isEmpty()) {
                Log.d("DailyNewGamesRepo", "usedGames : offlines games is null or empty");
            }
            fetched = candidates;
        }
        if (fetched != null && !fetched.isEmpty()) {
            for (Game game : fetched) {
                if (game == null) {
                    continue;
                }
                usedGames.add(game);
            }
        }
        // Tops the list up to five without repeating games already used. Example: three non-null
        // fetched games ask for two more. A list of more than five is kept whole.
        if (usedGames.size() < 5) {
            List<Game> dailyGamesExcluding = DailyNewGames.getDailyGamesExcluding(5 - usedGames.size(), usedGames);
            usedGames.addAll(dailyGamesExcluding);
        }
        HashMap<Integer, String> iconLinks = collectIconLinks();
        for (Game newGame : usedGames) {
            // Entries added by the top-up above were not filtered for null, hence this check.
            if (newGame == null) {
                continue;
            }
            String iconIfHas = iconLinks.get(newGame.id);
            if (iconIfHas != null) {
                newGame.iconPictureLink = iconIfHas;
            }
        }
        // postValue is used because this runs on a background thread, and LiveData.setValue is
        // allowed only on the main thread.
        liveData.postValue(usedGames);
    }

    public void fetchGames(MutableLiveData<List<Game>> liveData) {
        AhaRequestBody requestBody = new AhaRequestBody();
        requestBody.put("gameIds", loadLastFetchedIds());
        HttpClientFactory
                .getInstance()
                .createApi(DailyNewGamesApi.class)
                .fetchDailyNewGames(requestBody)
                .enqueue(new ResultCallback<List<Game>>() {
                    @Override
                    public void handleResult(retrofit2.Call<BaseResponse2<List<Game>>> call, BaseResponse2<List<Game>> result) {
                        // A failed response or one with a null body leaves fetchedGames null. That
                        // sends deliverGames down the offline fallback and keeps the stored ids.
                        List<Game> fetchedGames = null;
                        if (BaseResponse2.isSuccess(result) && result != null) {
                            fetchedGames = result.getData();
                        }
                        if (fetchedGames != null) {
                            saveFetchedGameIds(fetchedGames);
                        }
                        // Copied into an effectively final local so the Runnable can capture it.
                        List<Game> finalFetchedGames = fetchedGames;
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                deliverGames(liveData, finalFetchedGames);
                            }
                        });
                    }
                });
    }
}
