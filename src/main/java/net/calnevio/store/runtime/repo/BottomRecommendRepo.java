/*
 * Builds the list shown under an H5 game. It holds a "recently played" row, a points-tip banner
 * when a logged-in user has stored page data, and one ad slot at the end. loadRecommendations
 * stamps each call and runs buildRecommendList on a worker thread. That method drops stale calls,
 * posts the list at once with a placeholder or a cached ad, and may start one native ad request.
 * When the ad returns, onAdLoaded adds it to the pending copy of the newest list, posts again and
 * caches the ad for later builds. The worker thread and the ad callback share the request stamp,
 * the in-flight flag, the cached ad and the pending list.
 */
package net.calnevio.store.runtime.repo;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import list.ListItem;
import app.context.AppContext;
import app.event.EventBuilder;
import app.event.EventClient;
import app.event.EventConverter;
import app.json2.JsonParser;
import ad.holder.NativeAdHolder2;
import points.SignInRepo;
import ad.shield.AdShieldManager;
import app.feed.registry.BottomLayoutIds;
import app.feed.registry.GameViewTypes;

import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.repo.H5AdRepo;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.runtime.bean.GameBottomPCTipBean;
import net.calnevio.store.runtime.view.fragment.H5GameBottomMoreFragment;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * 游戏底部推荐数据组装
 */
public class BottomRecommendRepo {
    /**
     * 玩过的游戏推荐
     */
    private final List<ListItem<?>> items = new ArrayList<>();
    /**
     * Taken around reads and writes of latestRequestTime, adRequested, cachedAdItem and
     * pendingList so the worker thread and the ad callback see them together; it is not held
     * across database, parsing or ad calls.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * 标记底部推荐的游戏，切换时，刷新推荐集合
     */
    private int currentGameId = -1;
    /**
     * 记录最新请求时间
     */
    private long latestRequestTime;
    /**
     * 正在请求广告
     */
    private boolean adRequested;
    /**
     * 广告数据
     */
    private ListItem<DataWrapper<?>> cachedAdItem;
    /**
     * 等待广告返回
     */
    private List<ListItem<?>> pendingList;

    /**
     * 从数据中提取最近玩过的游戏
     * 并且填充推荐数据
     */
    private void refreshRecommendList(int bottomTipGameId) {
        // For the same tip game, items is reused as built, so played games are not reread until
        // the tip game changes; the starting value of -1 makes the first call with a real id build
        // the list.
        if (this.currentGameId == bottomTipGameId) {
            return;
        }
        this.items.clear();
        this.currentGameId = bottomTipGameId;
        Set<String> excludes = new HashSet<>();

        int index = 1;
        // Up to 15 played tables are read, so the played part alone can go past the 10-item target
        // checked below.
        List<FullGameTable> local = PlayedGamesRepo.getPlayedTablesFlagged(15, false);
        for (FullGameTable t : local) {
            Game g = Game.fullGameToGame(t, null);
            // The game being played is skipped, and positions count from 1 across both loops, so
            // played games and recommendations never share a number.
            if (g != null && g.id != bottomTipGameId) {
                g.position = index++;
                this.items.add(new ListItem<>(BottomLayoutIds.recentBottomH5Game, g));
                excludes.add(g.id + "");
            }
        }
        // With 10 or more played games kept, no recommendations are added.
        if (this.items.size() >= 10) {
            return;
        }
        // Played ids are excluded so recommendations do not repeat them. Example: 4 played games
        // kept, so recommendations take positions 5 to 10 and the loop returns once items holds
        // 10. Skipping the tip game can leave fewer.
        DecorListData data = DaoProvider.getGameDao().getGameListExcluding("H5Game", "BottomGameRecommend", 10, excludes.toArray(new String[0]));

        List<Game> recommendResp = data == null ? null : data.data;
        if (recommendResp == null) {
            return;
        }
        for (Game g : recommendResp) {
            if (g == null) {
                continue;
            }
            if (g.id == bottomTipGameId) {
                continue;
            }
            if (this.items.size() >= 10) {
                return;
            }
            g.position = index++;
            this.items.add(new ListItem<>(BottomLayoutIds.recentBottomH5Game, g));
        }
    }

