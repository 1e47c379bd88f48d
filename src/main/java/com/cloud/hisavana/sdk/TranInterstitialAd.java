package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.sdk.commonutil.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Interstitial ad.
 * <p>
 * This class extends {@link BaseAd} and loads its ad either directly from the
 * bidding result or through a platform ad loader.
 */
public class TranInterstitialAd extends BaseAd {


    /**
     * Current valid ad bean.
     */
    private volatile AdsDTO currentAd = null;

    /**
     * List of platform ad loaders.
     */
    private CopyOnWriteArrayList<PlatformAdLoader> platformLoaders;

    /**
     * Helper for the show flow.
     */
    private final AdShowHelper adShowHelper;

    /**
     * Create an interstitial ad instance.
     *
     * @param codeSeatId ad unit code seat id
     */
    public TranInterstitialAd(String codeSeatId) {
        super(3, codeSeatId);
        platformLoaders = new CopyOnWriteArrayList<>();
        adShowHelper = new AdShowHelper(this);
    }

    /**
     * Start platform ad loading.
     *
     * @param bean The ad bean to load
     */
    private void startPlatformLoad(AdsDTO bean, final int requestType) {
        AdLogger.getInstance().d("TranInterstitial", "loadPlatformAd");

        PlatformAdLoader loader = new PlatformAdLoader(bean, requestType, new PlatformLoadListener() {
            @Override
            public void onError(TaErrorCode errorCode) {
                handleLoadError(errorCode, requestType);
            }

            @Override
            public void onSuccess(AdsDTO adBean) {
                // Request type 4 only marks the load as complete and notifies the listener proxy
                if (requestType == 4){
                    loadState = 4;
                    listenerProxy.takeAdToFill();
                    return;
                }
                // Results are dropped without dispatching while isRequestInProgress() is true.
                if (isRequestInProgress()) {
                    return;
                }

                if (adBean != null) {
                    List<AdsDTO> ads = new ArrayList<>(2);
                    ads.add(adBean);
                    dispatchAds(ads, requestType);
                }
            }
        });

        // Each loader is tracked so that a new load or destroy can cancel it.
        platformLoaders.add(loader);
        loader.start();
    }

    /**
     * Cancel all platform loaders.
     */
    private void cancelPlatformLoads() {
        if (platformLoaders != null && platformLoaders.size() > 0) {
            for (PlatformAdLoader loader : platformLoaders) {
                if (loader != null) {
                    loader.cancel();
                }
            }
            // Clearing after cancelling means a later load starts with no stale loaders. The
            // copy-on-write list lets this loop run while callbacks add loaders.
            platformLoaders.clear();
        }
    }

    /**
     * Check if the current ad comes from source 4.
     */
    public boolean isPlatformAd() {
        if (currentAd == null) return false;
        return currentAd.getSource() == 4;
    }

    public boolean isCompleted() {
        return loadState == 4;
    }

    /**
     * Check the first ad with the native info converter.
     */
    public boolean isTopAdAvailable() {
        List<AdsDTO> ads = getAds();
        if (ads == null || ads.isEmpty()) return false;
        // The first entry may be null, because getAds never returns an empty list.
        return TaNativeInfoConverter.isNativeAd(ads.get(0));
    }

    /**
     * Show the ad.
     */
    public void showAd() {
        Preconditions.checkMainThread();
        if (currentAd == null) {
            AdLogger.getInstance().d("ssp", "adBean = null");
            return;
        }

        // Showing requires both a valid ad and loadState 4, the same state isCompleted reports.
        if (!isAdValid() || loadState != 4) {
            AdLogger.getInstance().d("ssp", "ad not condition to use");
            return;
        }

        adShowHelper.show(currentAd);
    }

    @Override
    protected void onAdsReceived(List<AdsDTO> ads, final int requestType) {
        AdLogger.getInstance().d("ssp", "loadPlatformAd on start load ad ");
        // With no ads, a null bean still goes to the platform loader when bidding is off.
        AdsDTO bean = (ads != null && !ads.isEmpty()) ? ads.get(0) : null;
        if (biddingEnabled) {
            dispatchAds(ads, requestType);
        } else {
            startPlatformLoad(bean, requestType);
        }
    }

    void setCurrentAd(AdsDTO currentAd) {
        // A null argument is ignored and the previous ad is kept.
        if (currentAd != null)
            this.currentAd = currentAd;
    }

    @Override
    protected void bindAds(List<AdsDTO> ads) {
        if (ads != null && !ads.isEmpty()) {
            // An empty or null list leaves the previous ad bound.
            currentAd = ads.get(0);
        }
    }

    @Override
    public void destroy() {
        // Cleanup runs on the main thread, the same thread showAd requires.
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                // 1. Cancel platform loaders
                cancelPlatformLoads();

                // 2. Destroy the base ad
                TranInterstitialAd.super.destroy();

                // 3. Reset ad show helper state
                adShowHelper.reset();
            }
        });
    }

    @Override
    protected List<AdsDTO> getAds() {
        // The returned list always holds exactly one element, and that element is null when no ad
        // is bound, so callers must check the entry itself rather than emptiness.
        List<AdsDTO> ads = new ArrayList<>();
        ads.add(currentAd);
        return ads;
    }

    @Override
    public void onPriceResolved(double price) {
        if (currentAd != null) {
            currentAd.setSecondPrice(price);
        }
    }

    @Override
    protected void onLoadStart() {
        // Cancel any running platform loader
        cancelPlatformLoads();
    }

    /**
     * Get DSP type of the current ad.
     */
    public int getDspType() {
        if (currentAd != null) return currentAd.getDspType();
        // This returns 1 when no ad is bound.
        return 1;
    }

    public double getFirstPrice() {
        if (currentAd != null) {
            return currentAd.getFirstPrice();
        }

        return 0.0;
    }

    public boolean isAdValid() {
        return !AdValidity.Checker.isInvalid(currentAd);
    }
}
