/*
 * Without refresh, a cached ad reaches the observer straight away on the calling thread. Otherwise
 * the fetch runs on the executor, and the observer is called on that thread. Only a successful
 * response with code "1000" replaces the cache and the stored JSON, so a failed or errored fetch
 * answers null but leaves the earlier ad in place. restoreLastShowRecord only fills an empty
 * cache. recordImpression reports on the executor, and nothing is done with its result.
 */
package net.calnevio.store.repo.impl;

import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;

import api.SplashAdApi;
import app.json2.JsonParser;
import app.net.result.BaseResponse2;
import app.storage.KvStores;
import net.calnevio.store.ad.AdResult;
import net.calnevio.store.bean.AdInfoResponse;
import net.calnevio.store.http.HttpClientFactory;
import retrofit2.Response;

/**
 * Loads the store's own splash ad from the backend on the given executor. The last ad served is
 * kept (also in the default store, which restoreLastShowRecord reads back after a restart), and a
 * load without refresh answers with it. The observer gets null when there is no ad.
 */
public class SplashAdRepository {
    private static final String TAG = "SplashAd_Repo";
    private static final String KEY_LAST_AD = "last_splash_self_ad";

    private final Executor executor;
    private volatile AdResult<AdInfoResponse> lastAd;

    public SplashAdRepository(Executor executor) {
        this.executor = executor;
    }

    public void getAd(Observer<AdResult<AdInfoResponse>> observer, boolean refresh) {
        AdResult<AdInfoResponse> cached = lastAd;
        if (!refresh && cached != null) {
            observer.onChanged(cached);
            return;
        }
        executor.execute(() -> {
            long start = SystemClock.elapsedRealtime();
            AdInfoResponse adInfo = null;
            // answered separates a valid "no ad" reply, which clears the cached and stored ad,
            // from a failure, which keeps both.
            boolean answered = false;
            try {
                Response<BaseResponse2<AdInfoResponse>> response =
                        HttpClientFactory.create(SplashAdApi.class).getSplashAd().execute();
                BaseResponse2<AdInfoResponse> body = response.body();
                if (response.isSuccessful() && body != null && "1000".equals(body.getCode())) {
                    adInfo = body.getData();
                    answered = true;
                }
            } catch (Exception e) {
                Log.w(TAG, "getAd() -> " + e);
            }
            // Start and end are elapsed-realtime readings around the request.
            AdResult<AdInfoResponse> result = adInfo == null ? null
                    : new AdResult<>(start, SystemClock.elapsedRealtime(), 1, adInfo);
            if (answered) {
                // A null result here means a later getAd without refresh fetches again.
                lastAd = result;
                KvStores.defaultStore().putString(KEY_LAST_AD, adInfo == null ? null : new JsonParser().toJson(adInfo));
            }
            observer.onChanged(result);
        });
    }

    public void restoreLastShowRecord() {
        // An ad already loaded in this process is not overwritten by the older stored one.
        if (lastAd != null) {
            return;
        }
        try {
            AdInfoResponse adInfo = new JsonParser().fromJson(
                    KvStores.defaultStore().getString(KEY_LAST_AD, null), AdInfoResponse.class);
            if (adInfo != null) {
                long now = SystemClock.elapsedRealtime();
                // Start and end are the same, so a restored ad reports no load time.
                lastAd = new AdResult<>(now, now, 1, adInfo);
            }
        } catch (Exception e) {
            Log.w(TAG, "restoreLastShowRecord() -> " + e);
        }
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
