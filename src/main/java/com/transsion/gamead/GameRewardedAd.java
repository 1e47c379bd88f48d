/*
 * Manages rewarded ads per ad ID on top of AdManager. createAd builds each RewardedAdImpl with the
 * display and load callbacks taken from the Builder. show, showAd and dismiss look the instance up
 * with getAd and forward to it. DEBUG is computed once, when the class is loaded.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.util.Log;

public class GameRewardedAd extends AdManager<RewardedAdImpl> {

    private final GameRewardedAdLoadCallback loadCallback;
    private final GameRewardedAdCallback callback;
    final Activity activity;
    /**
     * True when the ad initializer runs in test mode or verbose logging is on for the
     * "GameRewardedAd" tag. It is read once at class load, so a later change to the log level has
     * no effect.
     */
    static final boolean DEBUG = AdInitializer.getInstance().testMode
            || Log.isLoggable("GameRewardedAd", Log.VERBOSE);

    @Override
    public void rejectAutoClose(String adId) {
        throw new UnsupportedOperationException("rewarded ad not support auto close");
    }

    @Override
    public void dismiss(String adId) {
        getAd(adId).dismiss();
    }

    @Override
    public void show(String adId, GameAdDisplayCallback callback) {
        getAd(adId).show(callback);
    }

    @Override
    protected RewardedAdImpl createAd(String adId) {
        return new RewardedAdBuilder(activity, adId).setCallback(callback)
                .setLoadCallback(loadCallback).build();
    }

    /**
     * Differs from show only in calling display instead of show on the ad, with the same display
     * callback passed through.
     */
    public void showAd(String adId, GameAdDisplayCallback callback) {
        getAd(adId).display(callback);
    }

    private GameRewardedAd(Builder builder) {
        activity = builder.activity;
        loadCallback = builder.loadCallback;
        callback = builder.callback;
    }

    public static class Builder {
        private final Activity activity;
        private GameRewardedAdLoadCallback loadCallback;
        private GameRewardedAdCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public GameRewardedAd build() {
            return new GameRewardedAd(this);
        }

        public Builder setCallback(GameRewardedAdCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setLoadCallback(GameRewardedAdLoadCallback loadCallback) {
            this.loadCallback = loadCallback;
            return this;
        }

    }
}
