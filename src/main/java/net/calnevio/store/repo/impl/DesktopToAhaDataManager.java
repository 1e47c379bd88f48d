/*
 * Decides whether to create a singleton that gathers games for a desktop-to-app list, then posts
 * up to four of them as list items through a LiveData. entrance checks every gate and creates the
 * instance, and the constructor starts loadData. loadData runs a remote pull (network or cached
 * response) and a local pull (played games), waits on a two-count latch, and then builds the list.
 * Both pulls write into the shared games list through insertGame under the instance lock: remote
 * games go to the front and played games to the end. DesktopToAhaFlags keeps the requested, hit
 * and shown flags in a dedicated MMKV store, and these flags steer both entrance and the remote
 * pull.
 */
package net.calnevio.store.repo.impl;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.json2.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.bean.DesktopToAhaData;
import net.calnevio.store.bean.DesktopToAhaDataResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.receiver.AppWidgetHelper;
import net.calnevio.store.runtime.repo.AZWidgetRepo;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.thread.ThreadUtils;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.storage.KvStores;
import app.storage.MmkvManager;

import ad.shield.AdShieldManager;

import list.ListItem;

import api.IDesktopToAhaApi;

public class DesktopToAhaDataManager {
    /**
     * Written only under the class lock. volatile lets the unlocked null check in entrance see the
     * latest value.
     */
    private static volatile DesktopToAhaDataManager instance;
    private final MutableLiveData<DesktopToAhaData> data = new MutableLiveData<>();
    /**
     * Shared by the remote and local pulls, which can run at the same time; every change goes
     * through the synchronized block in insertGame.
     */
    private final List<Game> games = new ArrayList<>();
    private static final boolean logEnabled = Log.isLoggable("DesktopToAhaDataManager", Log.DEBUG);

    static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Runs on the loadData background thread after both pulls have counted down.
     */
    private void buildDisplayList() {
        ArrayList<Game> item = new ArrayList<>();
        fillDisplayGames(item);
        publishData(item);
    }

    /**
     * Clearing the reference lets a later entrance call build a new instance.
     */
    public static void reset() {
        synchronized (DesktopToAhaDataManager.class) {
            instance = null;
        }
    }

    private void addRemoteGames(DesktopToAhaDataResponse wResponse) {
        List<Game> games = wResponse.list;
        if (games == null) {
            return;
        }
        // Walking backwards while inserting at index 0 keeps the response order at the front.
        // Example: [A, B, C] inserts C, then B, then A at the head, giving A, B, C ahead of any
        // played games.
        for (int index = games.size() - 1; index >= 0; index--) {
            Game game = games.get(index);
            if (game == null) {
                continue;
            }
            H5PackageManager.preloadBitmap(game.iconPictureLink);
            insertGame(0, game);
        }
    }

    public static void entrance() {
        // Only the process whose name equals the package name goes on, so the app's other
        // processes never build the manager.
        String name = AppContext.getProcessName();
        if (!AppContext.getPackageName().equals(name)) {
            return;
        }
        if (instance != null) {
            return;
        }
        AdShieldManager manager = AdShieldManager.getInstance();
        boolean isInactiveLongTime = manager.isInactiveLongTime();
        // A user reported as inactive for a long time gets no instance.
        if (isInactiveLongTime) {
            return;
        }
        // The switch defaults to true when the key has never been written.
        boolean enable = KvStores.defaultStore().decodeBool("desktop_to_aha_enable", true);
        if (!enable) {
            if (logEnabled) {
                Log.d("DesktopToAhaDataManager", "entrance () -> return , fb false .");
            }
            return;
        }
        // Goes on only when AppWidgetHelper reports the widget absent.
        boolean widgetAbsent = AppWidgetHelper.isWidgetAbsent();
        if (!widgetAbsent) {
            if (logEnabled) {
                Log.d("DesktopToAhaDataManager", "entrance () -> widget exit .");
            }
            return;
        }
        boolean requested = DesktopToAhaFlags.isRequested();
        boolean hit = DesktopToAhaFlags.isHit();
        boolean shown = DesktopToAhaFlags.isShown();
        // If a request has never been made, creation goes on. If a request was made and found
        // games that have not been shown yet, creation also goes on. If a request found no games,
        // or the games were already shown, creation stops. Example: requested=true, hit=true,
        // shown=false creates the instance, and pullRemoteData then reuses the cached response.
        if (requested && (!hit || shown)) {
            if (logEnabled) {
                Log.d("DesktopToAhaDataManager", "entrance () -> return . request true , hit " + hit + " , show " + shown);
            }
            return;
        }
        if (logEnabled) {
            Log.d("DesktopToAhaDataManager", "entrance () -> ");
        }
        synchronized (DesktopToAhaDataManager.class) {
            instance = new DesktopToAhaDataManager();
        }
    }

