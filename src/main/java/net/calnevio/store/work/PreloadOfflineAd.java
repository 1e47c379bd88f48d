package net.calnevio.store.work;

import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.interfaces.PreLoadRunnable;

/** Starts the ad SDK early, which loads its offline ads. */
public class PreloadOfflineAd extends PreLoadRunnable {
    public PreloadOfflineAd(int delayType, int priority) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        AdLoader.getInstance().init(() -> {
        });
    }
}
