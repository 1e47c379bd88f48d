/*
 * Serves the continue-playing list for a page from the local database and refreshes it from the
 * network, with at most one request in flight at a time. fetchContinuePlay first builds a result
 * from cached game rows and from play times stored under the page's key, then requestIfDue uses
 * the last request time to decide whether to call the API. A successful response is written back
 * by saveToDb, so only later buildResult calls see it. A process-wide set of pending ids marks
 * games that have no recorded play time; an id stays pending until a later build finds a play time
 * for it.
 */
package net.calnevio.store.runtime.repo;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.api.ContinuePlayApi;
import app.context.AppContext;
import app.image.GlideRequestManagers;
import app.net.result.BaseResponse2;
import app.storage.KvStores;
import dao.CommonDataDao;
import dao.GameTableDao;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.ContinuePlayResponse;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.NumberParser;
import network.NetworkMonitor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContinuePlayNetDataRepo {
    /**
     * count equals continuedGames.size(); allGames holds both continued and new games in database
     * order.
     */
    static class ContinuePlayResult {
        public final int count;
        public final List<FullGameTable> allGames;
        public final List<FullGameTable> continuedGames;
        public final List<FullGameTable> newGames;

        public ContinuePlayResult(int count, List<FullGameTable> allGames, List<FullGameTable> continuedGames, List<FullGameTable> newGames) {
            this.count = count;
            this.allGames = allGames;
            this.continuedGames = continuedGames;
            this.newGames = newGames;
        }
    }

    public interface ResultCallback {
        void onResult(List<ContinuePlayResponse.ContinuePlayItem> playItems, boolean success);
    }

    private static final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Read from storage once and then kept, so a stored interval that changes later is not picked
     * up in this process.
     */
    private static Long cachedInterval;
    private static final class PendingIds {
        static final Set<Integer> ids = new HashSet<>();
    }

    private static String getCacheKey(int pageIndex) {
        // Page 2 gives "c_key_2", which is used as the group key in both the game DAO and the data
        // DAO.
        return "c_key_" + pageIndex;
    }

    public static void removePending(int id) {
        PendingIds.ids.remove(id);
    }

    private static void notifyEmpty(ResultCallback callback) {
        if (callback != null) {
            callback.onResult(Collections.emptyList(), false);
        }
    }

    /**
     * excludeIds must be a non-null array, because Arrays.asList below wraps it directly. When
     * either query returns null, all three lists in the result are the same empty instance.
     */
    public static ContinuePlayResult buildResult(Integer[] excludeIds, int pageIndex) {
        String cacheKey = getCacheKey(pageIndex);
        GameTableDao gameDao = DaoProvider.getCacheDao();
        CommonDataDao dataDao = DaoProvider.getEventDao();
        List<FullGameTable> allGames = new ArrayList<>();
        List<FullGameTable> games = gameDao.getFullGamesByPair("continue_playing", cacheKey);
        if (games == null) {
            return new ContinuePlayResult(0, allGames, allGames, allGames);
        }

        List<CommonDataTable> dataTables = dataDao.queryAll("continue_playing", cacheKey);
        if (dataTables == null) {
            return new ContinuePlayResult(0, allGames, allGames, allGames);
        }

        // Maps a game id string to its play-time string, as written by saveToDb.
        Map<String, String> timeMap = new ArrayMap<>();
        for(CommonDataTable dataTable : dataTables) {
            if (dataTable == null) continue;
            timeMap.put(dataTable.id, dataTable.data);
        }

        Set<Integer> pendingIds = new HashSet<>(Arrays.asList(excludeIds));
        List<FullGameTable> continuedGames = new ArrayList<>();
        List<FullGameTable> newGames = new ArrayList<>();

        int startTimeValid = 0;
        for (FullGameTable game : games) {
            if (game == null) continue;
            int gameId = game.id;
            // Excluded ids are left out of all three lists.
            if (pendingIds.contains(gameId)) continue;
            // Skip games whose icon is not cached while there is no network
            if (!GlideRequestManagers.isCachedOnDisk(AppContext.getApplication(), game.icon) && NetworkMonitor.getNetType() == -1) {
                continue;
            }
            // A missing or unparsable time falls back to 0, which makes the game count as new.
            long data = NumberParser.parseLong(timeMap.get(String.valueOf(gameId)), 0L);
            game.startTime = data;

            // A game with no play time is marked pending and counted as new.
            if (data == 0L) {
                // no play time recorded
                addPending(gameId);
                newGames.add(game);
            } else {
                // Once a play time appears, the game leaves the pending set and counts as
                // continued.
                if (isPending(gameId)) {
                    removePending(gameId);
                }
                
                continuedGames.add(game);
                startTimeValid++;
            }
            allGames.add(game);
        }

        return new ContinuePlayResult(startTimeValid, allGames, continuedGames, newGames);
    }

    /**
     * Returns the cached result at once, while any network refresh runs asynchronously and only
     * affects later calls. The short refresh threshold applies only when willHideTitle is set and
     * fewer than five games are known, counting loadState: for example 3 cached games with
     * loadState 1 gives 4, which is below 5.
     */
    public static ContinuePlayResult fetchContinuePlay(boolean callback, int loadState, Integer[] excludeIds, int page, int size, boolean willHideTitle, ResultCallback resultCallback) {
        ContinuePlayResult data = buildResult(excludeIds, page);
        requestIfDue(excludeIds, loadState, page, size, willHideTitle && data.allGames.size() + loadState < 5, callback, resultCallback);
        return data;
    }

    public static long getInterval() {
        if (cachedInterval == null) {
            // The default is 24 hours, which is 86,400,000 ms.
            cachedInterval = KvStores.defaultStore().getLong("continue_play_interval", 1000L * 3600 * 24);
        }
        return cachedInterval;
    }

    public static boolean isPending(int id) {
        return PendingIds.ids.contains(id);
    }

    private static void addPending(int id) {
        PendingIds.ids.add(id);
    }

    private static void requestFromNet(Integer[] excludeIds, int loadState, int pageIndex, int size, boolean callback, ResultCallback resultCallback) {
        // A call made while another request is in flight returns here without calling back at all.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        ContinuePlayApi api = HttpClientFactory.create(ContinuePlayApi.class);
        AhaRequestBody request = new AhaRequestBody().pageNum(pageIndex).pageSize(size)
                .put("excludeIds", excludeIds)
                .put("localNum", loadState)
                .put("dcv", 1);

        api.continuePlaying(request).enqueue(new Callback<BaseResponse2<ContinuePlayResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse2<ContinuePlayResponse>> call, Response<BaseResponse2<ContinuePlayResponse>> response) {
                try {
                    // The timestamp is stored on every response, successful or not, so a failed
                    // attempt also postpones the next request.
                    KvStores.defaultStore().putLong("last.request", System.currentTimeMillis());
                    if (response.isSuccessful() && response.body() != null) {
                        // Only a non-null body with non-null data and code "1000" counts as
                        // success; any other response notifies the caller with an empty list and
                        // false.
                        if (response.body().getData() != null && TextUtils.equals(response.body().getCode(), "1000")) {
                            List<ContinuePlayResponse.ContinuePlayItem> items = response.body().getData().list;
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            List<ContinuePlayResponse.ContinuePlayItem> payItems = items;
                            // Saving happens on a worker thread, and the success callback then
                            // runs on that same thread and only when the callback flag is true.
                            // The failure paths notify the caller whatever the flag is.
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    saveToDb(payItems, pageIndex);
                                    if (callback && resultCallback != null) {
                                        resultCallback.onResult(payItems, true);
                                    }
                                }
                            });
                        } else {
                            notifyEmpty(resultCallback);
                        }
                    } else {
                        notifyEmpty(resultCallback);
                    }
                } finally {
                    // The flag is cleared as soon as the response is handled, which can be before
                    // saveToDb has finished on its worker thread.
                    requesting.set(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse2<ContinuePlayResponse>> call, Throwable t) {
                try {
                    KvStores.defaultStore().putLong("last.request", System.currentTimeMillis());
                    notifyEmpty(resultCallback);
                } finally {
                    requesting.set(false);
                }
            }
        });
    }

    /**
     * Game rows are updated first, then the page's play-time group is rebuilt. sequence keeps the
     * item's index in the response, and a null item still uses up its index.
     */
    private static void saveToDb(List<ContinuePlayResponse.ContinuePlayItem> items, int pageIndex) {
        if (items == null) {
            return;
        }
        
        String cacheKey = getCacheKey(pageIndex);
        
        GameTableDao gameDao = DaoProvider.getCacheDao();
        CommonDataDao dataDao = DaoProvider.getEventDao();
        List<GameTable> tables = Game.gameToGameTable(items);
        gameDao.updateGamesIfChanged(tables);
        gameDao.upsertExpansions(Game.gameToExtensionTable(items));

        // The group is deleted before saving, so a game the server no longer returns drops out of
        // the page.
        dataDao.deleteGroup("continue_playing", cacheKey);
        List<CommonDataTable> newItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ContinuePlayResponse.ContinuePlayItem item = items.get(i);
            if (item == null) continue;
            CommonDataTable dataTable = new CommonDataTable("continue_playing", cacheKey, String.valueOf(item.id));
            dataTable.sequence = i;
            // Stored as a string, which buildResult parses back to a long.
            dataTable.data = String.valueOf(item.playTime);
            newItems.add(dataTable);
        }
        dataDao.saveTables(newItems);
    }

    /**
     * Two thresholds: 10 minutes (600,000 ms) when willHideTitle is true, and otherwise
     * getInterval. If the last request was 15 minutes ago, a request is made only when
     * willHideTitle is true; otherwise, with the default interval, it waits a full day.
     */
    private static void requestIfDue(Integer[] excludeIds, int loadState, int pageIndex, int size, boolean willHideTitle, boolean callback, ResultCallback resultCallback) {
        boolean shouldRequest = false;
        if (willHideTitle) {
            // With no stored timestamp the default is 0, so the first call in a fresh install
            // always counts as due.
            if (System.currentTimeMillis() - KvStores.defaultStore().getLong("last.request", 0L) > 1000 * 60 * 10) {
                shouldRequest = true;
            }
        }
        if (!shouldRequest) {
            if (System.currentTimeMillis() - KvStores.defaultStore().getLong("last.request", 0L) > getInterval()) {
                shouldRequest = true;
            }
        }

        if (shouldRequest) {
            requestFromNet(excludeIds, loadState, pageIndex, size, callback, resultCallback);
        }
    }
}
