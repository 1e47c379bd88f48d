package net.calnevio.store.repo.impl;

import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;

import api.SplashAdApi;
import app.net.result.BaseResponse2;
import net.calnevio.store.ad.AdResult;
import net.calnevio.store.bean.AdInfoResponse;
import net.calnevio.store.http.HttpClientFactory;
import retrofit2.Response;

/**
 * Loads the store's own splash ad from the backend on the given executor. The last ad served is
 * kept, and a load without refresh answers with it. The observer gets null when there is no ad.
 */
public class SplashAdRepository {
    private static final String TAG = "SplashAd_Repo";

    private final Executor executor;
    private volatile AdResult<AdInfoResponse> lastAd;

    public SplashAdRepository(Executor executor) {
        this.executor = executor;
    }

    public void getAd2(Observer<AdResult<AdInfoResponse>> observer, boolean refresh) {
        AdResult<AdInfoResponse> cached = lastAd;
        if (!refresh && cached != null) {
            observer.onChanged(cached);
            return;
        }
        executor.execute(() -> {
            long start = SystemClock.elapsedRealtime();
            AdInfoResponse adInfo = null;
            try {
                Response<BaseResponse2<AdInfoResponse>> response =
                        HttpClientFactory.create(SplashAdApi.class).getSplashAd().execute();
                BaseResponse2<AdInfoResponse> body = response.body();
                if (response.isSuccessful() && body != null && "1000".equals(body.getCode())) {
                    adInfo = body.getData();
                }
            } catch (Exception e) {
                Log.w(TAG, "getAd() -> " + e);
            }
            AdResult<AdInfoResponse> result = adInfo == null ? null
                    : new AdResult<>(start, SystemClock.elapsedRealtime(), 1, adInfo);
            lastAd = result;
            observer.onChanged(result);
        });
    }

    public void recordImpression(AdInfoResponse adInfo) {
        if (adInfo == null) {
            return;
        }
        executor.execute(() -> {
            try {
                HttpClientFactory.create(SplashAdApi.class).reportImpression(adInfo.adInfoId).execute();
            } catch (Exception e) {
                Log.w(TAG, "recordImpression() -> " + e);
            }
        });
    }
}
