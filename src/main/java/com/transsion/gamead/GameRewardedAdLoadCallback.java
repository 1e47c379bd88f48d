/*
 * Load-result callback whose ad-ID methods forward by default to the deprecated forms without an
 * ID, so overriding either form receives the event.
 */
package com.transsion.gamead;

public class GameRewardedAdLoadCallback implements IAdCallback {

    /**
     * @deprecated use {@link #onLoaded(String)}
     */
    @Deprecated
    public void onLoaded() {

    }

    /**
     * @deprecated use {@link #onLoadFailed(String, int)}
     */
    @Deprecated
    public void onLoadFailed(int errorCode) {
    }

    public void onLoaded(String adId) {
        onLoaded();
    }

    public void onLoadFailed(String adId, int errorCode) {
        onLoadFailed(errorCode);
    }

}