    private void fillDisplayGames(List<Game> item) {
        List<Game> all = copyGames();
        // Example: two collected games yield both, plus up to two cached widget games taken from
        // the front of the cached list. Six collected games yield the first four.
        int needCount = 4;
        if (all.size() >= needCount) {
            item.addAll(all.subList(0, needCount));
        } else {
            item.addAll(all);
            int haveSize = item.size();
            List<Game> cached = AZWidgetRepo.loadCachedGames();
            for (int index = haveSize; index < needCount && !cached.isEmpty(); index++) {
                item.add(cached.remove(0));
            }
        }
    }

    public static DesktopToAhaDataManager getInstance() {
        synchronized (DesktopToAhaDataManager.class) {
            return instance;
        }
    }

    /**
     * Returns a new ArrayList built from games, so the subList in fillDisplayGames does not view
     * the shared list.
     */
    private List<Game> copyGames() {
        List<Game> current;
        synchronized (this) {
            current = games;
        }
        return new ArrayList<>(current);
    }

    private void insertGame(int index, Game g) {
        synchronized (this) {
            // Any out-of-range index appends at the end, including -1 and 0 on an empty list;
            // pullLocalData passes -1 to append.
            if (index >= 0 && index < games.size()) {
                games.add(index, g);
            } else {
                games.add(g);
            }
        }
    }

    /**
     * Stores the whole response as JSON in the widget storage, where queryDataByKv reads it back.
     */
    private static void cacheResponse(JsonParser parser, DesktopToAhaDataResponse response) {
        if (logEnabled) {
            Log.d("DesktopToAhaDataManager", "insertKv ()-> ");
        }
        if (response == null) {
            return;
        }
        AZWidgetRepo.WidgetStorage.setCachedData(parser.toJson(response));
    }

