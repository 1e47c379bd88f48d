/*
 * ViewModel that starts native ad loads on a NativeAdLoader and returns a new LiveDataPlus for
 * each request.
 */
package app.ads.viewmodel;

import app.event.EventBuilder;

import androidx.lifecycle.ViewModel;

import com.transsion.game.ldp.LiveDataPlus;

import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.repo.NativeAdLoader;
import net.calnevio.store.ahacomponent.DataWrapper;

public class AdLoadViewModel extends ViewModel {
    private final NativeAdLoader repository = new NativeAdLoader();

    public LiveDataPlus<DataWrapper<AdRequest>> loadAd(AdLoader.AdId adId, EventBuilder eventBuilder, long timeout) {
        LiveDataPlus<DataWrapper<AdRequest>> liveDataPlus = new LiveDataPlus<>();
        // The LiveDataPlus itself is passed, so the loader fills it, and the timeout goes through
        // unchanged.
        repository.loadNative(adId, liveDataPlus, eventBuilder, timeout);
        return liveDataPlus;
    }
}
