/*
 * Supplies "continue playing" game recommendations for a widget. The local cached list comes
 * first, then a network request when that list is empty or at least 12 hours old.
 * requestWithFallback keeps the newest request id's callback, count and excluded ids; onResponse
 * takes them and picks a random subset outside the excluded ids. On success it also preloads icons
 * and replaces the local cache. A null reply reports onFallback and parks a network observer that
 * refetches with a higher try count once connectivity reports a usable status. Shared fields are
 * read and written under the instance lock.
 */
package net.calnevio.store.runtime.repo;

import android.app.Application;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseIntArray;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import dao.GameDao;
import net.calnevio.store.ahacomponent.DaoProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.api.RecentGamesApi;
import app.context.AppContext;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.ListResponse;
import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.thread.ThreadUtils;

import network.NetworkMonitor;

import retrofit2.Call;

/**
 * 负责查询最近玩的游戏推荐数据,并且缓存数据
 */
public class WidgetPlayedGameRepo {
    /**
     * Held weakly, so once no caller keeps the repo, getInstance builds a fresh one with state
     * NONE and request id 0.
     */
    private static WeakReference<WidgetPlayedGameRepo> instance;
    /**
     * 数据加载的状态
     */
    private int state = State.NONE;
    /**
     * 保存当前的requestId，当请求到数据时，操作的可能是旧数据
     */
    private long requestId;
    private PlayedGamesCallback callback;
    private String[] excludeIds;
    private int count;
    private Observer<Integer> pendingObserver;

    public static WidgetPlayedGameRepo getInstance() {
        synchronized (WidgetPlayedGameRepo.class) {
            WidgetPlayedGameRepo w = instance == null ? null : instance.get();
            if (w == null) {
                w = new WidgetPlayedGameRepo();
                instance = new WeakReference<>(w);
            }
            return w;
        }
    }

    private static List<WidgetPlayedGame> toWidgetList(List<Game> recommendResp) {
        // A null or empty input gives null, not an empty list; positions start at 1.
        int count = recommendResp == null ? 0 : recommendResp.size();
        if (count <= 0) {
            return null;
        }
        List<WidgetPlayedGame> list = new ArrayList<>(count);
        int position = 1;
        for (Game r : recommendResp) {
            WidgetPlayedGame g = new WidgetPlayedGame.Builder()
                    .setPosition(position++)
                    .setExtraInfo("ContinuePlayingRecommend")
                    .setAction("play")
                    .setFromUsageStatus(false)
                    .setLaunchMode(1)
                    .setGame(r)
                    .build();
            list.add(g);
        }
        return list;
    }

    /**
     * 从推荐中随机选择指定数量的游戏
     */
    private static List<Game> selectRandomGames(ListResponse<Game> resp, int limit, String[] notifyRecommendIds) {
        if (limit <= 0) {
            return null;
        }

        List<Game> res = resp == null ? null : resp.list;
        int total = res == null ? 0 : res.size();
        int excludeCount = notifyRecommendIds == null ? 0 : notifyRecommendIds.length;

        if (excludeCount > 0 && total > 0) {
            List<Game> list = new ArrayList<>();
            // Sorts the caller's array in place for the binary search; game ids are compared as
            // decimal strings.
            Arrays.sort(notifyRecommendIds);
            for (Game g : res) {
                int i = Arrays.binarySearch(notifyRecommendIds, String.valueOf(g.id));
                if (i < 0) {
                    list.add(g);
                }
            }
            res = list;
        }

        total = res == null ? 0 : res.size();
        if (total <= 0) {
            return null;
        }
        // When no more games remain than the limit, the filtered list is returned in its original
        // order without shuffling.
        if (total <= limit) {
            return res;
        }

        // 以随机字节为键排序，得到打乱后的下标
        Random random = new Random();
        byte[] seeds = new byte[total];
        random.nextBytes(seeds);

        SparseIntArray matrix = new SparseIntArray();
        for (int i = 0; i < seeds.length; i++) {
            // Keys are distinct because i is below total, and SparseIntArray keeps keys sorted, so
            // valueAt walks indices in seed order. Example: total 3, seeds {5,-2,5} give keys 15,
            // -5, 17; order 1, 0, 2; limit 2 picks res[1] then res[0].
            matrix.put(seeds[i] * total + i, i);
        }
        List<Game> games = new ArrayList<>(limit);
        for (int i = 0; i < limit; i++) {
            Game g = res.get(matrix.valueAt(i));
            games.add(g);
        }
        return games;
    }

