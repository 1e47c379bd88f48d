package net.calnevio.store.ad;

import androidx.lifecycle.MutableLiveData;

import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.repo.impl.SplashAdRepo;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * The splash ad request that MainActivity starts before its content is built: preload() asks
 * SplashAdRepo for a splash ad, and its answer lands in the LiveData that getInstance() returns,
 * where the splash observer reads or observes it. Each preload starts a fresh LiveData.
 */
public final class RequestPreHandler {
    private static volatile MutableLiveData<SplashAdManager.AdResponse> instance = new MutableLiveData<>();

    private RequestPreHandler() {
    }

    public static MutableLiveData<SplashAdManager.AdResponse> getInstance() {
        return instance;
    }

    public static void preload() {
        MutableLiveData<SplashAdManager.AdResponse> liveData = new MutableLiveData<>();
        instance = liveData;
        new SplashAdRepo().requestSplashAd(liveData, EventClientProvider.getClient().newEvent());
    }
}
