/*
 * Loads native home-screen ads through HomeAdProvider and hands them out one creative at a time as
 * list rows. loadAd puts each successfully loaded holder into a FIFO pool. tryGetAd keeps one
 * current holder and reads its native info at adIndex, taking a fresh holder from the pool when
 * the current one is used up or a refresh is forced. currentAd and adIndex are guarded by this
 * object's lock, and the pool by its own lock.
 */
package net.calnevio.store.repo.handler;

import android.util.Log;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.EventBuilder;
import list.ListItem;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ahacomponent.DataWrapper;
import ad.shield.AdShieldManager;
import app.feed.registry.GameViewTypes;

public class HomeAdHelper {

    /**
     * Mirrors AdLoader's debug flag and only gates logging.
     */
    private static final boolean DEBUG = AdLoader.DEBUG;

    static boolean isDebug() {
        return DEBUG;
    }

    private int adIndex = 0;
    private final HomeAdProvider provider;
    private AdHolder<TNativeAd, TAdNativeInfo> currentAd;

    private final ArrayDeque<AdHolder<TNativeAd, TAdNativeInfo>> adPool = new ArrayDeque<>();
    private HomeAdListener listener;

    private void clearCurrentAd() {
        synchronized (this) {
            this.currentAd = null;
        }
    }

    private AdHolder<TNativeAd, TAdNativeInfo> getCurrentAd() {
        synchronized (this) {
            return currentAd;
        }
    }

    private int getAdIndex() {
        synchronized (this) {
            return adIndex;
        }
    }

    /**
     * When there is no current ad, takes the next one from the pool, and setCurrentAd resets the
     * index to 0. It stays null when the pool is empty.
     */
    private AdHolder<TNativeAd, TAdNativeInfo> ensureCurrentAd() {
        AdHolder<TNativeAd, TAdNativeInfo> currentAd = getCurrentAd();
        if (currentAd == null) {
            currentAd = pollAd();
            setCurrentAd(currentAd);
        }
        return currentAd;
    }

    private void incrementAdIndex() {
        synchronized (this) {
            this.adIndex++;
        }
    }

    public HomeAdHelper(EventBuilder builder) {
        this.provider = new HomeAdProvider(builder);
    }

    private void recycleAd(AdHolder<TNativeAd, TAdNativeInfo> ad) {
        if (ad == null) return;
        synchronized (adPool) {
            adPool.offer(ad);
        }
    }

    private void setCurrentAd(AdHolder<TNativeAd, TAdNativeInfo> currentAd) {
        synchronized (this) {
            this.currentAd = currentAd;
            this.adIndex = 0;
        }
    }

    public void loadAd(Runnable callback, int requireSource,
                       boolean userTrigger, boolean onlyNotify) {
        if (DEBUG) {
            Log.d("HomeAdHelper", "asyncLoadAd () -> userTrigger "
                    + userTrigger + " , dataSource " + requireSource + " , this " + this);
        }
        // When ads are shielded, nothing is loaded and the callback runs at once.
        if (AdShieldManager.getInstance().shouldShieldAd()) {
            Log.d("AD_Sheild", "home banner: ad shielded");
            callback.run();
            return;
        }

        HomeAdProvider.LoadCallback core = new HomeAdProvider.LoadCallback() {
            // Makes sure the callback runs once per loadAd even if onResult is called more than
            // once, because only the first call wins the compareAndSet.
            final AtomicBoolean isNeedCallback = new AtomicBoolean(true);

            @Override
            public void onResult(boolean isTimeout, AdHolder<TNativeAd, TAdNativeInfo> adHolder) {
                boolean isNeed = isNeedCallback.compareAndSet(true, false);
                boolean successful = AdHolder.isLoaded(adHolder);
                if (isDebug()) {
                    Log.d("HomeAdHelper", "response () ->"
                            + " isTimeout " + isTimeout + " , successful " + successful
                            + " , isNeedCallback " + isNeed + " , this " + this);
                }
                // A successful ad is always pooled. If the callback already ran, for example after
                // a timeout result with no ad, a late success notifies the listener with this
                // call's onlyNotify flag instead. A success that arrives first only runs the
                // callback.
                if (successful) {
                    recycleAd(adHolder);
                    if (!isNeed) {
                        HomeAdListener listener = HomeAdHelper.this.listener;
                        if (listener != null) {
                            listener.onResult(onlyNotify);
                        }
                    }
                }
                if (isNeed) {
                    callback.run();
                }
            }
        };

        provider.asyncLoadAd2(core, requireSource, userTrigger);
    }

    public boolean hasPooledAd() {
        synchronized (adPool) {
            return !adPool.isEmpty();
        }
    }

    public AdHolder<TNativeAd, TAdNativeInfo> pollAd() {
        synchronized (adPool) {
            return adPool.poll();
        }
    }

    public void setListener(HomeAdListener listener) {
        this.listener = listener;
    }

    public ListItem<DataWrapper<AdRequest>> tryGetAd(DataWrapper<?> wrapper,
                                                    int sequence, boolean forceRefresh) {
        AdHolder<TNativeAd, TAdNativeInfo> holder = ensureCurrentAd();
        int index = getAdIndex();
        // A null nativeInfo means the current holder gave no creative at this index.
        TAdNativeInfo nativeInfo = AdHolder.getNativeInfo(holder, index);
        if (DEBUG) {
            Log.d("HomeAdHelper", "tryGetAd () ->  index is " + index + " nativeInfo is null " + (nativeInfo == null)
                    + " ad id is " + (nativeInfo == null ? null : nativeInfo.getAdCreateId()));
        }
        // The index advances even when no info was found; a cleared ad gets index 0 again on its
        // next pick from the pool.
        incrementAdIndex();
        // Drops the current ad after this use, or once it has no info left, so the next call takes
        // a fresh one from the pool at index 0.
        if (forceRefresh || nativeInfo == null) {
            clearCurrentAd();
        }
        // Returning null tells the caller there is no ad row this time.
        if (nativeInfo == null) return null;
        AdRequest adBanner = new AdRequest(holder, nativeInfo);
        // The row is bound through the caller's wrapper at the caller's sequence and uses the home
        // banner native ad view type.
        return new ListItem<>(GameViewTypes.homeBannerNativeAdViewType, wrapper.bind(adBanner, sequence, null));
    }

    /**
     * Receives the onlyNotify flag from the loadAd call whose ad arrived after its callback had
     * already run.
     */
    public interface HomeAdListener {
        void onResult(boolean onlyNotify);
    }
}
