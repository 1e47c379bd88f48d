/*
 * Supports starting an H5 game. It loads game details from the launch argument, the local cache
 * and the game-detail API, posts them to LiveData and keeps the last one in currentGame. It
 * decides whether the game's resource package must still be downloaded and, if so, when play may
 * start anyway: at once after play on each recent day, or after a configured delay. Other calls
 * build a shuffled recommendation list from play records, prefetch bottom recommendations, read an
 * A/B-tested progress value and record plays. They also pin launcher shortcuts through
 * IconLoadRunnable and IconTarget.
 */
package net.calnevio.store.runtime.repo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.request.target.CustomTarget;
import com.tencent.mmkv.MMKV;

import abtest.AbTestHelper;
import app.api.GameDetailApi;
import app.api.RecentGamesApi;
import app.context.AppContext;
import dao.GameTableDao;
import app.image.GlideRequestManagers;
import app.json2.JsonParser;
import app.feed.registry.BottomLayoutIds;
import network.NetworkMonitor;
import record.GameRecordList;
import record.GameRecordLoader;
import list.ListItem;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.storage.KvStores;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calnevio.store.ahacomponent.AhaComponents;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.ABInfo;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.ListResponse;
import net.calnevio.store.ahacomponent.table.GameExpansionTable;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.ahacomponent.util.ShortcutHelper;
import net.calnevio.store.ahacomponent.util.ShortcutRequest;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.ProgressInfo;
import net.calnevio.store.runtime.bean.ZipDownloadCondition;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.helper.GamePlayTimeRecorder;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.NumberParser;

public class H5GameRepo {

    /**
     * MMKV key holding the JSON ZipDownloadCondition that checkZipDownload reads.
     */
    private static final String KEY_ZIP_DOWNLOAD_CONDITION = "zip_download_condition";

    /**
     * Set once by the notifier runnable and never reset here, so the recommendation list is built
     * and posted at most once per repo instance, however often the runnable is scheduled.
     */
    private final AtomicBoolean notified = new AtomicBoolean(false);
    /**
     * Written by postGame from network callbacks and worker threads, and read by getCurrentGame;
     * volatile so readers on other threads see the latest game.
     */
    private volatile Game currentGame;
    private String launchUri;
    /**
     * True from startLoad until the game-detail request answers or fails; while it is true,
     * further startLoad calls are ignored.
     */
    private boolean requesting;
    /**
     * Once true, checkZipDownload returns without checking and no new timer is started; it is set
     * when play is granted or by skipZipCheck.
     */
    private boolean bypassCheck = false;
    /**
     * Package-private cache of the loaded shortcut icon, read and filled by IconLoadRunnable and
     * IconTarget so later shortcut requests reuse it.
     */
    Bitmap iconBitmap;

    /**
     * Pending delayed grant created by checkPlayCondition; it is cleared when it runs or is
     * cancelled.
     */
    private Runnable timeoutRunnable;
    /**
     * Built lazily by prepareNotifier and reused by scheduleNotify and scheduleNotifyDelayed.
     */
    private Runnable notifyRunnable;

    /**
     * Turns play timestamps into local-calendar "yyyy-MM-dd" strings; null entries are skipped and
     * several plays on one day collapse into one entry.
     */
    private Set<String> toDateSet(List<Long> dates) {
        Set<String> result = new HashSet<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (Long time : dates) {
            if (time == null) {
                continue;
            }
            calendar.setTimeInMillis(time);
            result.add(format.format(calendar.getTime()));
        }
        return result;
    }

    /**
     * Returns the given number of dates before today, newest first and excluding today: the
     * calendar steps back one day before each format, so days = 2 gives yesterday and the day
     * before. Zero or a negative count gives an empty list.
     */
    private List<String> recentDates(int days) {
        List<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        for (int i = 1; i <= days; i++) {
            calendar.add(Calendar.DATE, -1);
            dates.add(format.format(calendar.getTime()));
        }

        return dates;
    }

