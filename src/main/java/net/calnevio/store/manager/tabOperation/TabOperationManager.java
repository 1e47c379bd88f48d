/*
 * Fetches a list of time-windowed tab operation entries over HTTP, preloads each entry's image,
 * and keeps the list as JSON in an MMKV store. tryPull checks a stored next-request time, marks a
 * request in progress and enqueues the call. On success, a background task trims expired entries,
 * caches images, saves the list and clears the flag, and the next allowed request time is moved
 * ahead. tryCacheRes repeats the trim, cache and save steps on the stored list when no request is
 * marked. getAvailableInfo returns the first stored entry whose window contains the current time
 * and whose image is cached.
 */
package net.calnevio.store.manager.tabOperation;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.TabOperationService;
import app.json2.JsonParser;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import retrofit2.Call;
import app.storage.KvStores;
import app.storage.MmkvManager;

import net.calnevio.store.bean.TabOperationInfo;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.thread.ThreadUtils;

import network.NetworkMonitor;

public class TabOperationManager {
    private static final String TAG = "TabOperationManager";
    /**
     * volatile makes the instance written inside the lock visible to the unlocked first read in
     * getInstance.
     */
    private volatile static TabOperationManager instance;
    /**
     * Read and written under this instance's monitor. tryPull sets it, clearRequesting resets it,
     * and tryCacheRes checks it.
     */
    private boolean isRequesting = false;
    private final JsonParser jsonParser = new JsonParser();
    /**
     * Evaluated once when the class loads, so later changes to the log property have no effect.
     */
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * Blocks the calling thread until every entry has been skipped, failed or loaded, or ten
     * minutes pass. It is called only from ThreadUtils tasks. Loaded entries get hasCache set in
     * place, and the following saveData persists that flag.
     */
    private void cachePics(final List<TabOperationInfo> list) {
        if (DEBUG) {
            Log.d(TAG, "cachePic () -> ");
        }
        if (list == null) {
            return;
        }
        final int netType = NetworkMonitor.getNetType();
        // With no network (type -1) nothing is loaded and every hasCache flag stays as it was.
        if (netType == -1) {
            return;
        }
        // The latch counts one per list slot, null slots included, so each pass through the loop
        // must count down exactly once. For example, three entries with one already cached leave
        // two pending loads.
        final CountDownLatch latch = new CountDownLatch(list.size());
        if (DEBUG) {
            Log.d(TAG, "cachePic () -> try cache count size " + latch.getCount());
        }
        for (final TabOperationInfo info : list) {
            if (info == null || info.hasCache) {
                latch.countDown();
                continue;
            }
            try {
                H5PackageManager.preloadBitmapWithListener(info.imageUrl, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (DEBUG) {
                            Log.d(TAG, "cachePic () -> failed . " + info.id + " pic path " + info.imageUrl);
                        }
                        latch.countDown();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (DEBUG) {
                            Log.d(TAG, "cachePic () -> success . " + info.id + " pic path " + info.imageUrl);
                        }
                        info.hasCache = true;
                        latch.countDown();
                        return false;
                    }
                });
            } catch (Exception e) {
                // If starting the preload throws, that entry is counted down here so the await
                // below does not wait on it.
                latch.countDown();
            }
        }
        try {
            // The await result is only logged. A timeout returns normally, and an interrupt is
            // swallowed by the empty catch.
            boolean reach = latch.await(10, TimeUnit.MINUTES);
            if (DEBUG) {
                Log.d(TAG, "cachePic () -> cache pic end ." + reach);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The stored value is the earliest time of the next pull. It defaults to -1 when absent, so
     * with a non-negative clock the first pull passes. The comparison is strict, so a pull at
     * exactly the stored time is refused.
     */
    private boolean canRequest() {
        long aLong = TabOperationStore.getKv().decodeLong("key.request.time.key", -1L);
        boolean canRequest = System.currentTimeMillis() - aLong > 0;
        if (DEBUG) {
            Log.d(TAG, "canRequest () -> next request timeMillis is " + aLong + " , result is " + canRequest);
        }
        return canRequest;
    }

    private Call<BaseResponse2<List<TabOperationInfo>>> createCall() {
        if (DEBUG) {
            Log.d(TAG, "createCall () -> ");
        }
        return HttpClientFactory.createService(TabOperationService.class).fetchTabOperations(new AhaRequestBody());
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the instance exists, and the
     * second read inside the lock keeps two threads from each creating one.
     */
    public static TabOperationManager getInstance() {
        TabOperationManager tabOperationManager = instance;
        if (tabOperationManager == null) {
            synchronized (TabOperationManager.class) {
                tabOperationManager = instance;
                if (tabOperationManager == null) {
                    tabOperationManager = new TabOperationManager();
                    instance = tabOperationManager;
                }
            }
        }
        return tabOperationManager;
    }

    /**
     * Any exception from parsing is dropped, and null is returned in that case.
     */
    private List<TabOperationInfo> getCacheData() {
        if (DEBUG) {
            Log.d(TAG, "getCacheData () -> ");
        }
        final String saveData = TabOperationStore.getSavedData();
        List<TabOperationInfo> list = null;
        try {
            list = jsonParser.fromJson(saveData, new TypeToken<List<TabOperationInfo>>() {
            }.getType());
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Used only for the debug logging in trimData. Null entries are skipped.
     */
    private static List<Integer> getIds(List<TabOperationInfo> list) {
        final List<Integer> ids = new ArrayList<>();
        for (TabOperationInfo info : list) {
            if (info == null) {
                continue;
            }
            ids.add(info.id);
        }
        return ids;
    }

    private void request() {
        if (DEBUG) {
            Log.d(TAG, "request () -> ");
        }
        Call<BaseResponse2<List<TabOperationInfo>>> call = createCall();
        call.enqueue(new ResultCallback<List<TabOperationInfo>>() {
            @Override
            public void handleResult(Call<BaseResponse2<List<TabOperationInfo>>> call, BaseResponse2<List<TabOperationInfo>> response) {
                boolean success = BaseResponse2.isSuccess(response);
                // A failed pull is retried after 4 hours, a successful one after 24 hours.
                if (!success) {
                    if (DEBUG) {
                        Log.d(TAG, "request () -> failure not hit , request is failure .");
                    }
                    clearRequesting();
                    TabOperationStore.getKv().encode("key.request.time.key", System.currentTimeMillis() + 14400000L);
                    return;
                }
                // Success with null data takes the same path as a failed pull, including the
                // shorter retry delay.
                if (response == null || response.getData() == null) {
                    if (DEBUG) {
                        Log.d(TAG, "request () -> failure not hit , data is null .");
                    }
                    clearRequesting();
                    TabOperationStore.getKv().encode("key.request.time.key", System.currentTimeMillis() + 14400000L);
                    return;
                }
                if (DEBUG) {
                    Log.d(TAG, "request () -> success hit ");
                }
                final List<TabOperationInfo> list = response.getData();
                // Trimming, image caching and saving run off the callback thread. The finally
                // clears isRequesting even if one of them throws.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            trimData(list);
                            cachePics(list);
                            saveData(list);
                        } finally {
                            clearRequesting();
                        }
                    }
                });
                // The next-request time is written right away, before the background task
                // finishes.
                TabOperationStore.getKv().encode("key.request.time.key", System.currentTimeMillis() + 86400000L);
            }

            @Override
            public void onFailure(Call<BaseResponse2<List<TabOperationInfo>>> call, Throwable t) {
                super.onFailure(call, t);
                if (DEBUG) {
                    Log.d(TAG, "request () -> failure reason . ", t);
                }
            }
        });
    }

    /**
     * A null list is stored as an empty list. If serialization throws, the exception is dropped
     * and the previously stored value stays.
     */
    private void saveData(List<TabOperationInfo> list) {
        if (DEBUG) {
            Log.d(TAG, "saveData () -> ");
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        try {
            String json = jsonParser.toJson(list);
            TabOperationStore.setSavedData(json);
        } catch (Exception e) {

        }
    }

    private void clearRequesting() {
        synchronized (this) {
            isRequesting = false;
        }
    }

    /**
     * Removes in place every entry whose endTime has passed, and keeps null entries. Callers rely
     * on this in-place change, since they pass the same list on to cachePics and saveData.
     */
    private void trimData(List<TabOperationInfo> list) {
        Log.d(TAG, "trimData () -> ");
        if (list == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "trimData () -> before " + getIds(list));
        }
        Iterator<TabOperationInfo> iterator = list.iterator();
        long now = System.currentTimeMillis();
        while (iterator.hasNext()) {
            final TabOperationInfo next = iterator.next();
            if (next == null) {
                continue;
            }
            // An entry ending exactly now is kept; only a strictly earlier endTime is removed.
            if (next.endTime < now) {
                iterator.remove();
            }
        }
        if (DEBUG) {
            Log.d(TAG, "trimData () -> after " + getIds(list));
        }
    }

    /**
     * Parses the stored list afresh on each call. Both window bounds are exclusive: with startTime
     * 1000 and endTime 2000, a time of 1500 matches but 1000 or 2000 does not. Entries inside the
     * window without a cached image are passed over, so a later cached entry can be returned
     * instead.
     */
    public TabOperationInfo getAvailableInfo() {
        if (DEBUG) {
            Log.d(TAG, "getAvailableInfo () -> ");
        }
        List<TabOperationInfo> cacheData = getCacheData();
        if (cacheData != null && !cacheData.isEmpty()) {
            long now = System.currentTimeMillis();
            for (TabOperationInfo info : cacheData) {
                if (info == null) {
                    continue;
                }
                if (now <= info.startTime || now >= info.endTime) {
                    continue;
                }
                if (DEBUG) {
                    Log.d(TAG, "getAvailableInfo () -> time available . cache status is " + info.hasCache);
                }
                if (info.hasCache) {
                    return info;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Skips while isRequesting is set. Otherwise it trims, caches and saves the stored list on a
     * background thread.
     */
    public void tryCacheRes() {
        if (DEBUG) {
            Log.d(TAG, "tryCacheRes () -> ");
        }
        synchronized (this) {
            if (isRequesting) {
                return;
            }
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<TabOperationInfo> cacheData = getCacheData();
                trimData(cacheData);
                cachePics(cacheData);
                saveData(cacheData);
            }
        });
    }

    /**
     * isRequesting is set before request starts, so tryCacheRes stands aside for the duration of
     * the pull.
     */
    public void tryPull() {
        if (DEBUG) {
            Log.d(TAG, "tryPull () -> ");
        }
        if (!canRequest()) {
            return;
        }
        synchronized (this) {
            isRequesting = true;
        }
        request();
    }

    /**
     * Holds two keys in the MMKV store opened under dta_kv: save.key for the JSON list and
     * key.request.time.key for the next allowed pull time.
     */
    public static class TabOperationStore extends KvStores {

        private static MMKV getKv() {
            // The store is looked up through MmkvManager on every access rather than kept in a
            // field here.
            return MmkvManager.open("dta_kv", 2);
        }

        public static String getSavedData() {
            return getKv().decodeString("save.key");
        }

        public static void setSavedData(String data) {
            getKv().encode("save.key", data);
        }
    }
}