    private static void saveRecommendCache(List<Game> resp) {
        // The full unfiltered reply is cached, not just the selected subset.
        DaoProvider.getGameDao().replaceGames("Widget", "PlayedGameRecommend", resp);
    }

    /**
     * 预加载游戏图标
     *
     * @param listResponse 网络请求返回的数据
     */
    private static void preloadIcons(List<Game> listResponse) {
        boolean empty = listResponse == null || listResponse.size() <= 0;
        if (empty) {
            return;
        }

        Application context = AppContext.getApplication();
        RequestManager requestManager = Glide.with(context);
        for (Game g : listResponse) {
            if (g == null) {
                continue;
            }
            if (TextUtils.isEmpty(g.iconPictureLink)) {
                continue;
            }

            // Only warms Glide's cache; nothing is shown here.
            requestManager.asBitmap().load(g.iconPictureLink).preload();
        }
    }

    /**
     * 请求网络数据, tryCount 为当前的请求次数
     */
    private void fetchPlayedGames(Observer<Integer> observer, int tryCount) {
        if (observer != null) {
            // The observer that triggered this try is removed so it cannot fire again.
            NetworkMonitor.removeObserver(observer);
        }

        Call<BaseResponse2<ListResponse<Game>>> call = HttpClientFactory.create(RecentGamesApi.class).get();
        call.enqueue(new ResultCallback<ListResponse<Game>>() {
            @Override
            public void handleResult(Call<BaseResponse2<ListResponse<Game>>> call, BaseResponse2<ListResponse<Game>> data) {
                WidgetPlayedGameRepo.this.onResponse(data, tryCount);
            }
        });
    }

    private void onResponse(BaseResponse2<ListResponse<Game>> data, int tryCount) {
        Observer<Integer> observer = null;
        long requestId;
        boolean success;
        PlayedGamesCallback c;
        int count;
        String[] notifyRecommendIds;
        // Any non-null reply ends retrying: success sets DONE, while a failed reply sets NONE so
        // the next request fetches again.
        if (data != null) {
            final ListResponse<Game> listResponse;
            success = BaseResponse2.isSuccess(data);
            if (success) {
                listResponse = BaseResponse2.extractData(data);
            } else {
                listResponse = null;
            }

            // Callback and excluded ids are cleared, so each stored callback gets at most one
            // network result; the count stays.
            synchronized (this) {
                this.state = success ? State.DONE : State.NONE;
                requestId = this.requestId;
                c = this.callback;
                count = this.count;
                notifyRecommendIds = this.excludeIds;
                this.callback = null;
                this.excludeIds = null;
            }

            if (c != null) {
                // Selection runs outside the lock. A failed reply gives a null list to the
                // callback.
                List<Game> resp = selectRandomGames(listResponse, count, notifyRecommendIds);
                List<WidgetPlayedGame> widgetList = toWidgetList(resp);
                c.onLoaded(requestId, widgetList);
            }
            if (success) {
                preloadIcons(listResponse == null ? null : listResponse.list);
                // The cache write goes to a worker thread, while icons preload from this thread.
                ThreadUtils.execute(() -> saveRecommendCache(listResponse == null ? null : listResponse.list));
            }
        } else {
            // 准备重试
            synchronized (this) {
                requestId = this.requestId;
                c = this.callback;
                // Only one observer is parked at a time. A second null reply while one waits still
                // reports onFallback but parks no new one; the callback is kept so a retry's
                // result reaches it.
                if (this.pendingObserver == null) {
                    observer = createLifecycleObserver(tryCount);
                    this.pendingObserver = observer;
                }
            }

            if (c != null) {
                c.onFallback(requestId, tryCount);
            }
            if (observer != null) {
                NetworkMonitor.observeForever(observer);
            }
        }
    }

