/*
 * Chooses one popup to show on MainActivity, either a server-configured popup or a native ad, and
 * carries it from fetch to display. setWillShow starts loadData, which through getData and
 * requestPopups either calls the popup API or reads cached database rows. Popup and ad callbacks
 * decrement a per-round AtomicInteger and post into liveData, and the observer attached in
 * loadData preloads images and then queues a ViewDialogAction through registerForShow. State
 * shared across threads (callbackState, timeoutRunnable, usedAd, popPassing and its callback,
 * pendingPopups, popupInfo) is guarded by the instance lock, and popPassing holds ad display back
 * until the popup check has finished.
 */
package net.calnevio.store.repo.impl;

import api.PopupApi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import broadcast.BroadcastManager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import net.calnevio.store.ahacomponent.DaoProvider;

import app.context.AppContext;

import dao.AppDatabase;
import dao.CommonDataDao;
import dao.GameTableDao;

import app.event.EventBuilder;

import app.image.BatchImageLoader;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.json2.JsonParser;

import app.model.PopupConverter;

import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.repo.H5AdRepo;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.PagedCallApi;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.ViewDialogAction;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.base.GlideRequestsHolder;
import net.calnevio.store.bean.NewPopupResponse;
import net.calnevio.store.bean.PopEWInfo;
import net.calnevio.store.bean.Popup;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.util.DebugUtil;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.view.activity.PopupDialogActivity;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import ad.shield.AdShieldManager;

/**
 * PopupRepoImpl handles retrieval and management of popup content,
 * including local database caching, API requests, and conditional display logic.
 * <p>
 * It provides a reactive data stream through {@link MutableLiveData} to notify
 * observers when popup data changes or is loaded.
 */
public class PopupRepoImpl {

    private static final String TAG = "NewPopupRepoImpl";

    /**
     * The NET_TYPE and POPUP_BUSINESS pair selects the group of popup rows in the common data
     * table, one row per popup id.
     */
    private static final String NET_TYPE = "popup";
    private static final String POPUP_BUSINESS = "self";
    /**
     * These three values address the single row that holds the cached ad descriptor; saveEwAdCache
     * deletes the group before inserting, so at most one such row exists.
     */
    private static final String AD_TYPE = "ad_popup";
    private static final String POPUP_AD_BUSINESS = "ew";
    private static final String POPUP_AD_CACHE_KEY = "ew";

    /**
     * The first key holds the millisecond time of the last successful API fetch, and the second
     * holds the refetch interval in hours; both are read by shouldRequestPopups. The ad key holds
     * the last ad show time, which isEwIntervalPassed compares against.
     */
    private static final String POPUP_TIME_KEY = "key.pop.last.time";
    private static final String POPUP_UPDATE_INTERVAL = "key.pop.update.interval";
    private static final String POPUP_EW_AD_TIME_KEY = "key.ew.last.time";

    /**
     * Intent extra keys set by startPopupActivity: the nanoTime key that popCachedPopup accepts,
     * and the dialog watch token.
     */
    private static final String POPUP_DIALOG_DATA = "key.data";
    private static final String VIEW_DIALOG_TOKEN_KEY = "key_view_dialog_token";

    /**
     * Priorities handed to ViewDialogAction: the ad action gets 90 and the self popup gets 100.
     */
    private static final int POPUP_AD_ACTION_PRIORITY = 90;
    private static final int POPUP_ACTION_PRIORITY = 100;

    /**
     * Converts the hour-based popup.interval to milliseconds in pickOptimalPopupWithGame.
     */
    private static final long HOUR_MILLS = 3600000L;

    // callback states
    private final int CALLBACK_STATE_DEFAULT = 0;
    /**
     * DEFAULT means no request round is running, so getData starts one. WORKING means a round is
     * in flight, so later getData calls only replace the timeout runnable. NO_MORE means the last
     * round's callbacks all finished, so getData posts from the cached values without a new
     * request.
     */
    private final int CALLBACK_STATE_WORKING = 1;
    private final int CALLBACK_STATE_NO_MORE = 2;

    // liveData for popup results
    private final MutableLiveData<PopupConverter> liveData = new MutableLiveData<>();

    // observer currently attached to liveData
    private Observer<PopupConverter> pendingObserver;

    // detect if popPassing logic go
    private boolean popPassing = false;

    // callback
    private int pendingCount = 0;
    /**
     * Guarded by the instance lock. It is moved to NO_MORE when a success callback brings the
     * round counter to zero, and back to DEFAULT when a failure does.
     */
    private int callbackState = CALLBACK_STATE_DEFAULT;

    /**
     * Written by setWillShow without the lock and read by canShowPopup.
     */
    private boolean willShow;

    /**
     * Holder of the singleton instance.
     */
    private static class SingletonHolder {
        /**
         * Not final so clearInstance can null it; after that, getInstance returns null, which
         * dismissPopup checks for.
         */
        private static PopupRepoImpl instance = new PopupRepoImpl();
    }

    /**
     * Get singleton instance
     *
     * @return singleton instance
     */
    public static PopupRepoImpl getInstance() {
        synchronized (PopupRepoImpl.class) {
            return SingletonHolder.instance;
        }
    }

    /**
     * Reads the single cached ad row. If the row is missing, table.data throws inside the try, and
     * that case returns null just as a parse failure does.
     */
    private static PopEWInfo loadEwAdCache() {
        JsonParser parser = new JsonParser();
        AppDatabase database = DaoProvider.getDatabase();
        CommonDataDao dao = database.getCommonDataDao2();
        CommonDataTable table = dao.queryById(AD_TYPE, POPUP_AD_BUSINESS, POPUP_AD_CACHE_KEY);
        PopEWInfo adInfo = null;
        try {
            adInfo = parser.fromJson(table.data, PopEWInfo.class);
        } catch (Exception ignored) {
        }
        Log.d(TAG, "getADCachedData () -> " + adInfo);
        return adInfo;
    }

