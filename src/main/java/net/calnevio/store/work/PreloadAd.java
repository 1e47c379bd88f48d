package net.calnevio.store.work;

import android.app.Activity;

import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.interfaces.PreLoadRunnable;

/** Starts loading one native ad for the feed, so the first list has one ready. */
public class PreloadAd extends PreLoadRunnable {
    public PreloadAd(int delayType, int priority, Activity activity) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        AdLoader.getInstance().preloadNativeAd(AdLoader.NATIVE_ID, new int[]{1}, loaded -> {
        });
    }
}