    private Observer<Integer> createLifecycleObserver(int tryCount) {
        return new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // Null or -1 statuses are ignored and the observer stays registered.
                // pendingObserver is cleared before refetching so a later failure can park a new
                // one.
                if (status == null || status == -1) {
                    return;
                }
                synchronized (WidgetPlayedGameRepo.this) {
                    pendingObserver = null;
                }
                fetchPlayedGames(this, tryCount + 1);
            }
        };
    }

    private void requestWithFallback(long requestId, PlayedGamesCallback callback, int maxCount, String[] notifyRecommendIds) {
        int state;
        Observer<Integer> observer;
        long finalRequestId;

        synchronized (this) {
            // Only NONE moves to REQUEST_TO. DONE stays, so after one successful fetch later calls
            // get onLoaded with a null list and no request.
            if (this.state == State.NONE) {
                this.state = State.REQUEST_TO;
            }

            // An older or equal id keeps the stored callback, so request ids must increase to take
            // effect.
            if (requestId > this.requestId) {
                this.requestId = requestId;
                this.callback = callback;
                this.count = maxCount;
                this.excludeIds = notifyRecommendIds;
            }

            finalRequestId = this.requestId;
            state = this.state;
            if (state == State.DONE) {
                this.callback = null;
                this.excludeIds = null;
            }
            // A parked retry observer is taken here and removed in fetchPlayedGames, so a fresh
            // request replaces the waiting retry and tryCount restarts at 1.
            observer = this.pendingObserver;
            this.pendingObserver = null;
        }

        if (state == State.DONE) {
            // Uses the newest stored id, which may belong to a newer request than the one passed
            // in.
            callback.onLoaded(finalRequestId, null);
            return;
        }

        fetchPlayedGames(observer, 1);
    }

    /**
     * 加载最近玩的游戏推荐
     *
     * @param requestId 请求 Id，在支持并行请求的情况下和返回结果进行匹配
     * @param callback  接收数据的回调
     * @param maxCount  最多需要返回的数据
     */
    public void loadRecommendations(long requestId, PlayedGamesCallback callback, int maxCount, String[] notifyRecommendIds) {
        GameDao gameDao = DaoProvider.getGameDao();
        DecorListData data = null;
        if (notifyRecommendIds == null) {
            data = gameDao.getGameList("Widget", "PlayedGameRecommend", maxCount);
        } else {
            data = gameDao.getGameListExcluding("Widget", "PlayedGameRecommend", maxCount, notifyRecommendIds);
        }
        List<Game> local = data == null ? null : data.data;
        int localCount = local == null ? 0 : local.size();
        if (localCount > 0) {
            List<WidgetPlayedGame> widgetList = toWidgetList(local);
            callback.onLoaded(requestId, widgetList);

            long now = System.currentTimeMillis();
            // Example: a cache written 13 hours ago delivers its list now and a network request
            // follows, so the callback may get onLoaded twice for one id.
            boolean over = now - data.minDataTimestamp >= DateUtils.HOUR_IN_MILLIS * 12;

            if (over) {
                requestWithFallback(requestId, callback, maxCount, notifyRecommendIds);
            }
        } else {
            // With no cached games, only the network path runs, and its result or fallback is the
            // first thing the callback receives.
            requestWithFallback(requestId, callback, maxCount, notifyRecommendIds);
        }
    }

    /**
     * Request progress kept by requestWithFallback and onResponse; a failed reply returns it to
     * NONE.
     */
    private interface State {
        /**
         * 初始状态,表示还没有进行加载
         */
        int NONE = 0;
        /**
         * 已发起请求
         */
        int REQUEST_TO = 1;
        /**
         * 请求成功,避免重复的请求
         */
        int DONE = 2;
    }

    public interface PlayedGamesCallback {
        /**
         * games may be null, both when nothing is selected and when an earlier fetch already
         * succeeded.
         */
        void onLoaded(long requestId, List<WidgetPlayedGame> games);

        /**
         * 请求失败时回调
         */
        void onFallback(long requestId, int tryCount);
    }
}