    /**
     * Returns false only for a null liveData. The runnable is created once and captures the
     * liveData from that first call; later calls with another liveData reuse it, so posts still go
     * to the first one.
     */
    private boolean prepareNotifier(MutableLiveData<Pair<Boolean, List<ListItem<?>>>> liveData) {
        if (liveData == null) {
            return false;
        }
        if (this.notifyRunnable == null) {
            this.notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    // compareAndSet lets only the first run, immediate or delayed, build and post;
                    // an empty list is not posted, but the flag stays set.
                    if (notified.compareAndSet(false, true)) {
                        List<ListItem<?>> recommendations = buildRecommendations();
                        if (!recommendations.isEmpty()) {
                            liveData.postValue(new Pair<>(true, recommendations));
                        }
                    }
                }
            };
        }
        return true;
    }

    /**
     * Posts the best game available first, then refreshes it from the network. A complete argument
     * is posted at once and the request runs without fallback, so the fresh result is only saved,
     * not posted. Otherwise the cache row is read on a worker. If it is complete it is posted and
     * likewise only refreshed; if not, the network result is posted, or the incomplete cached game
     * when the request yields nothing.
     */
    private void loadGame(H5GameArgument data, MutableLiveData<Game> liveData) {

        final Game cachedGame = H5GameArgument.toGame(data);

        boolean needRequest = isGameIncomplete(cachedGame);

        final int gameId;
        // A missing id becomes -1, which is still used for the cache lookup and the request.
        if (data.gameId == null) {
            gameId = -1;
        } else {
            gameId = data.gameId;
        }

        if (!needRequest) {
            postGame(liveData, cachedGame);
            requestGame(liveData, gameId, false, null);
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    GameTableDao dao = DaoProvider.getCacheDao();
                    GameTable localTable = dao.getGame(gameId, 1);
                    Game localGame = Game.gameTableToGame(localTable, null);
                    boolean needRequest = isGameIncomplete(localGame);

                    if (!needRequest) {
                        postGame(liveData, localGame);
                    }

                    requestGame(liveData, gameId, needRequest, localGame);
                }
            });
        }
    }

    /**
     * Only 2G and 3G count as slow; this gates the delayed recommendation notice.
     */
    private boolean isSlowNetwork() {
        String generalName = NetworkMonitor.getGeneralName();
        return "2G".equals(generalName) || "3G".equals(generalName);
    }

    /**
     * A game counts as usable only with a link, a name and an icon link; null also counts as
     * incomplete.
     */
    private boolean isGameIncomplete(Game game) {
        return game == null
                || TextUtils.isEmpty(game.link)
                || TextUtils.isEmpty(game.name)
                || TextUtils.isEmpty(game.iconPictureLink);
    }

    /**
     * The id returned by the play report becomes the recorder's record id; with no recorder
     * nothing is reported.
     */
    private static void reportPlay(GamePlayTimeRecorder recorder, Game game) {
        if (recorder != null) {
            recorder.setRecordId(GamePlayHelper.playGameAndRefreshWidget(game));
        }
    }

    /**
     * Returns true, meaning nothing to wait for, when there is no resource info, no link or no
     * md5. Only otherwise does it ask H5PackageManager whether the package for that link is
     * installed.
     */
    private boolean isZipReady(Game game) {
        ApkBundle md5Info = game.getH5GameResInfo();
        if (md5Info == null) {
            return true;
        }
        if (TextUtils.isEmpty(game.link) || TextUtils.isEmpty(md5Info.md5)) {
            return true;
        }
        return H5PackageManager.isH5GameInstalled(game.link);
    }

    /**
     * postValue may be called from any thread, which lets network callbacks and workers share this
     * path; the LiveData observers receive the game later, on the main thread.
     */
    private void postGame(MutableLiveData<Game> liveData, Game newGame) {
        liveData.postValue(newGame);
        currentGame = newGame;
    }

    /**
     * Shuffles the loaded records in place, then keeps each game found in the ready map or,
     * failing that, in the cache with a resource package. The ready map is fetched only on the
     * first non-null id, so records with all-null ids never query it. gameIndex counts only added
     * items, so positions run 1, 2, 3 without gaps even when records are skipped. With no record
     * list the result is empty.
     */
    private List<ListItem<?>> buildRecommendations() {
        List<ListItem<?>> items = new ArrayList<>();
        GameRecordList recordList = GameRecordLoader.load(AppContext.getApplication());
        if (recordList != null) {
            GameTableDao dao = DaoProvider.getCacheDao();
            List<GameRecordList.GameRecord> gameRecords = recordList.records;
            int gameIndex = 1;
            Map<Integer, Game> recommendGamesMap = null;
            Collections.shuffle(gameRecords);
            for (GameRecordList.GameRecord record : gameRecords) {
                Integer recommendId = record.gameId;
                if (recommendId == null) {
                    continue;
                }
                if (recommendGamesMap == null) {
                    recommendGamesMap = InternalWebGameApi.getReadyGameMap();
                }
                Game recommendGame = recommendGamesMap.get(recommendId);
                DataWrapper dataWrapper;
                if (recommendGame != null) {
                    dataWrapper = RequestFactory.create(recommendGame, gameIndex, null);
                    items.add(new ListItem<>(BottomLayoutIds.h5GameLoadingGuessYouItem, dataWrapper));
                } else {
                    GameTable localTable = dao.getGame(recommendId, 1);
                    if (localTable == null) {
                        continue;
                    }
                    Game localGame = Game.gameTableToGame(localTable, null);
                    // Cached games without a resource package are skipped, while games from the
                    // ready map are added without that check.
                    if (localGame != null && !Game.noZip(localGame)) {
                        dataWrapper = RequestFactory.create(localGame, gameIndex, null);
                        items.add(new ListItem<>(BottomLayoutIds.h5GameLoadingGuessYouItem, dataWrapper));
                    } else {
                        continue;
                    }
                }
                gameIndex++;
            }
        }
        return items;
    }

    /**
     * needLocalFall tells the callbacks to post the result themselves; when it is false, a fetched
     * game is only saved and failures post nothing. An unsuccessful HTTP status or an empty body
     * is treated like no data.
     */
    private void requestGame(MutableLiveData<Game> liveData, int gameId, boolean needLocalFall, Game localGame) {
        Map<String, String> nameValuePairList = AhaComponents.getCommonParams();
        nameValuePairList.put("gameId", String.valueOf(gameId));
        HttpClientFactory.create(GameDetailApi.class).getGameDetail(null, nameValuePairList).enqueue(new retrofit2.Callback<BaseResponse2<Game>>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse2<Game>> call, retrofit2.Response<BaseResponse2<Game>> response) {
                // Cleared in both callbacks so startLoad can begin a new load after any outcome.
                requesting = false;
                Game game;
                if (response.isSuccessful()) {
                    BaseResponse2<Game> body = response.body();
                    game = body == null ? null : BaseResponse2.extractData(body);
                } else {
                    game = null;
                }
                if (game != null) {
                    saveGame(game, needLocalFall, liveData, gameId);
                } else if (needLocalFall && localGame != null) {
                    postGame(liveData, localGame);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse2<Game>> call, Throwable t) {
                requesting = false;
                if (needLocalFall && localGame != null) {
                    postGame(liveData, localGame);
                }
            }
        });
    }

    /**
     * Loads url as a bitmap through Glide into target, which IconTarget uses to cache the icon and
     * then pin the shortcut.
     */
    final void loadIcon(String url, CustomTarget<Bitmap> target) {
        new GlideRequestManagers().getAppRequestManager(AppContext.getApplication()).asBitmap().load(url).into(target);
    }

    /**
     * The database write runs on a worker, while the post below happens right away on the calling
     * thread without waiting for the write.
     */
    private void saveGame(final Game newGame, boolean needLocalFall, MutableLiveData<Game> liveData, int gameId) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                GameTable table = Game.gameToGameTable(newGame, null);
                if (table != null) {
                    GameTableDao dao = DaoProvider.getCacheDao();
                    dao.updateGame(table);
                    GameExpansionTable expansionTable = Game.gameToExtensionTable(newGame);
                    // 优先从表中取出expansion表，以避免覆盖已经获取到新的 cover icon
                    FullGameTable fullGame = dao.getFullGame(gameId);
                    if (fullGame == null || TextUtils.isEmpty(fullGame.cover)) {
                        // 只对本地没有 cover 的游戏更新 expansion
                        dao.updateExpansion(expansionTable);
                    }
                }
            }
        });
        if (needLocalFall) {
            postGame(liveData, newGame);
        }
    }

    private void checkPlayCondition(MutableLiveData<Boolean> liveData, Game afterLoadGame, ZipDownloadCondition condition) {
        // If the game was played on each of the last condition.day days, playing is allowed right away.
        // Otherwise a timer is set, and playing is allowed once the configured play time has elapsed
        // without a value having been posted.
        List<Long> recentPlayedDays = DaoProvider.getTaskDao().getIdsByType(afterLoadGame.id);
        boolean reachPlayDay = false;
        if (recentPlayedDays != null) {
            List<String> recentDays = recentDates(condition.day);
            Set<String> recentPlayedSet = toDateSet(recentPlayedDays);

            // Fewer distinct played dates than required days cannot cover them all, so the
            // date-by-date check is skipped and the timer path is taken.
            if (recentPlayedSet.size() >= recentDays.size()) {
                // Removes each required date that was played; an empty list at the end means every
                // one of the last condition.day days had a play. Example: day = 2 with plays
                // yesterday and two days ago leaves nothing, while a gap on either day leaves one
                // date.
                for (Iterator<String> iter = recentDays.iterator(); iter.hasNext(); ) {
                    String date = iter.next();
                    if (TextUtils.isEmpty(date)) {
                        continue;
                    }
                    if (recentPlayedSet.contains(date)) {
                        iter.remove();
                    }
                }
                if (recentDays.size() == 0) {
                    reachPlayDay = true;
                }
            }
        }
        if (reachPlayDay) {
            // Setting bypassCheck here makes any later checkZipDownload call return early.
            this.bypassCheck = true;
            liveData.postValue(true);
        } else {
            // Grants play only if liveData.getValue() is still null when the delay ends.
            this.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    timeoutRunnable = null;
                    if (liveData.getValue() == null) {
                        bypassCheck = true;
                        liveData.postValue(true);
                    }
                }
            };
            // playTimeSec is used unless it is -1; otherwise playTime is taken as minutes, so
            // playTime = 1 gives 60 s and a delay of 60000 ms. Multiplying by 1000L keeps the
            // millisecond value in long arithmetic.
            int timeSec = condition.playTimeSec != -1 ? condition.playTimeSec : condition.playTime * 60;
            long timeLong = timeSec * 1000L;

            ThreadUtils.executeDelayed(this.timeoutRunnable, timeLong);
        }
    }

    /**
     * Returns -1 for a null game. The other codes follow the order of the checks below, so a game
     * without a package reports 1 even if it has a link.
     */
    public static int zipStatus(Game game) {
        if (game == null) {
            return -1;
        }
        if (Game.noZip(game)) {
            return 1;// 没有资源包不需要下载
        }
        String link = game.link;
        if (TextUtils.isEmpty(link)) {
            // 没有链接不需要下载
            return 1;
        }
        boolean h5GameInstalled = H5PackageManager.isH5GameInstalled(link);
        if (h5GameInstalled) {
            return 2;// 游戏已下载
        }
        return 3;// 需要下载
    }

    /**
     * Builds a pinned shortcut request for id and title that opens link with the given icon; the
     * success flag is posted only when resultLiveData is non-null.
     */
    final void createShortcut(String id, String title, String link, Bitmap iconBitmap, MutableLiveData<Boolean> resultLiveData) {
        ShortcutRequest request = new ShortcutRequest(true, id, title).setUri(link).setIcon(iconBitmap).setPinned(true);
        boolean result = ShortcutHelper.createPinnedShortcut(AppContext.getApplication(), request);
        if (resultLiveData != null) {
            resultLiveData.postValue(result);
        }
    }

    public Game getCurrentGame() {
        return currentGame;
    }

    /**
     * Ignores a null liveData and any call made while a request is outstanding; requesting is set
     * before loading and cleared by the request callbacks.
     */
    public void startLoad(H5GameArgument argument, MutableLiveData<Game> liveData) {
        if (liveData == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        loadGame(argument, liveData);
    }

    /**
     * Takes the "process" entry from the running experiment's data or, when the experiment is not
     * running, from its default data. Returns null when there is no experiment info, no entry, or
     * a value that does not parse. A value of -1 also yields null, since it matches the parse
     * fallback.
     */
    public ProgressInfo getProgressInfo() {
        ABInfo info = AbTestHelper.getAbInfo(AbTestHelper.progressKey);
        if (info == null) {
            return null;
        }
        ABInfo.Data data;
        if (info.status == ABInfo.STATUS_RUNNING) {
            data = AbTestHelper.findData(info.info, "process");
        } else {
            data = AbTestHelper.findData(info.defaultInfo, "process");
        }
        if (data == null) {
            return null;
        }
        int progress = NumberParser.parseInt(data.value, -1);
        if (progress == -1) {
            return null;
        }
        return new ProgressInfo(progress, info.expId);
    }

    public boolean hasLaunchUri() {
        return launchUri != null;
    }

    public void setLaunchUri(String uri) {
        this.launchUri = uri;
    }

    /**
     * Reads a boolean flag from the default store, false when absent.
     */
    public static boolean isAdEnabled() {
        return KvStores.defaultStore().decodeBool("iadzk", false);
    }

    /**
     * The play report runs on a worker, while the last-play timestamp is written at once on the
     * calling thread.
     */
    public void recordPlay(final Game game, final GamePlayTimeRecorder timeRecorder) {
        ThreadUtils.execute(() -> reportPlay(timeRecorder, game));
        KvStores.defaultStore().encode("key.game.lastPlayGameTime", System.currentTimeMillis());
    }

    /**
     * Runs the shared notifier now through ThreadUtils, then passes the same runnable to
     * ThreadUtils.cancel, as cancelTimeout does for the timer. Whatever the timing, the notified
     * flag lets only one run build and post the list.
     */
    public void scheduleNotify(MutableLiveData<Pair<Boolean, List<ListItem<?>>>> liveData) {
        if (!prepareNotifier(liveData)) {
            return;
        }
        ThreadUtils.execute(this.notifyRunnable);
        ThreadUtils.cancel(this.notifyRunnable);
    }

    /**
     * Copies the field first so the same runnable is both cleared and cancelled; a timer that
     * already ran has set the field to null, so this does nothing then.
     */
    public void cancelTimeout() {
        Runnable timeoutRunnable = this.timeoutRunnable;
        if (timeoutRunnable != null) {
            this.timeoutRunnable = null;
            ThreadUtils.cancel(timeoutRunnable);
        }
    }

    /**
     * Grants the bypass for future checks and drops a pending timer; it does not post to any
     * LiveData.
     */
    public void skipZipCheck() {
        bypassCheck = true;
        cancelTimeout();
    }

    /**
     * Exits early, in this order, on: ready resources, no liveData, liveData.getValue() already true, or
     * bypassCheck. Only then is the stored condition read. localGame must not be null.
     */
    public void checkZipDownload(MutableLiveData<Boolean> liveData, Game localGame) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 资源已经存在，不需要延迟
                if (isZipReady(localGame)) {
                    return;
                }
                if (liveData == null) {
                    return;
                }
                Boolean flag = liveData.getValue();
                // 数据是准备好的，不需要判断
                if (flag != null && flag) {
                    return;
                }
                // Read once from the field, which the timer and skipZipCheck may set from other
                // threads.
                final boolean bypassCheck = H5GameRepo.this.bypassCheck;
                // 如果设置直接忽略，不需要判断
                if (bypassCheck) {
                    return;
                }
                MMKV store = KvStores.defaultStore();
                String json = store.decodeString(KEY_ZIP_DOWNLOAD_CONDITION);
                // Falls back to a built-in condition when nothing is stored, when parsing throws,
                // or when parsing yields null.
                ZipDownloadCondition condition = null;
                try {
                    condition = new JsonParser().fromJson(json, ZipDownloadCondition.class);
                } catch (Exception ignored) {
                }
                if (condition == null) {
                    condition = new ZipDownloadCondition(2, 1);
                }
                checkPlayCondition(liveData, localGame, condition);
            }
        });
    }

    /**
     * Does nothing on faster networks; on 2G or 3G the shared notifier runs after 5000 ms unless
     * it has already posted.
     */
    public void scheduleNotifyDelayed(MutableLiveData<Pair<Boolean, List<ListItem<?>>>> liveData) {
        if (!prepareNotifier(liveData)) {
            return;
        }
        if (!isSlowNetwork()) {
            return;
        }
        ThreadUtils.executeDelayed(notifyRunnable, 5000);
    }

    /**
     * Posts true when the package still has to be downloaded, the inverse of isZipReady, computed
     * on a worker.
     */
    public void queryNeedDownload(final MutableLiveData<Boolean> internalIsNeedDownloadZip, Game originGame) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean zipReady = isZipReady(originGame);
                internalIsNeedDownloadZip.postValue(!zipReady);
            }
        });
    }

    /**
     * Prefetches bottom recommendations only when the user has fewer than 10 played games and,
     * counted together with cached recommendations, still fewer than 10 entries. Example: 4 played
     * plus 6 cached gives 10 and no request; 4 plus 5 gives 9 and a request.
     */
    public void loadRecommendations() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int userCount = DaoProvider.getTaskDao().countGamesByType(1);
                if (userCount >= 10) {
                    return;
                }
                DecorListData listData = DaoProvider.getGameDao().getGameList("H5Game", "BottomGameRecommend", 10);
                int enough = userCount + (listData == null || listData.data == null ? 0 : listData.data.size());
                if (enough >= 10) {
                    return;
                }
                RecentGamesApi api = HttpClientFactory.create(RecentGamesApi.class);
                api.get().enqueue(new ResultCallback<ListResponse<Game>>() {
                    @Override
                    public void handleResult(retrofit2.Call<BaseResponse2<ListResponse<Game>>> retrofit2, BaseResponse2<ListResponse<Game>> response) {
                        if (response == null) {
                            return;
                        }
                        // Only a successful response is stored, on a worker; a null list from it
                        // is passed to saveGames as it is.
                        boolean success = BaseResponse2.isSuccess(response);
                        ListResponse<Game> responseBody = null;
                        if (success) {
                            responseBody = BaseResponse2.extractData(response);
                        }
                        if (success) {
                            final List<Game> data = responseBody == null ? null : responseBody.list;
                            ThreadUtils.execute(() -> saveRecommendations(data));
                        }
                    }

                    private void saveRecommendations(List<Game> data) {
                        DaoProvider.getGameDao().saveGames("H5Game", "BottomGameRecommend", data);
                    }
                });
            }
        });
    }

    /**
     * Icon loading and shortcut creation happen off the calling thread through IconLoadRunnable,
     * which reuses iconBitmap once it has been loaded.
     */
    public void createShortcutAsync(final String id, final String uri, final String name, String imgUrl, MutableLiveData<Boolean> resultLiveData) {
        ThreadUtils.execute(new IconLoadRunnable(this, id, name, uri, resultLiveData, imgUrl));
    }

}
