package net.calnevio.store.ad;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import callback.BridgeCallback;
import net.calnevio.store.ad.view.H5AdViewLoader;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bridgecore.BridgeResult;

/**
 * Carries a game page's ad bridge calls (velmetro.VelmeTro: /ad/adBreak, /ad/showAdFn,
 * /ad/closeAdBreak, /ad/showBanner, /ad/closeBanner, /ad/closeEventObserver) to the page's
 * H5AdViewLoader. An ad break answers the page through its callback with one result per step,
 * {event, ...}: beforeAd, beforeReward (adShowToken), adViewed, adDismissed, afterAd, and last
 * adBreakDone {breakStatus, reward}, which releases the callback.
 */
public class AdDelegate {
    /** Break types a page may ask for, sorted for binary search: "reward" or an interstitial. */
    public static final String[] SUPPORTED_TYPES = {"browse", "next", "pause", "reward", "start"};

    private final BaseActivity activity;
    private final H5AdViewLoader loader;

    public AdDelegate(BaseActivity activity, H5AdViewLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public void adBreak(AdBreakRequest request, BridgeCallback callback) {
        loader.requestBreakAd(request, activity, new AdBreakCallback<Void>() {
            @Override
            public void onBreakStart(Void context) {
                send(callback, "beforeAd", true);
            }

            @Override
            public void onBreakEnd(Void context) {
                send(callback, "afterAd", true);
            }

            @Override
            public void onPending(Void context, String adShowToken) {
                callback.onResult(new BridgeResult.Builder().put("event", "beforeReward")
                        .put("adShowToken", adShowToken).build(), true);
            }

            @Override
            public void onRewarded(Void context) {
                send(callback, "adViewed", true);
            }

            @Override
            public void onRewardCanceled(Void context) {
                send(callback, "adDismissed", true);
            }

            @Override
            public void onBreakResult(Void context, AdBreakData data) {
                callback.onResult(new BridgeResult.Builder().put("event", "adBreakDone")
                        .put("breakStatus", data.breakStatus).put("reward", data.reward).build(), false);
            }
        });
    }

    public void showReward(String adShowToken) {
        loader.resumeInterstitial(adShowToken);
    }

    public void closeAdBreak() {
        loader.closeInterstitialAsync();
    }

    /** The banner sits at the bottom of the game, as wide as the screen. */
    public void showBanner(String appKey, BridgeCallback callback) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        loader.requestBanner(activity, params, appKey, callback);
    }

    public void closeBanner() {
        loader.closeBanner();
    }

    /** The callback hears each close of the banner by its own close button. */
    public void closeEventObserver(String appKey, BridgeCallback callback) {
        loader.setListener(callback);
    }

    private static void send(BridgeCallback callback, String event, boolean keepCallback) {
        callback.onResult(new BridgeResult.Builder().put("event", event).build(), keepCallback);
    }
}
