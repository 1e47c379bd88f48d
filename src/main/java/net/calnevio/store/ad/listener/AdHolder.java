/*
 * Wraps one mediation SDK ad (splash, banner, native or interstitial) with its load start time,
 * scene, info string and offline checker, and records how its load ended. registerListener builds
 * a DispatchListener, a TAdListener whose first onLoad or onError stores an AdHolderHelper here
 * and fires the AdLoadCallback. The static helpers read that stored state. Show, click and close
 * callbacks go to the AdViewedListener set by setViewedListener, so that call must follow
 * registerListener.
 */
package net.calnevio.store.ad.listener;

import android.os.SystemClock;
import android.util.Log;

import com.hisavana.mediation.ad.TBannerView;
import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.hisavana.mediation.ad.TNativeAd;
import com.hisavana.mediation.ad.TSplashAd;

import net.calnevio.store.ad.AdHolderHelper;
import net.calnevio.store.ad.AdLoader;
import reflect.TypeReference;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class AdHolder<Ad, Data> {
    private static final boolean DEBUG = AdLoader.DEBUG;

    /**
     * Every cost is SystemClock.elapsedRealtime() minus this value, so it must come from the same
     * clock; started at 10000 and loaded at 10850 gives a cost of 850 ms.
     */
    public final long startTime;
    public final Ad ad;
    public final String scene;
    public final String adInfo;
    /**
     * 离线模式检测
     */
    public final AdOfflineChecker<Ad, Data> offlineChecker;

    /**
     * Null until DispatchListener sees its first load outcome; then it holds either the filtered
     * native info list or the error. Read by the static helpers and destroy.
     */
    private AdHolderHelper loadState;
    /**
     * Held weakly, so whoever passes the listener to the SDK must keep it referenced. Each
     * registerListener call replaces it, so setViewedListener reaches only the latest listener.
     */
    private WeakReference<DispatchListener<Ad, Data>> dispatchListenerRef;

    public AdHolder(long startTime, Ad ad, String scene, String adInfo, AdOfflineChecker<Ad, Data> offlineChecker) {
        this.startTime = startTime;
        this.ad = ad;
        this.scene = scene;
        this.adInfo = adInfo;
        this.offlineChecker = offlineChecker;
    }

    static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Null only when getError is null, that is after a successful load.
     */
    public static String describeError(AdHolder<?, ?> holder) {
        TAdErrorCode error = getError(holder);
        return error == null ? null : error.getErrorCode() + " , " + error.getErrorMessage();
    }

    /**
     * Null only when the ad loaded. A missing holder, a holder with no outcome yet, and a failure
     * without an SDK error each get a code 0 error with its own message.
     */
    public static TAdErrorCode getError(AdHolder<?, ?> holder) {
        if (holder == null) {
            return new TAdErrorCode(0, "no ad holder");
        }
        AdHolderHelper loadState = holder.getLoadState();
        if (loadState == null) {
            return new TAdErrorCode(0, "ad may loading");
        }
        if (loadState.loaded) {
            return null;
        }
        TAdErrorCode adError = loadState.error;
        return adError == null ? new TAdErrorCode(0, "ad load fail") : adError;
    }

    /**
     * Null for a missing holder, no recorded outcome, a failed load, an empty list, or an index
     * past the end; only the upper bound is checked, so callers pass a non-negative index.
     */
    public static TAdNativeInfo getNativeInfo(AdHolder<TNativeAd, TAdNativeInfo> holder, int index) {
        if (holder == null) {
            return null;
        }
        AdHolderHelper loadState = holder.getLoadState();
        if (loadState == null || !loadState.loaded) {
            return null;
        }
        List<TAdNativeInfo> nativeInfos = loadState.nativeInfos;
        int size = nativeInfos == null ? 0 : nativeInfos.size();
        return size <= 0 || index >= size ? null : nativeInfos.get(index);
    }

    public static boolean isLoaded(AdHolder<?, ?> holder) {
        if (holder == null) {
            return false;
        }
        AdHolderHelper loadState = holder.getLoadState();
        return loadState == null ? false : loadState.loaded;
    }

    /**
     * Hook for subclasses that need their own DispatchListener type; registerListener always goes
     * through it.
     */
    protected DispatchListener<Ad, Data> createListener(AdLoadCallback<Ad, Data> callback) {
        return new DispatchListener<>(this, callback);
    }

    /**
     * Does nothing until the stored state says loaded. Non-native data, including null, goes
     * straight to destroying the ad.
     */
    public void destroy(Data data) {
        AdHolderHelper loadState = this.loadState;
        if (loadState != null && loadState.loaded) {
            boolean destroyAd = true;
            // With infos a and b, destroy(a) removes a and keeps the ad; destroy(b) empties the
            // list and destroys the TNativeAd; a repeated destroy(a) then finds an empty list and
            // leaves the ad alone.
            if (data instanceof TAdNativeInfo) {
                ((TAdNativeInfo) data).destroyAd();
                if (AdHolder.DEBUG) {
                    Log.d("HsHelper", "destroy() -> TAdNativeInfo(" + System.identityHashCode(data) + ")");
                }
                List<TAdNativeInfo> nativeInfos = loadState.nativeInfos;
                // the ad itself is only destroyed once its last native info has been removed
                if ((nativeInfos == null ? 0 : nativeInfos.size()) <= 0 || !nativeInfos.remove(data)
                        || !nativeInfos.isEmpty()) {
                    destroyAd = false;
                }
            }
            if (destroyAd) {
                Ad ad = this.ad;
                if (ad instanceof TSplashAd) {
                    ((TSplashAd) ad).destroy();
                } else if (ad instanceof TBannerView) {
                    ((TBannerView) ad).destroy();
                } else if (ad instanceof TNativeAd) {
                    ((TNativeAd) ad).destroy();
                } else if (ad instanceof TInterstitialAd) {
                    ((TInterstitialAd) ad).destroy();
                }
                if (AdHolder.DEBUG) {
                    Log.d("HsHelper", "destroy() -> TNativeAd(" + System.identityHashCode(this.ad) + ")");
                }
            }
        }
    }

    public AdHolderHelper getLoadState() {
        return this.loadState;
    }

    /**
     * A null callback means no outcome is ever stored, since adLoaded and loadError return early
     * without one and getError keeps reporting "ad may loading".
     */
    public DispatchListener<Ad, Data> registerListener(AdLoadCallback<Ad, Data> callback) {
        DispatchListener<Ad, Data> listener = this.createListener(callback);
        this.dispatchListenerRef = new WeakReference<>(listener);
        return listener;
    }

    /**
     * If the weak reference is unset or already cleared, the viewed listener is dropped with only
     * a debug log.
     */
    public void setViewedListener(AdViewedListener<Ad, Data> viewedListener) {
        WeakReference<DispatchListener<Ad, Data>> wRefListener = this.dispatchListenerRef;
        if (wRefListener == null) {
            if (AdHolder.DEBUG) {
                Log.e("HsHelper", "setViewedListener() -> wRefListener is null, may not init");
            }
        } else {
            DispatchListener<Ad, Data> dispatchListener = wRefListener.get();
            if (dispatchListener == null) {
                if (AdHolder.DEBUG) {
                    Log.e("HsHelper", "setViewedListener() -> dispatchListener has been gc");
                }
            } else {
                dispatchListener.viewedListener = viewedListener;
            }
        }
    }

    /**
     * The load outcome reaches the AdLoadCallback at most once and is stored on the holder; show,
     * click, close and show-error events reach the current AdViewedListener each time they occur.
     */
    public static class DispatchListener<Ad, Data> extends TAdListener {
        private final AdHolder<Ad, Data> adHolder;
        /**
         * Cleared by the first load outcome, so an onLoad arriving after an onError, or a second
         * onLoad, is ignored.
         */
        private AdLoadCallback<Ad, Data> listener;
        private AdViewedListener<Ad, Data> viewedListener;
        private final Type type2;
        /**
         * When true, asDataSafely hands out the ad itself as the Data value.
         */
        private final boolean genericsTypeSame;

        public DispatchListener(AdHolder<Ad, Data> adHolder, AdLoadCallback<Ad, Data> listener) {
            this.adHolder = adHolder;
            this.listener = listener;
            Type type1 = new TypeReference<Ad>() {
            }.getType();
            type2 = new TypeReference<Data>() {
            }.getType();
            genericsTypeSame = Objects.equals(type1, type2);
            if (AdHolder.isDebug()) {
                Log.d("HsHelper", "DispatchListener() -> type1 = " + type1 + " , type2 = " + type2 + " , genericsTypeSame = " + genericsTypeSame);
            }
        }

        private void adClicked(String tag, Data t, int source) {
            AdViewedListener<Ad, Data> viewedListener = this.viewedListener;
            if (viewedListener != null) {
                viewedListener.onClick(adHolder, t, source);
            }
            if (AdHolder.isDebug() || Log.isLoggable("HsHelper", Log.DEBUG)) {
                Log.d("HsHelper", System.identityHashCode(this) + " " + tag + "-> " + adHolder.adInfo + " , viewedListener = " + viewedListener);
            }
        }

        private void adClosed(String tag, Data t, Integer source) {
            AdViewedListener<Ad, Data> viewedListener = this.viewedListener;
            if (viewedListener != null) {
                viewedListener.onClose(adHolder, t, source);
            }
            if (AdHolder.isDebug() || Log.isLoggable("HsHelper", Log.DEBUG)) {
                Log.d("HsHelper", System.identityHashCode(this) + " " + tag + "-> " + adHolder.adInfo);
            }
        }

        /**
         * For native ads, null entries are filtered out of the SDK's info list before anything is
         * stored; other ad types succeed with a null list.
         */
        private void adLoaded(long currentTimes, String tag) {
            AdLoadCallback<Ad, Data> listener = this.listener;
            this.listener = null;
            if (listener == null) {
                return;
            }
            Ad ad = adHolder.ad;
            List<TAdNativeInfo> finalList = null;
            if (ad instanceof TNativeAd) {
                List<TAdNativeInfo> adNativeInfo = ((TNativeAd) ad).getNativeAdInfo();
                finalList = CollectionsKt.filter(adNativeInfo, new Function1<TAdNativeInfo, Boolean>() {
                    @Override
                    public Boolean invoke(TAdNativeInfo tAdNativeInfo) {
                        return tAdNativeInfo != null;
                    }
                });
                // An empty or all-null list turns success into failure: the callback is put back
                // so loadError can consume it and report a code 0 error.
                if (finalList.isEmpty()) {
                    this.listener = listener;
                    loadError(SystemClock.elapsedRealtime(), new TAdErrorCode(0, "not find valid TAdNativeInfo after filter"));
                    return;
                }
            }
            // Stored before onLoadSuccess runs, so the callback already sees this outcome on the
            // holder.
            adHolder.loadState = new AdHolderHelper(finalList);
            long cost = currentTimes - adHolder.startTime;
            if (AdHolder.isDebug() || Log.isLoggable("HsHelper", Log.DEBUG)) {
                Log.d("HsHelper", System.identityHashCode(this) + " " + tag + "-> " + adHolder.adInfo + " , cost = " + cost);
            }
            listener.onLoadSuccess(adHolder, cost, finalList);
        }

        private void adShowed(String tag, Data data, int source) {
            AdViewedListener<Ad, Data> viewedListener = this.viewedListener;
            if (viewedListener != null)
                viewedListener.onShow(adHolder, data, source);
            if (AdHolder.isDebug() || Log.isLoggable("HsHelper", Log.DEBUG)) {
                Log.d("HsHelper", System.identityHashCode(this) + " " + tag + "-> " + adHolder.adInfo);
            }
        }

        /**
         * Converts an SDK callback argument into Data. Equal type tokens return the ad; a
         * TAdNativeInfo Data type or a native ad returns the given info, which is null for the
         * non-native callbacks; anything else gives null.
         */
        private Data asDataSafely(TAdNativeInfo tAdNativeInfo) {
            if (genericsTypeSame) {
                return (Data) adHolder.ad;
            }

            if (TAdNativeInfo.class.equals(type2) || adHolder.ad instanceof TNativeAd) {
                return (Data) tAdNativeInfo;
            }
            return null;
        }

        /**
         * Stores the error state before onLoadFail, so getError inside the callback reads this
         * outcome.
         */
        private void loadError(long currentTimes, TAdErrorCode adError) {
            AdLoadCallback<Ad, Data> listener = this.listener;
            this.listener = null;
            if (listener == null) {
                return;
            }
            adHolder.loadState = new AdHolderHelper(adError);
            long cost = currentTimes - adHolder.startTime;
            listener.onLoadFail(adHolder , cost , adError);
            if (AdHolder.isDebug() || Log.isLoggable("HsHelper", Log.DEBUG)) {
                StringBuilder builder = new StringBuilder();
                builder.append(System.identityHashCode(this));
                builder.append(" onError()-> ");
                builder.append(this.adHolder.adInfo);
                builder.append(" , cost = ");
                builder.append(cost);
                builder.append(" , ");
                if (adError == null) {
                    builder.append("adError = null");
                } else {
                    builder.append("errorCode = ");
                    builder.append(adError.getErrorCode());
                    builder.append(" , ");
                    builder.append("errorMsg = ");
                    builder.append(adError.getErrorMessage());
                }
                Log.d("HsHelper", builder.toString());
            }
        }

        @Override
        public void onClicked(int n) {
            this.adClicked("onClicked()", this.asDataSafely(null), n);
        }

        @Override
        public void onClosed(int n) {
            this.adClosed("onAdClosed()", this.asDataSafely(null), n);
        }

        @Override
        public void onError(TAdErrorCode adErrorCode) {
            this.loadError(SystemClock.elapsedRealtime(), adErrorCode);
        }

        @Override
        public void onLoad() {
            this.adLoaded(SystemClock.elapsedRealtime(), "onLoaded()");
        }

        @Override
        public void onNativeFeedClicked(int n, TAdNativeInfo adNativeInfo) {
            this.adClicked("onNativeFeedClicked(TAdNativeInfo)", this.asDataSafely(adNativeInfo), n);
        }

        @Override
        public void onNativeFeedShow(int n, TAdNativeInfo adNativeInfo) {
            this.adShowed("onNativeFeedShow(TAdNativeInfo)", this.asDataSafely(adNativeInfo), n);
        }

        @Override
        public void onShow(int n) {
            this.adShowed("onShow()", this.asDataSafely(null), n);
        }

        /**
         * Show failures go only to the viewed listener; the stored load state stays as it was.
         */
        @Override
        public void onShowError(TAdErrorCode adErrorCode) {
            AdViewedListener<Ad, Data> viewedListener = this.viewedListener;
            if (viewedListener != null) {
                viewedListener.onShowError(adHolder, adErrorCode);
            }
            if (AdHolder.isDebug() || Log.isLoggable("HsHelper", Log.DEBUG)) {
                Log.d("HsHelper", System.identityHashCode(this) + " onAdShowError()-> ");
            }

        }

        /**
         * The null source makes AdReporter fall back to the native info's own source when the data
         * is that info.
         */
        @Override
        public void onClosed(TAdNativeInfo adNativeInfo) {
            this.adClosed("onAdClosed(TAdNativeInfo)", this.asDataSafely(adNativeInfo), null);
        }
    }

}
