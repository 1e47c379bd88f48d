/*
 * Manages rewarded interstitial ads per ad ID on top of AdManager. createAd builds each
 * RewardInterstitialAdImpl from the stored activity and listener, and show and dismiss forward to
 * the instance that getAd returns for that ID. Instances come only from the nested Builder, whose
 * values are copied once in the private constructor.
 */
package com.transsion.gamead;

import android.app.Activity;

public class GameRewardInterstitialAd extends AdManager<RewardInterstitialAdImpl> {

    final Activity activity;
    private final GameAdListener listener;

    @Override
    public void rejectAutoClose(String adId) {
        // This ad type refuses auto close, so any call throws rather than being ignored.
        throw new UnsupportedOperationException("rewarded interstitial ad not support auto close");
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
    protected RewardInterstitialAdImpl createAd(String adId) {
        return new RewardInterstitialAdBuilder(activity, adId).setListener(listener).build();
    }

    private GameRewardInterstitialAd(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
    }

    public static class Builder {
        private final Activity activity;
        private GameAdListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public GameRewardInterstitialAd build() {
            return new GameRewardInterstitialAd(this);
        }

        public Builder setListener(GameAdListener listener) {
            this.listener = listener;
            return this;
        }

    }
}
