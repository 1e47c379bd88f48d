/*
 * ViewModel that starts interstitial and banner ad loads on one H5AdRepo kept for its lifetime,
 * and returns a new LiveDataPlus for each request. The repository's result callback is bound to
 * that LiveDataPlus's postValue.
 */
package app.ads.viewmodel;

import app.event.EventBuilder;

import androidx.lifecycle.ViewModel;

import com.hisavana.mediation.ad.TBannerView;
import com.transsion.game.ldp.LiveDataPlus;

import net.calnevio.store.ad.AdBreakRequest;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.repo.H5AdRepo;

public class AdBreakViewModel extends ViewModel {
    private final H5AdRepo repository = new H5AdRepo();

    public LiveDataPlus<H5AdRepo.LoadResult> loadAdBreak(Boolean isFb, AdLoader.AdId adId, AdBreakRequest adBreakRequest, EventBuilder eventBuilder) {
        LiveDataPlus<H5AdRepo.LoadResult> liveData = new LiveDataPlus<>();
        // Each call gets its own LiveDataPlus, so the results of separate loads never mix.
        repository.loadInterstitial(isFb, adId, adBreakRequest, liveData::postValue, eventBuilder);
        return liveData;
    }

    public LiveDataPlus<AdHolder<TBannerView, Void>> loadBannerAd(String pid, int width, EventBuilder eventBuilder) {
        LiveDataPlus<AdHolder<TBannerView, Void>> liveData = new LiveDataPlus<>();
        repository.loadBanner(pid, width, liveData::postValue, eventBuilder);
        return liveData;
    }
}