    /**
     * load popup from database.
     *
     * @return an available popup object or null
     */
    private static Popup loadPopupFromDb(final String[] excluded) {
        // With a non-empty exclusion list, rows whose ids are in it are skipped. A parse that
        // yields an empty list or null returns null. The chosen popup must have its game row
        // present when gameId is set.
        CommonDataDao dao = DaoProvider.getDatabase().getCommonDataDao2();
        List<CommonDataTable> tableList;
        if (excluded == null || excluded.length <= 0) {
            tableList = dao.queryAll(NET_TYPE, POPUP_BUSINESS);
        } else {
            tableList = dao.queryExcluding(NET_TYPE, POPUP_BUSINESS, excluded);
        }
        List<Popup> popupList = parsePopups(tableList);
        if ((popupList == null ? 0 : popupList.size()) <= 0) {
            return null;
        }
        return pickOptimalPopupWithGame(popupList, true);
    }

    /**
     * Only called from loadData, which passes a null timeout. All decisions are taken from one
     * snapshot read under the lock, and the actions happen outside it.
     */
    private void getData(
            MutableLiveData<PopupConverter> liveData, String[] excluded, Long timeout, EventBuilder eventBuilderTemplate) {
        Log.d(TAG, "getData ()->");
        int state;
        Boolean usedAd;
        PopupConverter cachedPopup;
        TimeoutRunnable tr = null;
        boolean stateMatch;
        // cachedPopupInfo is read and cleared in the same locked block, so this call and
        // onLiveDataTimeout can never both post the same cached value.
        synchronized (this) {
            usedAd = this.usedAd;
            state = callbackState;
            stateMatch = (state == CALLBACK_STATE_DEFAULT);
            cachedPopup = cachedPopupInfo;
            cachedPopupInfo = null;
            if (stateMatch) {
                callbackState = CALLBACK_STATE_WORKING;
            }

            // The field is overwritten even with null. In the NO_MORE case, postResult and
            // requestCachedAd therefore see no pending timeout.
            if (state != CALLBACK_STATE_NO_MORE) {
                tr = createTimeoutRunnable(liveData, timeout, excluded, eventBuilderTemplate);
            }
            timeoutRunnable = tr;
        }
        // A null or non-positive timeout, which is what loadData passes, schedules nothing. The
        // runnable then only carries the event template that requestCachedAd reads.
        if (tr != null && tr.timeout != null && tr.timeout > 0) {
            ThreadUtils.postDelayed(tr, tr.timeout);
        }
        // The previous round is finished, so its outcome is posted at once through postFromCached,
        // with no exclusions.
        if (state == CALLBACK_STATE_NO_MORE) {
            postFromCached(usedAd, liveData, cachedPopup, null, eventBuilderTemplate);
        }
        // Only the caller that moved the state from DEFAULT to WORKING starts requests. Concurrent
        // callers while WORKING just wait for the value that round posts.
        if (stateMatch) {
            requestPopups(false, cachedPopup);
        }
    }

