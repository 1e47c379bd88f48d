/*
 * Fetches one native ad asynchronously through AdLoader and posts it to a LiveDataPlus as a
 * wrapped AdRequest built from the first native info. When loading fails or yields no entries,
 * null is posted and a Fail event is reported through H5AdRepo with the time elapsed since the
 * caller's start.
 */
package net.calnevio.store.ad.repo;

import android.os.SystemClock;

import app.event.EventBuilder;

import com.hisavana.common.bean.TAdNativeInfo;
import com.transsion.game.ldp.LiveDataPlus;

import java.util.List;

import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;

public class NativeAdLoader {

    /**
     * start must come from SystemClock.elapsedRealtime(), because the failure duration is computed
     * against it; a later value gives a negative duration, which is reported as null.
     */
    public void loadNative(AdLoader.AdId adId,
                           LiveDataPlus<DataWrapper<AdRequest>> liveData,
                           EventBuilder eventBuilderTemplate,
                           long start) {
        AdLoader
                .getInstance()
                .getNativeAdAsync(adId, 1, false, adHolder -> {
                    postNativeResult(liveData, eventBuilderTemplate, adId, start, adHolder);
                });
    }

    private static void postNativeResult(LiveDataPlus<DataWrapper<AdRequest>> liveData,
                                         EventBuilder eventBuilderTemplate,
                                         AdLoader.AdId adId,
                                         long start,
                                         AdHolder adHolder) {
        if (AdHolder.isLoaded(adHolder)) {
            List<TAdNativeInfo> ads = adHolder.getLoadState().nativeInfos;
            // A null or empty list leaves item null, so the code falls through to the failure path
            // even when the holder reports loaded.
            TAdNativeInfo item = ads == null || ads.size() <= 0 ? null : ads.get(0);
            if (item != null) {
                liveData.postValue(RequestFactory.create(new AdRequest(adHolder, item), null, null));
                return;
            }
        }
        liveData.postValue(null);
        String error = AdHolder.describeError(adHolder);
        long elapseTime = SystemClock.elapsedRealtime() - start;
        H5AdRepo.reportRequestFailure(eventBuilderTemplate,
                error,
                adId.placementId,
                adId.sceneCode,
                false,
                elapseTime);
    }
}