    /**
     * Picks the ad slot's item: a native ad when the holder has one, a native-ad-typed placeholder
     * with a null payload when preload is set, or else the default banner. All three copy one
     * wrapper whose converter tags the event element "Recommend"; hasAd tells onAdLoaded which
     * case came out.
     */
    private RecommendItem buildAdOrRecommend(AdHolder<TNativeAd, TAdNativeInfo> holder, int round, boolean preload) {
        TAdNativeInfo nativeInfo = AdHolder.getNativeInfo(holder, 0);
        boolean hasNative = nativeInfo != null;
        DataWrapper dataWrapper = RequestFactory.create(new Object(), null, new EventConverter() {
            @Override
            public EventBuilder.ElementBuilder onConvert(EventBuilder eventBuilder, Object data) {
                return eventBuilder.getSubElement()
                        .setType("Recommend")
                        .setName("Recommend");
            }
        });

        final ListItem item;
        if (hasNative) {
            AdRequest adRequest = new AdRequest(holder, nativeInfo);
            DataWrapper pair = dataWrapper.copy(adRequest, round, null);
            // Clicking the ad dismisses the dialog when the hosting view context is an
            // H5GameBottomMoreFragment.
            pair.putExtra("clickRunnable", (NativeAdHolder2.ComponentCallback) BottomRecommendRepo::refreshFragment);
            item = new ListItem<>(GameViewTypes.gameInterceptBannerNativeAdViewType, pair);
        } else if (preload) {
            // Same view type as a real ad but with no ad inside, so the slot keeps its place until
            // onAdLoaded posts a list that carries the ad.
            DataWrapper wrapper = dataWrapper.copy(null, round, null);
            item = new ListItem<>(GameViewTypes.gameInterceptBannerNativeAdViewType, wrapper);
        } else {
            dataWrapper = dataWrapper.copy(new Object(), round, null);
            item = new ListItem<>(BottomLayoutIds.interceptDefaultBanner, dataWrapper);
        }
        return new RecommendItem(hasNative, item);
    }