    /**
     * Load data from remote or local database.
     *
     * @param excluded Popup ID collection that should be excluded.
     */
    final void loadData(String[] excluded, final long elapseTime, EventBuilder eventBuilderTemplate) {
        // A non-null exclusion list comes from onImagePreloaded after an image failed. It skips
        // the request round and reposts the best remaining popup from the database.
        if (excluded != null) {
            ThreadUtils.runOnWorker(() -> {
                postPopupFromDbAsync(excluded);
            });
        } else {
            getData(liveData, null, null, eventBuilderTemplate);
        }

        // The earlier observer is detached so that only one loadPopupImage chain reacts to
        // liveData. Removal and the later observeForever are both posted to the main thread, which
        // observeForever requires, and they run in that order there.
        Observer<PopupConverter> oldObserver = null;
        synchronized (this) {
            oldObserver = pendingObserver;
        }
        if (oldObserver != null) {
            final Observer<PopupConverter> observerToRemove = oldObserver;
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    liveData.removeObserver(observerToRemove);
                }
            });
        }

        // Create Observer that trigger process an optimal popup data item
        // which will be used for show to the end user.
        final Observer<PopupConverter> pendingObserver = new Observer<PopupConverter>() {
            @Override
            public void onChanged(PopupConverter popupConverter) {
                loadPopupImage(popupConverter, excluded, elapseTime, eventBuilderTemplate);
            }
        };

        synchronized (this) {
            this.pendingObserver = pendingObserver;
        }

        // add Observer to this live data: liveData, this will trigger Observer that defined above.
        // attention: must post this operation to be on the main thread.
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // observeForever delivers the value liveData already holds, if any, right away, so
                // the new observer may first see the previous round's result.
                liveData.observeForever(pendingObserver);
            }
        });
    }

    /**
     * Builds a map from popup id to stored update_time, skipping empty ids and non-positive times.
     * Any cursor error ends the loop and returns whatever was collected; try-with-resources closes
     * the cursor.
     */
    private static ArrayMap<String, Long> loadUpdateTimes(CommonDataDao dao) {
        ArrayMap<String, Long> result = new ArrayMap<>();
        try (Cursor cursor = dao.queryIdsAndUpdateTimes(NET_TYPE, POPUP_BUSINESS)) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                if (!TextUtils.isEmpty(id)) {
                    long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                    if (updateTime > 0) {
                        result.put(id, updateTime);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * get optimal popup from the collection
     *
     * @return optimal popup or null
     */
    public static Popup pickOptimalPopup(List<Popup> popupList) {
        // Same selection without the game row lookup, so a popup with gameId is never rejected for
        // a missing game.
        return pickOptimalPopupWithGame(popupList, false);
    }

    /**
     * get optimal data
     *
     * @return optimal data
     */
    public static Popup pickOptimalPopupWithGame(List<Popup> popupList, boolean withGame) {
        // Sorts the caller's list in place, then takes the first eligible popup. A popup is
        // eligible if it has redirectType 2, a non-empty image, and the current time inside
        // [startAt, endAt) given in seconds. Its interval in hours must also have passed since
        // lastShowTime, and it must not be disableNewUser while the user counts as inactive long.
        // Example: interval 24 with the last show 23 hours ago gives 82,800,000 < 86,400,000, so
        // it is skipped.
        int size = popupList == null ? 0 : popupList.size();
        if (size <= 0) {
            return null;
        }
        sortPopups(popupList);
        long now = System.currentTimeMillis();
        Popup popup = null;
        for (Popup p : popupList) {
            Log.d(TAG, "getOptimalData()-> redirect type is " + p.redirectType);
            if (p.redirectType != 2) {
                continue;
            }
            long lastShowPopupTime = p.lastShowTime != null ? p.lastShowTime : 0L;
            Log.d(TAG, "getOptimalData()-> now:" + now + " is in (" + p.startAt + "," + p.endAt + ")" + "\n" +
                    " lastShowPopupTime:" + lastShowPopupTime + " interval:" + p.interval);
            // skip popups without image, out of their time range, or shown within the interval
            if ((TextUtils.isEmpty(p.image)
                    || (p.startAt * 1000L) > now || (p.endAt * 1000L) <= now || now - lastShowPopupTime < p.interval * HOUR_MILLS)
                    || (p.disableNewUser == 1 && AdShieldManager.getInstance().isInactiveLongTime())) {
                continue;
            }
            popup = p;
            break;
        }
        if (popup == null) {
            return null;
        }
        // When the chosen popup's game row is missing, this returns null instead of trying the
        // next candidate. When the row is present, gameInfo is filled for display.
        if (withGame && popup.gameId != null) {
            GameTableDao homeDao = DaoProvider.getDatabase().getHomeDao();
            FullGameTable gameTable = homeDao.getFullGame(popup.gameId);
            if (gameTable == null) {
                return null;
            }
            popup.gameInfo = Game.fullGameToGame(gameTable, null);
        }
        Log.d(TAG, "getOptimalData()-> " + popup);
        return popup;
    }

    /**
     * Unlike loadPopupFromDb, this returns every parsed popup unfiltered. It returns null when no
     * rows exist or none parse.
     */
    private static List<Popup> loadPopupCache() {
        AppDatabase database = DaoProvider.getDatabase();
        CommonDataDao dao = database.getCommonDataDao2();
        List<CommonDataTable> tableList = dao.queryAll(NET_TYPE, POPUP_BUSINESS);
        List<Popup> popupList = parsePopups(tableList);
        int size = popupList == null ? 0 : popupList.size();
        if (size == 0) return null;

        return popupList;
    }

    /**
     * Runs the database read on the calling thread and posts to the given target, which may differ
     * from the repository's liveData. It posts null when no popup qualifies.
     */
    private static void postPopupFromDb(
            final String[] excluded, MutableLiveData<PopupConverter> target) {
        // block this thread to post
        Popup data = loadPopupFromDb(excluded);
        target.postValue(data == null ? null : new PopupConverter(data));
    }

    /**
     * Posts straight to liveData, not through postResult, so a pending timeout runnable is not
     * removed here.
     */
    private void postPopupFromDbAsync(final String[] excluded) {
        Popup data = loadPopupFromDb(excluded);
        liveData.postValue(data == null ? null : new PopupConverter(data));
    }

    /**
     * On success the popup is queued for display and the pass flag is set. On failure the popup's
     * id is appended to the exclusions and loading is retried from the database. Example: excluded
     * ["3"] and popup 7 fails gives ["3","7"]. The chain ends when no popup remains, because
     * loadPopupImage then sees no content and marks the check passed.
     */
    private void onImagePreloaded(PopupConverter popupConverter,
            String[] excluded,
            final long elapseTime,
            EventBuilder eventBuilderTemplate,
            Boolean loaded) {
        if (loaded) {
            registerForShow(popupConverter);
            markPopPassing();
            return;
        }
        try {
            int len = excluded == null ? 0 : excluded.length;
            final String[] newFilters = new String[len + 1]; // add new id to it
            if (len > 0) {
                System.arraycopy(excluded, 0, newFilters, 0, len);
            }
            // add the popup whose image failed to load to exclude params
            newFilters[len] = String.valueOf(popupConverter.popup.id);
            ThreadUtils.runOnWorker(new Runnable() {
                @Override
                public void run() {
                    loadData(newFilters, elapseTime, eventBuilderTemplate);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Save pop up show time.
     *
     * @param data pop up target which need be update
     * @param time last show time in mills
     */
    private static void saveShowTime(PopupConverter data, long time) {
        DaoProvider.getDatabase().getCommonDataDao2().updateTime(
                NET_TYPE, POPUP_BUSINESS, String.valueOf(data.popup.id), time);
    }

    /**
     * For ads, dismissPopup records the converter as popupInfo and broadcasts the close action.
     * The ad show time is saved for isEwIntervalPassed, and the token is dismissed so the
     * dispatcher can move to its next action.
     */
    private static void onEwAdShowRegistered(
            PopupConverter adInfo, ViewDialogDispatcher viewDialogDispatcher, long dialogWatchToken) {
        dismissPopup(adInfo);
        KvStore.putLong(POPUP_EW_AD_TIME_KEY, System.currentTimeMillis());
        // dismiss caller: next action
        viewDialogDispatcher.dismiss(dialogWatchToken);
    }

    /**
     * Without a current context, nothing is started and the dialog token is not dismissed.
     * Otherwise the converter is parked under a nanoTime key, because the intent carries only that
     * key and the token.
     */
    private void startPopupActivity(
            PopupConverter popupConverter, ViewDialogDispatcher viewDialogDispatcher, long dialogWatchToken) {
        Context context = AppLifecycle.getCurrentContext();
        Log.d(TAG, "registerForShow() -> turn show popup dialog");
        if (context != null) {
            long nanoTime = cachePopupInfo(popupConverter);
            // show PopupDialogActivity
            Intent intent = new Intent(context, PopupDialogActivity.class);
            intent.putExtra(POPUP_DIALOG_DATA, nanoTime);
            intent.putExtra(VIEW_DIALOG_TOKEN_KEY, dialogWatchToken);
            context.startActivity(intent);
        }
    }

    /**
     * Both outcomes go through a handler that decrements the round counter once.
     */
    private void onEwAdLoaded(AtomicInteger callbackCount, AdHolder adHolder) {
        if (AdHolder.isLoaded(adHolder)) {
            onAdHolderLoaded(adHolder, callbackCount);
        } else {
            onRequestFailure(false, true, adHolder, callbackCount);
        }
    }

    /**
     * This is the observer callback for liveData. With no content, an ad result is reported with
     * the elapsed time, and a self popup marks the check passed so a deferred ad request can run.
     * Ad content is registered at once without preloading. A self popup either just marks the
     * check passed when canShowPopup is true, or has its images preloaded first.
     */
    private void loadPopupImage(PopupConverter popupConverter,
            String[] excluded,
            long elapseTime,
            EventBuilder eventBuilderTemplate) {
        Log.d(TAG, "loadPopupImage () -> popupInfo " + popupConverter);
        boolean hasContent = popupConverter != null
                && (popupConverter.popup != null || AdHolder.isLoaded(popupConverter.adHolder));
        if (!hasContent) {
            if (popupConverter != null && popupConverter.isAd) {
                H5AdRepo.reportResult(popupConverter.adHolder, AdLoader.NATIVE_ID_ASPECT4,
                        eventBuilderTemplate, SystemClock.elapsedRealtime() - elapseTime);
            } else {
                markPopPassing();
            }
            return;
        }
        if (popupConverter.isAd) {
            long duration = SystemClock.elapsedRealtime() - elapseTime;
            registerForShow(popupConverter);
            H5AdRepo.reportResult(popupConverter.adHolder, AdLoader.NATIVE_ID_ASPECT4,
                    eventBuilderTemplate, duration);
        } else if (canShowPopup()) {
            markPopPassing();
        } else {
            preloadImages(popupConverter,
                    loaded -> onImagePreloaded(popupConverter, excluded, elapseTime, eventBuilderTemplate, loaded));
        }
    }

    /**
     * Register for show popup dialog to <code>MainActivity</code>.
     *
     * @param popupConverter A <code>PopupConverter</code> instance which wrap
     *                       advertisement object.
     */
    private void registerForShow(PopupConverter popupConverter) {
        Log.d(TAG, "registerForShow() -> " + popupConverter.isAd);
        if (popupConverter.isAd) {
            ViewDialogAction action = new ViewDialogAction.ViewDialogActionBuilder()
                    .setOnWhichView(MainActivity.class)
                    .setPriority(POPUP_AD_ACTION_PRIORITY)
                    .build(((viewDialogDispatcher, dialogWatchToken) -> {
                        onEwAdShowRegistered(popupConverter, viewDialogDispatcher, dialogWatchToken);
                    }));
            ViewDialogs.show(action);
        } else {
            ViewDialogAction action = new ViewDialogAction.ViewDialogActionBuilder()
                    .setOnWhichView(MainActivity.class)
                    .setPriority(POPUP_ACTION_PRIORITY)
                    .build(((viewDialogDispatcher, dialogWatchToken) -> {
                        startPopupActivity(popupConverter, viewDialogDispatcher, dialogWatchToken);
                    }));
            ViewDialogs.show(action);
        }
    }

    /**
     * getData always passes retry false. The counter starts at 1 for the popup branch, and a
     * cached ad adds one more. When the API is not due, cached popups are handled without
     * persisting. If no popup is cached, that branch fails, and if the ad was also not used, the
     * API call starts with a fresh counter.
     */
    private void requestPopups(final boolean retry, PopupConverter cachedPopup) {
        // one pending callback for popups, one more when an ad is requested
        AtomicInteger callbackCount = new AtomicInteger();
        callbackCount.incrementAndGet();
        if (shouldRequestPopups()) {
            requestPopupApi(callbackCount, cachedPopup);
        } else {
            List<Popup> popupCache = loadPopupCache();
            PopEWInfo adCachedData = loadEwAdCache();
            boolean adSuccess = adCachedData != null && adCachedData.id != null && !retry;
            boolean popSuccess = false;
            if (adSuccess) {
                callbackCount.incrementAndGet();
                Log.d(TAG, "request ()-> cache ad .");
                requestCachedAd(callbackCount, cachedPopup, adCachedData);
            }
            if (popupCache != null && !popupCache.isEmpty()) {
                popSuccess = true;
                Log.d(TAG, "request ()-> cache pop .");
                handlePopupList(popupCache, false, callbackCount);
            }
            if (!popSuccess) {
                onRequestFailure(false, false, null, callbackCount);
            }
            if (!adSuccess && !popSuccess) {
                callbackCount = new AtomicInteger();
                requestPopupApi(callbackCount, cachedPopup);
                Log.d(TAG, "request ()-> no cache go request .");
            }
        }
    }

    /**
     * When ads are shielded, this returns without any callback, so the round counter is not
     * decremented for this branch.
     */
    private void requestEwAd(AtomicInteger callbackCount) {
        if (AdShieldManager.getInstance().shouldShieldAd()) {
            Log.d("AD_Sheild", "Popup AD: SheildAd.  callbackCount = " + callbackCount.get());
            return;
        }
        AdLoader.getInstance().getNativeAdAsync(AdLoader.NATIVE_ID_ASPECT4, 1, false,
                adHolder -> onEwAdLoaded(callbackCount, adHolder));
    }

    /**
     * On success the fetch time and interval are stored. When an ad descriptor is present, the
     * counter is raised before either worker task is queued, so the popup branch's decrement
     * cannot reach zero ahead of the ad. The ad is cached and requested, and the popup list is
     * persisted and handled, both on workers. On failure, needRetry is true only for a null
     * response and is only logged.
     */
    private void requestPopupApi(AtomicInteger callbackCount, PopupConverter cachedPopup) {
        Log.d(TAG, "requestApi ()-> go");
        PagedCallApi<BaseResponse2<NewPopupResponse>> call = HttpClientFactory.create(PopupApi.class).get();
        // Debug builds in the test environment make a single attempt with no retries.
        if (DebugUtil.isDebug() && DebugUtil.isTestEnv()) {
            call.setRetryCount(0);
        }
        call.enqueue(new ResultCallback<NewPopupResponse>() {
            @Override
            public void handleResult(retrofit2.Call<BaseResponse2<NewPopupResponse>> request,
                    BaseResponse2<NewPopupResponse> response) {
                boolean success = BaseResponse2.isSuccess(response);
                if (success && response != null && response.getData() != null) {
                    NewPopupResponse data = response.getData();
                    KvStore.putLong(POPUP_TIME_KEY, System.currentTimeMillis());
                    KvStore.putInt(POPUP_UPDATE_INTERVAL, data.popInterval);
                    PopEWInfo ewAd = data.polymerAd;
                    if (ewAd != null && ewAd.id != null) {
                        callbackCount.incrementAndGet();
                        Log.d(TAG, "request ()-> go used ad .");
                        ThreadUtils.runOnWorker(new Runnable() {
                            @Override
                            public void run() {
                                saveEwAdCache(ewAd);
                                requestCachedAd(callbackCount, cachedPopup, ewAd);
                            }
                        });
                    }
                    ThreadUtils.runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            onPopupApiSuccess(data.popList, callbackCount);
                        }
                    });
                } else {
                    Log.d(TAG, "request ()-> go failure .");
                    onRequestFailure(response == null, false, null, callbackCount);
                }
            }
        });
    }

    /**
     * Delete-then-insert keeps exactly one ad descriptor row. A null descriptor leaves the
     * existing row untouched.
     */
    private static void saveEwAdCache(PopEWInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        JsonParser parser = new JsonParser();
        CommonDataDao dao = DaoProvider.getDatabase().getCommonDataDao2();
        CommonDataTable table = new CommonDataTable(AD_TYPE, POPUP_AD_BUSINESS, POPUP_AD_CACHE_KEY);
        table.data = parser.toJson(adInfo);
        dao.deleteGroup(AD_TYPE, POPUP_AD_BUSINESS);
        dao.insert(table);
    }

    /**
     * Sets the flag and runs, at most once, the ad request that requestCachedAd deferred. The
     * callback runs while holding the lock; it re-enters this object's synchronized blocks, which
     * Java allows for the same thread.
     */
    private void markPopPassing() {
        synchronized (this) {
            popPassing = true;
            Log.d(TAG, "popPassing () -> go ");
            Runnable callback = popPassingCallback;
            popPassingCallback = null;
            if (callback != null) {
                callback.run();
            }
        }
    }

    private void onPopupApiSuccess(List<Popup> popupList, AtomicInteger callbackCount) {
        handlePopupList(popupList, true, callbackCount);
    }

    /**
     * buildTables runs even when persist is false, which fills each popup's lastShowTime and
     * gameId from the database before selection. The decrement to zero marks the round NO_MORE.
     * Then the best popup, or null, is posted through postResult.
     */
    private void handlePopupList(List<Popup> popupList, boolean persist, AtomicInteger callbackCount) {
        int size = popupList == null ? 0 : popupList.size();
        Log.d(TAG, "popupApiSuccessful() -> size = " + size);
        savePopups(popupList, persist);
        synchronized (this) {
            if (callbackCount.decrementAndGet() == 0) {
                callbackState = CALLBACK_STATE_NO_MORE;
            }
        }
        Popup popup = size > 0 ? pickOptimalPopup(popupList) : null;
        postResult(popup != null ? new PopupConverter(popup) : null);
    }

    /**
     * Build the tables to store for the given popups.
     *
     * @return popup tables, game tables and game extension tables, or null if there is no popup
     */
    public static List<?>[] buildTables(List<Popup> popupList, CommonDataDao dao) {
        if (popupList != null && !popupList.isEmpty()) {
            ArrayMap<String, Long> updateTimes = loadUpdateTimes(dao);
            List popupTables = new LinkedList<>();
            List gameTables = new LinkedList<>();
            List extensionTables = new LinkedList<>();
            JsonParser parser = new JsonParser();
            int sequence = 0;
            for (Popup popup : popupList) {
                if (popup == null) {
                    continue;
                }
                // keep the last show time stored for this popup
                Long updateTime = updateTimes.get(String.valueOf(popup.id));
                if (updateTime != null) {
                    popup.lastShowTime = updateTime;
                }
                Game gameInfo = popup.gameInfo;
                if (gameInfo != null) {
                    int id = gameInfo.id;
                    if (id > 0) {
                        popup.gameId = id;
                        gameTables.add(Game.gameToGameTable(gameInfo, null));
                        extensionTables.add(Game.gameToExtensionTable(gameInfo));
                    }
                }
                String json = parser.toJson(popup);
                CommonDataTable table = new CommonDataTable(NET_TYPE, POPUP_BUSINESS, "" + popup.id);
                table.sequence = sequence++;
                table.data = json;
                if (updateTime != null) {
                    table.updateTime = updateTime;
                }
                popupTables.add(table);
            }
            return new List[]{popupTables, gameTables, extensionTables};
        }
        return null;
    }

    /**
     * Does nothing for a null converter or after clearInstance. Otherwise it stores the converter
     * as popupInfo before sending the local close broadcast.
     */
    public static void dismissPopup(PopupConverter popupConverter) {
        if (popupConverter == null) {
            return;
        }
        PopupRepoImpl instance = getInstance();
        if (instance == null) {
            return;
        }
        instance.setPopupInfo(popupConverter);
        Intent intent = new Intent("action.popup.close");
        BroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
    }

    /**
     * Requests the main image and the floating widget image at ARGB_8888 through Glide, and
     * reports the combined success flag to the callback once all loads finish.
     */
    private static void preloadImages(PopupConverter popupConverter, Observer<Boolean> callback) {
        Application application = AppContext.getApplication();
        String[] urls = new String[2];
        Popup popup = popupConverter.popup;
        urls[0] = popup.image;
        urls[1] = popup.popupFloatingWidgetImageUrl;
        new BatchImageLoader<String, Drawable>(urls) {
            @Override
            public RequestBuilder<Drawable> buildRequest(String url) {
                return GlideRequestsHolder.withContext(application).load(url).format(DecodeFormat.PREFER_ARGB_8888);
            }

            @Override
            public void onAllLoaded(boolean success) {
                Observer<Boolean> observer = callback;
                if (observer != null) {
                    observer.onChanged(success);
                }
            }

            @Override
            public String urlOf(String url) {
                return url;
            }
        }.load();
    }

    /**
     * With persist false, nothing is written. With persist true, the popup group is always cleared
     * first, so a null or empty list leaves no popup rows. Game rows are updated only if changed,
     * and extension rows are upserted.
     */
    private static void savePopups(List<Popup> popupList, boolean persist) {
        AppDatabase database = DaoProvider.getDatabase();
        CommonDataDao dao = database.getCommonDataDao2();
        List[] tables = buildTables(popupList, dao);
        if (persist) {
            dao.deleteGroup(NET_TYPE, POPUP_BUSINESS);
            if (tables != null && tables.length > 0) {
                dao.insertAll(tables[0]);
                List gameTables = tables[1];
                GameTableDao homeDao = database.getHomeDao();
                if (!gameTables.isEmpty()) {
                    homeDao.updateGamesIfChanged(gameTables);
                }
                List extensionTables = tables[2];
                if (!extensionTables.isEmpty()) {
                    homeDao.upsertExpansions(extensionTables);
                }
            }
        }
    }

    /**
     * An unmet ad interval returns without decrementing the counter. Before the popup check has
     * passed, the call is parked in popPassingCallback, and a later deferral replaces an earlier
     * one. A given converter is posted directly; otherwise a native ad is loaded. Afterwards
     * usedAd becomes TRUE if unset, and the ad request start is reported with the current timeout
     * runnable's template.
     */
    private void requestCachedAd(AtomicInteger callbackCount, PopupConverter adPopupInfo, PopEWInfo adCachedData) {
        if (!isEwIntervalPassed(adCachedData.interval)) {
            Log.d(TAG, "setChannelAndRequest time interval not met .");
            return;
        }
        synchronized (this) {
            if (!popPassing) {
                Log.d(TAG, "popPassing wait ");
                // retry once the popup check has passed
                popPassingCallback = new Runnable() {
                    @Override
                    public void run() {
                        requestCachedAd(callbackCount, adPopupInfo, adCachedData);
                    }
                };
                return;
            }
        }
        if (adPopupInfo != null) {
            onAdLoaded(adPopupInfo, callbackCount);
        } else {
            requestEwAd(callbackCount);
        }
        Log.d(TAG, "setChannelAndRequest request ad data .");
        TimeoutRunnable tr;
        synchronized (this) {
            if (usedAd == null) {
                usedAd = Boolean.TRUE;
            }
            tr = timeoutRunnable;
        }
        if (tr != null) {
            H5AdRepo.reportRequestStart(tr.eventBuilderTemplate.copyForClient(), AdLoader.NATIVE_ID_ASPECT4);
        }
    }

    /**
     * When this is the round's last outstanding callback, the round becomes NO_MORE before the ad
     * converter is posted.
     */
    private void onAdLoaded(PopupConverter adPopupInfo, AtomicInteger callbackCount) {
        Log.d(TAG, "adSuccessful() -> callbackCount " + callbackCount.get());
        synchronized (this) {
            if (callbackCount.decrementAndGet() == 0) {
                callbackState = CALLBACK_STATE_NO_MORE;
            }
        }
        postResult(adPopupInfo);
    }

    /**
     * Wraps the loaded holder in a new converter. As in onAdLoaded, reaching zero marks the round
     * NO_MORE.
     */
    private void onAdHolderLoaded(AdHolder<TNativeAd, TAdNativeInfo> adHolder, AtomicInteger callbackCount) {
        Log.d(TAG, "adSuccessful() -> callbackCount " + callbackCount.get());
        synchronized (this) {
            if (callbackCount.decrementAndGet() == 0) {
                callbackState = CALLBACK_STATE_NO_MORE;
            }
        }
        postResult(new PopupConverter(adHolder));
    }

    /**
     * Set by each getData call, read by requestCachedAd for its event template, and removed from
     * the handler by postResult.
     */
    private TimeoutRunnable timeoutRunnable;

    /**
     * Captures the target, exclusions and event template of the getData call that created it, so a
     * timeout posts to that call's target rather than to the current state.
     */
    private class TimeoutRunnable implements Runnable {
        private final Long timeout;
        /**
         * A <code>LiveData</code> holder that holds the popup result.
         *
         */
        private final MutableLiveData<PopupConverter> liveData;
        private final String[] excludeIds;
        private final EventBuilder eventBuilderTemplate;

        /**
         * @param timeout Advertisement time out in mill second
         */
        public TimeoutRunnable(Long timeout,
                MutableLiveData<PopupConverter> liveData,
                String[] excludeIds,
                EventBuilder eventBuilderTemplate) {
            this.timeout = timeout;
            this.liveData = liveData;
            this.excludeIds = excludeIds;
            this.eventBuilderTemplate = eventBuilderTemplate;
        }

        @Override
        public void run() {
            onLiveDataTimeout(TimeoutRunnable.this);
        }
    }

    /**
     * Allocates a new runnable for each call, so ThreadUtils.remove in postResult only cancels the
     * runnable that getData last stored.
     */
    private TimeoutRunnable createTimeoutRunnable(MutableLiveData<PopupConverter> target,
            Long timeout,
            String[] excludeIds,
            EventBuilder eventBuilderTemplate) {
        return new TimeoutRunnable(timeout, target, excludeIds, eventBuilderTemplate);
    }

    /**
     * A refetch is due when no fetch was recorded, no interval is stored, or the interval in hours
     * has fully elapsed. Example: last fetch at T with interval 6 is due from T + 21,600,000 ms.
     */
    private boolean shouldRequestPopups() {
        long lastTime = KvStore.getLong(POPUP_TIME_KEY, -1);
        long updateInterval = KvStore.getLong(POPUP_UPDATE_INTERVAL, -1);
        return lastTime == -1
                || updateInterval == -1
                || (System.currentTimeMillis() - (lastTime + updateInterval * 60 * 60 * 1000)) >= 0;
    }

    /**
     * whether to show ad after interval hours
     *
     * @param intervalHours time in hour
     * @return true is went over else false
     */
    private boolean isEwIntervalPassed(int intervalHours) {
        long lastTime = KvStore.getLong(POPUP_EW_AD_TIME_KEY, -1);
        if (lastTime == -1) {
            return true;
        }
        return !((System.currentTimeMillis() - (lastTime + intervalHours * 60L * 60L * 1000L)) < 0);
    }

    /**
     * Takes and clears cachedPopupInfo under the lock, the same way getData does, then posts
     * according to usedAd using the runnable's own target and exclusions.
     */
    private void onLiveDataTimeout(TimeoutRunnable tr) {
        Log.d(TAG, "liveDataTimeout() -> ");
        MutableLiveData<PopupConverter> target = tr.liveData;
        Boolean usedAd;
        PopupConverter cachedPopup;
        synchronized (this) {
            usedAd = this.usedAd;
            cachedPopup = cachedPopupInfo;
            cachedPopupInfo = null;
        }
        postFromCached(usedAd, target, cachedPopup, tr.excludeIds, tr.eventBuilderTemplate);
    }

    /**
     * The pending timeout is removed before posting, so it cannot post a second value afterwards.
     * Values posted before the main thread runs are merged by LiveData, so only the latest reaches
     * the observer.
     */
    private void postResult(PopupConverter popupInfo) {
        Log.d(TAG, "doPostValue () -> popupInfo " + popupInfo);

        TimeoutRunnable tr;
        synchronized (this) {
            tr = this.timeoutRunnable;
        }
        if (tr != null) {
            ThreadUtils.remove(tr);
        }

        liveData.postValue(popupInfo);
    }

    /**
     * If usedAd is null, return null directly, otherwise if usedAd is true,
     * the cached data should be are returned, in other case post values from local db.
     */
    private void postFromCached(
            Boolean usedAd,
            MutableLiveData<PopupConverter> target,
            PopupConverter cachedPopup,
            String[] excludeIds, EventBuilder eventBuilderTemplate) {
        // A TRUE usedAd also reports an ad request start before the cached converter is posted.
        Log.d(TAG, "doPostValueFromCached () -> usedAd " + usedAd);
        if (usedAd == null) {
            target.postValue(null);
        } else if (usedAd) {
            H5AdRepo.reportRequestStart(eventBuilderTemplate.copyForClient(), AdLoader.NATIVE_ID_ASPECT4);
            target.postValue(cachedPopup);
        } else {
            // read local db on a worker thread.
            ThreadUtils.runOnWorker(() -> {
                postPopupFromDb(excludeIds, target);
            });
        }
    }

    /**
     * Reaching zero returns the state to DEFAULT rather than NO_MORE, so the next getData starts a
     * fresh round. The posted converter carries no popup, which loadPopupImage treats as no
     * content. The isAd flag decides whether it reports an ad result or marks the check passed.
     */
    private void onRequestFailure(boolean needRetry, boolean isAd,
            AdHolder<TNativeAd, TAdNativeInfo> adHolder, AtomicInteger cc) {
        Log.d(TAG, "failure() -> needRetry = " + needRetry + " callbackCount " + cc.get());
        synchronized (this) {
            if (cc.decrementAndGet() == 0) {
                callbackState = CALLBACK_STATE_DEFAULT;
            }
        }
        PopupConverter result =
                new PopupConverter(adHolder, null, isAd);
        postResult(result);
    }

    /**
     * Null entries sort last, higher priority comes first, and equal priorities put the larger
     * createdAt first. Example: priorities 5 and 3 put 5 first; two at priority 4 with createdAt
     * 200 and 100 put 200 first.
     */
    private static int comparePopups(Popup p1, Popup p2) {
        if (p1 == null) {
            return 1;
        }
        if (p2 == null) {
            return -1;
        }

        // larger priority to first
        int result = Integer.compare(p2.priority, p1.priority);
        if (result == 0) { // compare by time
            // larger timestamp to first
            result = Long.compare(p2.createdAt, p1.createdAt);
        }
        return result;
    }

    /**
     * Sort popups by default order
     *
     * @param popupList popup list for sorting.
     */
    private static <T extends Popup> void sortPopups(List<T> popupList) {
        // Sorts in place with a stable sort, so popups that compare equal keep their input order.
        if ((popupList == null ? 0 : popupList.size()) <= 0) return;
        Collections.sort(popupList, (o1, o2) -> {
            return comparePopups(o1, o2);
        });
    }

    /**
     * Parse popup list from others type list
     *
     * @param sourceList others type list
     * @return popup type list
     */
    private static List<Popup> parsePopups(List<CommonDataTable> sourceList) {
        // Returns null only for an empty or null input. Null rows, empty JSON and parse failures
        // are skipped, so a list with no usable rows yields an empty list.
        int size = sourceList == null ? 0 : sourceList.size();
        if (size <= 0) {
            return null;
        }
        List<Popup> result = new LinkedList<>();
        JsonParser parser = new JsonParser();
        for (CommonDataTable table : sourceList) {
            Popup data = null;
            if (table == null) continue;
            String json = table.data;
            if (!TextUtils.isEmpty(json)) {
                try {
                    data = parser.fromJson(json, Popup.class);
                } catch (Exception e) {
                }
            }
            if (data != null) {
                // update_time holds the last show time written by saveShowTime, so it becomes
                // lastShowTime for the interval check.
                if (table.updateTime > 0) {
                    data.lastShowTime = table.updateTime;
                }
                result.add(data);
            }
        }
        return result;
    }

    // keyed by the nano time at caching.
    private LongSparseArray<PopupConverter> pendingPopups;
    /**
     * A single slot: it holds only the most recently deferred ad request and is cleared when
     * markPopPassing runs it.
     */
    private Runnable popPassingCallback = null;

    /**
     * Returns the key that startPopupActivity puts in the intent, so the converter itself never
     * travels in the extras.
     */
    private long cachePopupInfo(PopupConverter popupInfo) {
        synchronized (this) {
            // no need to check exist
            long nanoTime = System.nanoTime();
            if (pendingPopups == null) {
                pendingPopups = new LongSparseArray<>();
            }
            pendingPopups.put(nanoTime, popupInfo);
            return nanoTime;
        }
    }

    /**
     * pop cached popup info by given key.
     *
     * @param key a long number when initialization
     * @return cached popup or null
     */
    public PopupConverter popCachedPopup(long key) {
        PopupConverter retValue;
        synchronized (this) {
            retValue = null;
            if (pendingPopups != null) {
                int index = pendingPopups.indexOfKey(key);
                if (index >= 0) {
                    retValue = pendingPopups.valueAt(index);
                    // remove value by index from pending popups.
                    pendingPopups.removeAt(index);
                }
                // release if it is empty
                if (pendingPopups.isEmpty()) {
                    pendingPopups = null;
                }
            }
        }
        return retValue;
    }

    /**
     * Currently caching combined popup object
     */
    private PopupConverter popupInfo;
    /**
     * Read and cleared together under the lock by getData and onLiveDataTimeout, and passed on as
     * the ad converter to post.
     */
    private PopupConverter cachedPopupInfo;
    /**
     * Null means no ad was requested, so postFromCached posts null; TRUE, set by requestCachedAd,
     * makes postFromCached post the cached converter.
     */
    private Boolean usedAd;

    /**
     * Get pending popup info data
     *
     * @return <code>PopupConverter</code> instance
     */
    public PopupConverter getPopupInfo() {
        synchronized (this) {
            return popupInfo;
        }
    }

    /**
     * @param popupConverter A <code>PopupConverter</code> instance.
     */
    public void setPopupInfo(PopupConverter popupConverter) {
        synchronized (this) {
            this.popupInfo = popupConverter;
        }
    }

    /**
     * whether to show popup dialog
     *
     * @return {@code true} is this popup dialog can show.
     */
    public boolean canShowPopup() {
        return (AdShieldManager.getInstance().isInactiveLongTime())
                && (willShow || DebugUtil.isRunning());
    }

    /**
     * The elapsed-realtime mark taken on the worker is the start used for the durations that
     * H5AdRepo reports.
     */
    public void setWillShow(EventBuilder eventBuilderTemplate, boolean show) {
        this.willShow = show;
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setWillShow ()-> ");
                long elapseTime = SystemClock.elapsedRealtime();
                loadData(null, elapseTime, eventBuilderTemplate);
            }
        });
    }

    /**
     * clear popup info holder and singleton instance
     */
    public void clearInstance() {
        synchronized (PopupRepoImpl.class) {
            SingletonHolder.instance = null;
            popupInfo = null;
        }
    }

    /**
     * Saves the current time as the popup's last show time.
     *
     * @param converter A <code>PopupConverter</code> instance.
     */
    public void recordShowTime(final PopupConverter converter) {
        if (converter == null || converter.isAd) return;
        final long currentTime = System.currentTimeMillis();
        ThreadUtils.runOnWorker(() -> {
            PopupRepoImpl.saveShowTime(converter, currentTime);
        });
    }
}
