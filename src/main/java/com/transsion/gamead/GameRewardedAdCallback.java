/*
 * Callback for rewarded ad display events. By default each ad-ID overload forwards to its
 * deprecated form without an ID, so older subclasses still receive events. Only onRewarded must be
 * implemented.
 */
package com.transsion.gamead;

public abstract class GameRewardedAdCallback implements IAdCallback {

    /**
     * @deprecated use {@link #onAdClosed(String)}
     */
    @Deprecated
    public void onAdClosed() {
    }

    /**
     * @deprecated use {@link #onDisplayFailed(String, int)}
     */
    @Deprecated
    public void onDisplayFailed(int errorCode) {
    }

    /**
     * @deprecated use {@link #onAdOpened(String)}
     */
    @Deprecated
    public void onAdOpened() {
    }

    public void onAdClosed(String adId) {
        onAdClosed();
    }

    public void onAdOpened(String adId) {
        onAdOpened();
    }

    /**
     * Delivers a reward to the current hook and then to the deprecated one. The method is final,
     * so subclasses cannot skip either call.
     */
    final void notifyRewarded(String adId, GameRewardItem rewardItem) {
        onRewarded(adId, rewardItem);
        onRewardEarned(rewardItem);
    }

    public void onDisplayFailed(String adId, int errorCode) {
        onDisplayFailed(errorCode);
    }

    /**
     * @deprecated use {@link #onRewarded(String, GameRewardItem)}
     */
    @Deprecated
    public void onRewardEarned(GameRewardItem rewardItem) {
    }

    public abstract void onRewarded(String adId, GameRewardItem rewardItem);
}