    private void loadData() {
        // The count is two. One countDown comes from the remote path once it finishes or runs out
        // of retries, and one comes from the finally block in pullLocalData.
        CountDownLatch latch = new CountDownLatch(2);
        // Allows up to three network attempts. fetchRemoteData decrements this on each failure and
        // sets it to zero on success.
        AtomicInteger retry = new AtomicInteger(3);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // On the network path pullRemoteData returns right after enqueueing, so
                // pullLocalData starts without waiting for the response.
                pullRemoteData(latch, retry);
                pullLocalData(latch);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    if (DesktopToAhaDataManager.isLogEnabled()) {
                        throw new RuntimeException(e);
                    }
                }
                // The list is built only when the flag records that the remote response had games.
                // A miss means this instance never posts a value to data.
                boolean hit = DesktopToAhaFlags.isHit();
                if (hit) {
                    buildDisplayList();
                }
            }
        });
    }

    private void pullLocalData(CountDownLatch latch) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DesktopToAhaDataManager.isLogEnabled()) {
                        Log.d("DesktopToAhaDataManager", "pullLocalData () -> ");
                    }
                    List<Game> playedGamesPage = PlayedGamesRepo.getPlayedGamesPage(10, false, false);
                    // An empty history still counts the latch down, through the finally block.
                    if (playedGamesPage == null || playedGamesPage.isEmpty()) {
                        return;
                    }
                    for (Game game : playedGamesPage) {
                        if (game == null) {
                            continue;
                        }
                        insertGame(-1, game);
                    }
                } finally {
                    if (DesktopToAhaDataManager.isLogEnabled()) {
                        Log.d("DesktopToAhaDataManager", "pullLocalData () ->  countDown");
                    }
                    // Runs even when loading returns early or throws, so the await in loadData is
                    // not left waiting on the local side.
                    latch.countDown();
                }
            }
        });
    }

    private void pullRemoteData(CountDownLatch latch, AtomicInteger retryTimes) {
        if (logEnabled) {
            int count = retryTimes.get();
            Log.d("DesktopToAhaDataManager", "pullRemoteData () -> " + count);
        }
        JsonParser parser = new JsonParser();
        // After an earlier request that found games, the cached response is reused instead of
        // calling the network. This path counts down once and zeroes the retry counter.
        if (DesktopToAhaFlags.isRequested() && DesktopToAhaFlags.isHit()) {
            try {
                DesktopToAhaDataResponse response = queryDataByKv(parser);
                if (response != null) {
                    addRemoteGames(response);
                }
            } finally {
                latch.countDown();
                retryTimes.set(0);
            }
            return;
        }
        fetchRemoteData(latch, retryTimes, parser);
    }

    /**
     * Returns null when nothing is cached. A parse failure throws only when debug logging is on
     * and otherwise also returns null.
     */
    public static DesktopToAhaDataResponse queryDataByKv(JsonParser parser) {
        if (logEnabled) {
            Log.d("DesktopToAhaDataManager", "queryDataByKv ()-> ");
        }
        String data1 = AZWidgetRepo.WidgetStorage.getCachedData();
        if (data1 == null) {
            return null;
        }
        DesktopToAhaDataResponse fromJson = null;
        try {
            fromJson = parser.fromJson(data1, DesktopToAhaDataResponse.class);
        } catch (Exception e) {
            if (DesktopToAhaDataManager.isLogEnabled()) {
                throw new IllegalStateException(e);
            }
        }
        return fromJson;
    }

    private void fetchRemoteData(CountDownLatch latch, AtomicInteger retryTimes, JsonParser parser) {
        HttpClientFactory
                .create(IDesktopToAhaApi.class)
                .get()
                .enqueue(new ResultCallback<DesktopToAhaDataResponse>() {
                    @Override
                    public void handleResult(retrofit2.Call<BaseResponse2<DesktopToAhaDataResponse>> call,
                                             BaseResponse2<DesktopToAhaDataResponse> result) {
                        try {
                            // Any successful response marks the request as made and stops retries,
                            // whether or not it has games.
                            if (BaseResponse2.isSuccess(result)) {
                                DesktopToAhaFlags.setRequested(true);
                                retryTimes.set(0);
                                boolean hasGames = result != null
                                        && result.getData() != null
                                        && result.getData().list != null
                                        && !result.getData().list.isEmpty();
                                // A success without games records a miss. Returning here still
                                // runs finally, which counts down because the counter is already
                                // zero.
                                if (!hasGames) {
                                    if (logEnabled) {
                                        Log.d("DesktopToAhaDataManager", "remote () -> success not hit ");
                                    }
                                    DesktopToAhaFlags.setHit(false);
                                    return;
                                } else {
                                    if (logEnabled) {
                                        Log.d("DesktopToAhaDataManager", "remote () -> success hit ");
                                    }
                                    DesktopToAhaFlags.setHit(true);
                                }
                                DesktopToAhaDataResponse data1 = result.getData();
                                addRemoteGames(data1);
                                // The cached copy lets later runs take the cache path in
                                // pullRemoteData.
                                cacheResponse(parser, data1);

                                return;
                            }
                            // Only failures decrement. Example: three failures go from 3 to 2 and
                            // retry, from 2 to 1 and retry, then from 1 to 0 and count down, so at
                            // most three requests are made.
                            retryTimes.decrementAndGet();
                            if (logEnabled) {
                                Log.d("DesktopToAhaDataManager", "remote () -> error . ");
                            }
                        } finally {
                            int i = retryTimes.get();
                            if (i == 0) {
                                if (logEnabled) {
                                    Log.d("DesktopToAhaDataManager", "remote () -> countDown ");
                                }
                                latch.countDown();
                            } else {
                                // Each retry enqueues a fresh request from inside the callback;
                                // only the final attempt counts the latch down.
                                fetchRemoteData(latch, retryTimes, parser);
                            }
                        }
                    }
                });
    }

    private void publishData(List<Game> item) {
        DataWrapper wrapper = RequestFactory.create(new Object(), null, null);
        List<ListItem> items = new ArrayList<>();
        int position = 0;
        for (Game game : item) {
            if (game == null) {
                continue;
            }
            // Positions start at 1 and increase only for non-null games, so a skipped null leaves
            // no gap.
            ListItem li = new ListItem(R.layout.vh_desktop_to_aha_item, wrapper.bind(game, ++position, null));
            items.add(li);
        }
        // Posted from the background thread that built the list.
        this.data.postValue(new DesktopToAhaData(0, items));
    }

    /**
     * Exposes the mutable data as read-only LiveData.
     */
    public LiveData<DesktopToAhaData> getData() {
        return data;
    }

    /**
     * Private, so instances come only from entrance. Construction starts background loading
     * immediately.
     */
    private DesktopToAhaDataManager() {
        loadData();
    }

    public static class DesktopToAhaFlags extends KvStores {
        /**
         * Every flag accessor opens the dta_kv store through MmkvManager rather than using the
         * default store.
         */
        private static com.tencent.mmkv.MMKV openKv() {
            return MmkvManager.open("dta_kv", 2);
        }

        /**
         * Each flag reads as false until it has been written.
         */
        public static boolean isHit() {
            return openKv().decodeBool("k.hit", false);
        }

        public static boolean isRequested() {
            return openKv().decodeBool("k.request", false);
        }

        public static boolean isShown() {
            return openKv().decodeBool("k.show", false);
        }

        public static void setShown(boolean shown) {
            openKv().encode("k.show", shown);
        }

        public static void setHit(boolean hit) {
            openKv().encode("k.hit", hit);
        }

        /**
         * Set to true by fetchRemoteData on any successful response.
         */
        public static void setRequested(boolean requested) {
            openKv().encode("k.request", requested);
        }
    }
}