    /**
     * Warms Glide's cache by loading each URL into a target that ignores the bitmap. Loading stops
     * at the first null or empty URL, so URLs after it are not loaded.
     */
    public static void preloadImages(String... urls) {
        if (urls.length == 0) {
            return;
        }

        Application context = AppContext.getApplication();
        for (String url : urls) {
            boolean fail = TextUtils.isEmpty(url);
            if (fail) {
                break;
            }

            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    private void loadAd(MutableLiveData<List<ListItem<?>>> liveData, long requestId) {
        // When ads are shielded, adRequested is cleared so a later build can ask again.
        boolean blocked = AdShieldManager.getInstance().shouldShieldAd();
        if (blocked) {
            lock.lock();
            this.adRequested = false;
            lock.unlock();
            return;
        }

        final EventClient client = EventClientProvider.getClient();
        final AdLoader.AdId adId = AdLoader.NATIVE_ID;

        // The elapsedRealtime start is passed to onAdLoaded to work out the reported request cost.
        final long requestStartTime = SystemClock.elapsedRealtime();
        AdLoader.getInstance().getNativeAdAsync(adId, 1, false, holder ->
                onAdLoaded(requestStartTime, liveData, adId, client, requestId, holder));

        // The request-start event is reported right after the async request is enqueued.
        H5AdRepo.reportRequestStart(client.getEventBuilder(), adId);
    }


    private void onAdLoaded(long requestStartTime, MutableLiveData<List<ListItem<?>>> liveData, AdLoader.AdId adId, EventClient client, long requestId, AdHolder<TNativeAd, TAdNativeInfo> holder) {
        long cost = SystemClock.elapsedRealtime() - requestStartTime;

        // With no native ad in the holder, this yields the default banner item.
        BottomRecommendRepo.RecommendItem item = buildAdOrRecommend(holder, 1, false);

        // No ad: the default banner is appended to whatever pending list is held and posted.
        // cachedAdItem stays null and adRequested is false, so the next build requests an ad
        // again.
        if (!item.hasAd) {
            lock.lock();
            this.adRequested = false;
            lock.unlock();

            List<ListItem<?>> list = this.pendingList;
            if (list != null) {
                list.add(item.item);
                liveData.postValue(list);
            }
            H5AdRepo.reportResult(holder, adId, client.getEventBuilder(), cost);
        } else {
            ListItem<DataWrapper<?>> adItem = item.item;

            List<ListItem<?>> respList = null;
            lock.lock();
            this.adRequested = false;
            // Only the newest build's list receives the ad. An ad answering an older request is
            // still cached and shown by the next build.
            if (this.latestRequestTime == requestId) {
                respList = this.pendingList;
            }
            // pendingList is cleared so a later callback cannot post the same list a second time.
            this.pendingList = null;
            this.cachedAdItem = adItem;
            lock.unlock();

            // respList is the copy taken before the placeholder was appended, so the posted list
            // shows the ad in the slot rather than after the placeholder.
            if (respList != null) {
                respList.add(adItem);
                liveData.postValue(respList);

                // When liveData has no active observer, the ad is reported as a failure with "page has
                // destroy" instead of as a result.
                if (liveData.hasActiveObservers()) {
                    H5AdRepo.reportResult(holder, adId, client.getEventBuilder(), cost);
                } else {
                    H5AdRepo.reportRequestFailure(client.getEventBuilder(), "page has destroy", adId.placementId, holder.scene, true, cost);
                }
            }
        }
    }


    private static void refreshFragment(ViewContext component) {
        if (component instanceof H5GameBottomMoreFragment) {
            ((H5GameBottomMoreFragment) component).dismissDialog();
        }
    }

    private void buildRecommendList(long requestId, int bottomTipGameId, MutableLiveData<List<ListItem<?>>> liveData) {
        lock.lock();
        // A build stamped earlier than the newest recorded one is dropped without posting, because
        // builds can run out of order on the pool.
        boolean drop = this.latestRequestTime > requestId;
        if (!drop) {
            this.latestRequestTime = requestId;
        }
        ListItem<DataWrapper<?>> cachedAd = this.cachedAdItem;
        // At most one ad request is started at a time, and none once an ad is cached. Setting
        // adRequested in the same locked step stops two builds from both loading.
        boolean preload = !drop && cachedAd == null && !this.adRequested;
        if (preload) {
            this.adRequested = true;
        }
        lock.unlock();

        if (drop) {
            return;
        }
        List<ListItem<?>> respList = new ArrayList<>();

        refreshRecommendList(bottomTipGameId);
        // The posted row gets its own copy, so a later build clearing items does not change a list
        // already handed to observers.
        List<ListItem<?>> recentList = new ArrayList<>(this.items);
        respList.add(new ListItem<>(BottomLayoutIds.bottomRecently, recentList));

        UserInfo u = LoginRepository.getInstance().getUserInfo();
        if (u != null) {
            // The tip row needs a logged-in user with a stored "LanroLix"/"PageData" row that
            // parses to a bean; otherwise the list has no tip.
            CommonDataTable dataTable = DaoProvider.getEventDao().queryById("LanroLix", "PageData", u.userId);
            if (dataTable != null) {
                LanroLixResponse bean = new JsonParser().fromJson(dataTable.data, LanroLixResponse.class);

                long todayTs = System.currentTimeMillis();
                // Sign-in points are looked up by the first value of the day range DateUtil
                // returns for the current time.
                long[] area = DateUtil.getDayRange(todayTs);
                long signPoint = SignInRepo.getInstance().getSignPoint(u.userId, area[0]);

                if (bean != null) {
                    GameBottomPCTipBean tipBean = new GameBottomPCTipBean(bean.maxValuePrizeCurrency, signPoint);
                    DataWrapper<Object> dataWrapper = RequestFactory.create(tipBean, Integer.valueOf(3), new ReminderBannerConverter(this));

                    respList.add(new ListItem<>(BottomLayoutIds.pcTipStepStub, dataWrapper));
                }
            }
        }

        lock.lock();
        if (this.latestRequestTime == requestId) {
            // Stored before loadAd starts so onAdLoaded can find it; this copy does not yet
            // include the ad slot added below.
            this.pendingList = new ArrayList<>(respList);
        }
        lock.unlock();

        if (preload) {
            loadAd(liveData, requestId);
        }


        // Shielded gives the default banner, no cached ad gives the placeholder, and otherwise the
        // cached ad item is reused.
        boolean blocked = AdShieldManager.getInstance().shouldShieldAd();
        ListItem<DataWrapper<?>> item = null;
        if (blocked) {
            item = buildAdOrRecommend(null, 1, false).item;
        } else if (cachedAd == null) {
            item = buildAdOrRecommend(null, 1, true).item;
        } else {
            item = cachedAd;
        }
        respList.add(item);

        // This is the first post. If an ad request was started, onAdLoaded may post a second list
        // with the ad.
        liveData.postValue(respList);
    }

    public void loadRecommendations(MutableLiveData<List<ListItem<?>>> liveData, int bottomTipGameId) {
        // The nanosecond stamp is taken on the caller's thread before hand-off, so it orders
        // requests by call time and serves as their request id.
        long ts = SystemClock.elapsedRealtimeNanos();
        ThreadUtils.execute(() -> buildRecommendList(ts, bottomTipGameId, liveData));
    }

    /**
     * Pairs the built slot item with whether a native ad was found.
     */
    private static class RecommendItem {
        private final boolean hasAd;
        private final ListItem item;

        private RecommendItem(boolean hasAd, ListItem item) {
            this.hasAd = hasAd;
            this.item = item;
        }
    }
}
