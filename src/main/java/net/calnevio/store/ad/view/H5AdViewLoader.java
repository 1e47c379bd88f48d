/*
 * Runs the banner ads and ad breaks (plain interstitial or rewarded) for an H5 game page. Loads go
 * through AdBreakViewModel, and results come back through LiveData observers. Each kind of ad
 * moves through an init, waiting, showing cycle held in its own lock-guarded InterstitialState. A
 * break can start only from init, is stamped with an elapsed-nanos start time, and later steps
 * check that stamp so stale results are dropped. Rewarded breaks are parked until
 * resumeInterstitial is called with that stamp, while plain ones show at once; break outcomes go
 * to an AdBreakCallback and banner outcomes to a BridgeCallback as result codes.
 */
package net.calnevio.store.ad.view;

import android.app.Activity;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cloud.hisavana.sdk.bridge.HisavanaAdJsBridge;
import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TBannerView;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.transsion.game.ldp.LiveDataPlus;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import net.calnevio.store.ad.AdBreakCallback;
import net.calnevio.store.ad.AdBreakData;
import net.calnevio.store.ad.AdBreakRequest;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.AdResIds;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdReporter;
import net.calnevio.store.ad.listener.AdViewedAdapter;
import net.calnevio.store.ad.listener.H5GameBannerViewedListener;
import net.calnevio.store.ad.repo.H5AdRepo;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bridgecore.BridgeResult;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;

import callback.BridgeCallback;

import ad.holder.BaseGameHolder;

import app.ads.viewmodel.AdBreakViewModel;

import app.event.EventBuilder;

public class H5AdViewLoader {
    /**
     * Banners reuse the InterstitialState holder, but only its lock and state field are touched
     * for them.
     */
    private final InterstitialState bannerState;
    /**
     * Guards the one ad break allowed at a time; reads and writes of its fields happen between
     * lock() and unlock().
     */
    private final InterstitialState interstitialState;
    private final AdBreakViewModel viewModel;
    private final Game game;
    /**
     * Receives banner-close notices from closeBannerInternal; while it is null, closes are silent.
     */
    private BridgeCallback listener;

    /**
     * Root view inflated from the ad stub on first banner use; until then it is null and banner
     * removal does nothing.
     */
    private FrameLayout adContainer;
    /**
     * Child of adContainer whose views are cleared when an ad break closes.
     */
    private FrameLayout interstitialContainer;

    public H5AdViewLoader(BaseActivity baseActivity, Game game) {
        // The view model is scoped to the activity, so loaders built for the same activity share
        // one AdBreakViewModel.
        viewModel = new ViewModelProvider(baseActivity)
                .get(AdBreakViewModel.class);
        this.game = game;
        this.bannerState = new InterstitialState();
        this.interstitialState = new InterstitialState();
    }

    /**
     * Ends the current break if its kind matches reward (null matches either kind) and returns
     * true only if it was showing. Example: a rewarded break showing and reward false gives need
     * false, so nothing changes and false is returned; a plain break still waiting with reward
     * false is cleared and reported as canceled.
     */
    private boolean closeInterstitial(Boolean reward) {
        interstitialState.lock();

        int state = interstitialState.state;
        boolean lastReward = interstitialState.reward;
        // 仅在类型一致（或未指定）且存在任务时关闭
        boolean need = (reward == null || reward == lastReward) && state != 0;

        boolean shown = need && state == 2;

        final RewardCountdown countdown = interstitialState.countdown;
        BaseGameHolder baseGameHolder = null;
        AdBreakCallback<Void> listener = null;
        ArrayMap<String, PendingAd> parkedAds = null;
        // Everything is taken out and the state reset to init under the lock, so a new
        // requestBreakAd can start; the taken objects are released after unlock.
        if (need) {
            baseGameHolder = interstitialState.adVh;
            parkedAds = interstitialState.pendingAds;
            listener = interstitialState.adListener;
            interstitialState.state = 0;
            interstitialState.adVh = null;
            interstitialState.adListener = null;
            interstitialState.startTime = 0;
            interstitialState.pendingAds = null;
            interstitialState.countdown = null;
            if (interstitialContainer != null) {
                interstitialContainer.removeAllViews();
            }
        }
        interstitialState.unlock();

        // Parked rewarded ads that were never resumed are destroyed, since nothing can reach them
        // after the reset.
        if (parkedAds != null) {
            for (PendingAd parked : parkedAds.values()) {
                if (parked.holder != null && parked.holder.ad != null) {
                    parked.holder.ad.destroy();
                }
            }
        }

        if (baseGameHolder != null) {
            baseGameHolder.releaseAd();
            baseGameHolder.clear();
        }

        if (need && listener != null) {
            boolean finalShown = shown;
            // cancel() is true only when a countdown had started and not ended, which turns the
            // outcome into a reward cancel or skip; callbacks then run through
            // ThreadUtils.execute, outside the lock.
            final boolean canceled = countdown != null && countdown.cancel();

            AdBreakCallback<Void> finalListener = listener;
            final boolean finalReward = lastReward;
            ThreadUtils.execute(() -> H5AdViewLoader.dispatchBreakEvents(
                    canceled,
                    finalListener,
                    finalShown,
                    finalReward
            ));
        }
        return shown;
    }

    private void postBannerClose(boolean notify) {
        // Banner closes go through ThreadUtils.runOnUi because they change the view tree.
        ThreadUtils.runOnUi(() -> closeBannerInternal(notify));
    }

    /**
     * Used as the banner's bound close action, so closes from there also report to listener.
     */
    private void closeBannerNotify() {
        postBannerClose(true);
    }

    /**
     * Sent when the loaded holder is missing or not loaded.
     */
    private static void sendRewardResult(AdBreakCallback<Void> listener, boolean reward) {
        listener.onBreakResult(null, new AdBreakData().setReward(reward).markLoadFailed());
    }

    /**
     * Gives the caller the start time, which is the id to pass back to resumeInterstitial.
     */
    private static void sendTimestamp(AdBreakCallback<Void> listener, long timestamp) {
        listener.onPending(null, String.valueOf(timestamp));
    }

    /**
     * Sent when loading timed out.
     */
    private static void sendBreakStatus(AdBreakCallback<Void> listener, boolean reward) {
        listener.onBreakResult(null, new AdBreakData().setReward(reward).markTimeout());
    }

    /**
     * Order matters: onRewardCanceled first, then onBreakEnd, then the result. A break that
     * reached showing ends skipped if its countdown was cut short, else viewed; one that never
     * showed ends canceled.
     */
    private static void dispatchBreakEvents(boolean isCancel, AdBreakCallback<Void> listener, boolean shown, boolean reward) {
        if (isCancel) {
            listener.onRewardCanceled(null);
        }
        if (shown) {
            listener.onBreakEnd(null);
            AdBreakData adBreakData = new AdBreakData().setReward(reward);
            if (isCancel) {
                adBreakData.markSkipped();
            } else {
                adBreakData.markViewed();
            }
            listener.onBreakResult(null, adBreakData);
        } else {
            AdBreakData data = new AdBreakData().setReward(reward).markCanceled();
            listener.onBreakResult(null, data);
        }
    }

    private void closeInterstitialSilently() {
        closeInterstitial(null);
    }

    /**
     * A close is ignored while a banner load is in flight (waiting), so the loaded banner can
     * still be shown. Otherwise the view is removed, the state returns to init, and listener gets
     * code 0 only when notify is true.
     */
    private void closeBannerInternal(boolean notify) {
        bannerState.lock();
        if (bannerState.state != InterstitialState.STATE_WAITING) {
            removeBannerView();
            bannerState.state = InterstitialState.STATE_INIT;
            if (notify && listener != null) {
                final BridgeResult.Builder pr = new BridgeResult.Builder()
                        .result(0, "close ad event: banner");
                listener.onResult(pr, false);
            }
        }
        bannerState.unlock();
    }

    private void hideInterstitial() {
        // Closes only a non-reward break.
        closeInterstitial(false);
    }

    private void showInterstitial() {
        // Closes only a rewarded break; called after a rewarded ad is closed.
        closeInterstitial(true);
    }

    private static void notifyAdDismiss(AdBreakCallback<Void> listener) {
        // Reports onBreakStart just before the ad is shown.
        listener.onBreakStart(null);
    }

    /**
     * The banner is destroyed only when the view found by id is a TBannerView.
     */
    private void removeBannerView() {
        if (adContainer != null) {
            View v = adContainer.findViewById(AdResIds.id_h5_banner);
            if (v != null) {
                adContainer.removeView(v);
                if (v instanceof TBannerView) {
                    TBannerView banner = (TBannerView) v;
                    banner.destroy();
                }
            }
        }
    }

    private static void removeJsBridge(WebView webView) {
        // The bridge is recognised by the object stored under this tag key; if the tag holds
        // anything else, nothing is removed.
        if (webView != null
                && webView.getTag(-12957569) instanceof HisavanaAdJsBridge) {
            webView.removeJavascriptInterface("HisavanaAdJsBridge");
            webView.setTag(-12957569, null);
        }
    }

    /**
     * Caller must hold the interstitialState lock. The show goes ahead only while the break is
     * still waiting with the same start time, so an ad for a closed or replaced request is
     * dropped.
     */
    private void showInterstitialAd(BaseActivity baseActivity,
                                    AdHolder<TInterstitialAd, Void> holder,
                                    AdBreakCallback<Void> viewedListener,
                                    long startTime) {
        if (interstitialState.state == InterstitialState.STATE_WAITING
                && interstitialState.startTime == startTime) {
            if (viewedListener != null) {
                ThreadUtils.execute(() -> notifyAdDismiss(viewedListener));
            }

            interstitialState.adListener = viewedListener;
            interstitialState.state = InterstitialState.STATE_SHOWING;

            // Template event for this game; each report works on a copyForClient copy so the
            // template stays unchanged.
            final EventBuilder interstitialEvent = EventClientProvider.getClient().newEvent()
                    .attachTo(baseActivity)
                    .getSubElement()
                    .setType("H5Game")
                    .setId(String.valueOf(game.id))
                    .getBuilder();

            holder.setViewedListener(new AdViewedAdapter<TInterstitialAd, Void>() {
                @Override
                protected EventBuilder newStatEvent() {
                    return interstitialEvent.copyForClient();
                }

                @Override
                protected void fillClick(AdHolder<TInterstitialAd, Void> holder,
                                       Void v,
                                       EventBuilder builder) {
                    super.fillClick(holder, v, builder);
                    Log.d("H5AdViewLoader", "TInterstitial onAdClicked: ");
                }

                @Override
                protected void fillClose(AdHolder<TInterstitialAd, Void> holder,
                                       Void v,
                                       EventBuilder builder) {
                    // After the ad is destroyed, the break is finished by the UI-thread close that
                    // matches its kind, which resets the state and sends the result.
                    super.fillClose(holder, v, builder);
                    Log.d("H5AdViewLoader", "TInterstitial onAdClosed: ");
                    if (holder.ad != null) {
                        holder.ad.destroy();
                    }

                    boolean reward = interstitialState.reward;
                    if (reward) {
                        showInterstitialAsync();
                    } else {
                        hideInterstitialAsync();
                    }
                }

                @Override
                public void onShow(AdHolder<TInterstitialAd, Void> holder1, Void v, Integer resultCode) {
                    super.onShow(holder1, v, resultCode);
                    EventBuilder.ElementBuilder builder = newStatEvent()
                            .setActionIfEmpty("Show")
                            .getHeaderElement()
                            .setType("AD");
                    AdReporter.reportWithSource(builder, holder1, null, resultCode);
                    builder.getBuilder().buildEvent();

                    // For rewarded breaks the reward is granted as soon as the ad shows, then
                    // completion is reported.
                    if (interstitialState.reward) {
                        // 调用奖励接口
                        viewedListener.onRewarded(null);
                        // 上报完成
                        H5AdRepo.reportCompletion(holder1, interstitialEvent.copyForClient());
                    }
                }
            });
            holder.ad.show(baseActivity);
        }
    }

    /**
     * Runs with the banner lock held from showBannerAd. The old banner is removed first so only
     * one view carries id_h5_banner, and index 0 puts the new one below the container's other
     * children.
     */
    private void attachBanner(FragmentActivity fragment,
                              AdHolder<TBannerView, Void> holder,
                              FrameLayout.LayoutParams params) {
        inflateAdStub(fragment);

        removeBannerView();

        TBannerView banner = holder.ad;
        banner.setId(AdResIds.id_h5_banner);
        adContainer.addView(banner, 0, params);
    }


    /**
     * Replaces any earlier bridge with a fresh HisavanaAdJsBridge under that JavaScript name and
     * keeps it in the view tag so removeJsBridge can find it.
     */
    public static void injectJsBridge(WebView webView) {
        if (webView != null) {
            removeJsBridge(webView);
            if (webView.getTag(-12957569) instanceof HisavanaAdJsBridge) {
                return;
            }
            HisavanaAdJsBridge jsBridge = new HisavanaAdJsBridge();
            webView.addJavascriptInterface(jsBridge, "HisavanaAdJsBridge");
            webView.setTag(-12957569, jsBridge);
        }
    }

    /**
     * Inflates at most once, since adContainer is set by the first inflate; the activity layout
     * must contain the ad stub.
     */
    private void inflateAdStub(Activity baseActivity) {
        if (adContainer == null) {
            ViewStub viewStub = baseActivity.findViewById(AdResIds.ad_stub);
            View root = viewStub.inflate();
            adContainer = (FrameLayout) root;
            interstitialContainer = (FrameLayout) root.findViewById(AdResIds.interstitial_container);
        }
    }

    /**
     * Returns the banner to init so a new requestBanner can start, then reports code 1.
     */
    private void onBannerLoadFailed(BridgeCallback callback) {
        bannerState.lock();
        if (bannerState.state == InterstitialState.STATE_WAITING) {
            bannerState.state = InterstitialState.STATE_INIT;
        }
        bannerState.unlock();
        final BridgeResult.Builder pr = new BridgeResult.Builder()
                .result(1, "banner ad show faild: load failed");
        callback.onResult(pr, false);
    }

    /**
     * The state check, lifecycle binding and attach happen under the lock; visibility, the Show
     * event and the callback run after unlock. Result code 0 means shown, 2 means the state was no
     * longer waiting.
     */
    private void showBannerAd(FragmentActivity baseActivity,
                              AdHolder<TBannerView, Void> holder,
                              FrameLayout.LayoutParams params,
                              int gameId,
                              BridgeCallback callback) {
        bannerState.lock();
        // 检查状态是否正确
        boolean show = bannerState.state == InterstitialState.STATE_WAITING;
        if (show) {
            H5GameBannerViewedListener viewedListener = new H5GameBannerViewedListener(gameId);
            // The binding gets closeBannerNotify as its close action, so closes it triggers also
            // report to listener.
            viewedListener.bindLifecycle(baseActivity, this::closeBannerNotify);
            holder.setViewedListener(viewedListener);
            attachBanner(baseActivity, holder, params);
            bannerState.state = InterstitialState.STATE_SHOWING;
        }
        bannerState.unlock();

        if (show) {
            TBannerView banner = holder.ad;
            banner.setCurrActivityFullscreen(true);
            banner.setVisibility(View.VISIBLE);

            EventBuilder.ElementBuilder builder = EventClientProvider.getClient().newEvent()
                    .setAction("Show")
                    .attachTo(baseActivity)
                    .getSubElement()
                    .setType("H5Game")
                    .setId(String.valueOf(gameId))
                    .getRootElement()
                    .setType("AD");

            AdReporter.report(builder, holder, null);
            builder.buildEvent();
        }

        if (show) {
            final BridgeResult.Builder br = new BridgeResult.Builder()
                    .result(0, "banner ad show success");
            callback.onResult(br, false);
        } else {
            // 输出广告状态错误消息
            final BridgeResult.Builder br = new BridgeResult.Builder()
                    .result(2, "banner ad show failed: current status no ");
            callback.onResult(br, false);
        }
    }

    /**
     * Same guard as handleBreakStatus: only a request whose start time still matches a waiting
     * state resets to init and reports.
     */
    private void handleInterstitialResult(InterstitialState state,
                                          AdBreakCallback<Void> listener,
                                          long startTime) {
        state.lock();
        // 检查状态是否正确
        boolean sendResult = state.state == InterstitialState.STATE_WAITING
                && startTime == state.startTime;
        if (sendResult) {
            state.state = InterstitialState.STATE_INIT;
        }
        final boolean reward = state.reward;
        state.unlock();

        if (sendResult && listener != null) {
            ThreadUtils.execute(() -> H5AdViewLoader.sendRewardResult(listener, reward));
        }
    }

    /**
     * Runs with the lock held. Rewarded ads are parked under their start time and the caller gets
     * that time through onPending; the state stays waiting so the later show check still passes.
     * Other ads show at once.
     */
    private void onInterstitialReady(BaseActivity baseActivity,
                                     AdHolder<TInterstitialAd, Void> holder,
                                     AdBreakCallback<Void> listener,
                                     long startTime) {
        interstitialState.lock();
        if (interstitialState.reward) {
            PendingAd pendingAd = new PendingAd(startTime, null, holder, baseActivity, listener);
            interstitialState.putPendingAd(pendingAd);
            ThreadUtils.execute(() -> H5AdViewLoader.sendTimestamp(listener, startTime));
        } else {
            showInterstitialAd(baseActivity, holder, listener, startTime);
        }
        interstitialState.unlock();
    }

    private void handleBreakStatus(InterstitialState state,
                                   AdBreakCallback<Void> listener,
                                   long startTime) {
        state.lock();
        // 检查状态是否正确
        boolean sendStatus = state.state == InterstitialState.STATE_WAITING
                && startTime == state.startTime;
        if (sendStatus) {
            state.state = InterstitialState.STATE_INIT;
        }
        final boolean reward = state.reward;
        state.unlock();

        if (sendStatus && listener != null) {
            ThreadUtils.execute(() -> H5AdViewLoader.sendBreakStatus(listener, reward));
        }
    }

    public void closeInterstitialAsync() {
        // Ends a break of either kind.
        ThreadUtils.runOnUi(this::closeInterstitialSilently);
    }

    public void closeBanner() {
        postBannerClose(false);
    }

    public void hideInterstitialAsync() {
        ThreadUtils.runOnUi(this::hideInterstitial);
    }

    public void showInterstitialAsync() {
        ThreadUtils.runOnUi(this::showInterstitial);
    }

    /**
     * Only one break may run: outside init the caller at once gets a busy result and nothing
     * loads. The nanosecond start time is both the request id and the stale-result guard.
     */
    public void requestBreakAd(AdBreakRequest request,
                               BaseActivity baseActivity,
                               AdBreakCallback<Void> listener) {
        final long starTime = SystemClock.elapsedRealtimeNanos();
        boolean shouldReward;
        final AdLoader.AdId resId;
        shouldReward = "reward".equals(request.type);
        // Rewarded breaks load with NATIVE_ID_ASPECT3, others with INTERSTITIAL_ID.
        resId = shouldReward ? AdLoader.NATIVE_ID_ASPECT3 : AdLoader.INTERSTITIAL_ID;

        interstitialState.lock();
        int state = interstitialState.state;
        if (state == InterstitialState.STATE_INIT) {
            interstitialState.state = InterstitialState.STATE_WAITING;
            interstitialState.startTime = starTime;
            interstitialState.reward = shouldReward;
        }
        interstitialState.unlock();

        // 只有当前任务已完成之后才可以开始新的任务
        if (state == InterstitialState.STATE_INIT) {
            // 此时只允许有一个任务进行
            final EventBuilder client = EventClientProvider.getClient().newEvent()
                    .attachTo(baseActivity)
                    .getSubElement()
                    .setType("H5Game")
                    .setId(String.valueOf(game.id))
                    .getBuilder();
            final LiveDataPlus<H5AdRepo.LoadResult> liveData = viewModel
                    .loadAdBreak(shouldReward, resId, request, client);

            // The observer removes itself on the first non-null result, so each request is handled
            // once.
            liveData.observe(baseActivity, new LiveDataPlus.ExecutorObserver<H5AdRepo.LoadResult>(true) {
                @Override
                public void onChanged(H5AdRepo.LoadResult result) {
                    if (result == null) {
                        return;
                    }
                    // 立即移除，后续不再接收通知
                    liveData.removeObserver(this);

                    if (!result.timedOut) {
                        AdHolder<TInterstitialAd, Void> interstitialHolder = result.interstitialHolder;
                        // A holder that is present but not loaded is reported as a load failure.
                        if (interstitialHolder != null && interstitialHolder.getLoadState().loaded) {
                            onInterstitialReady(baseActivity, result.interstitialHolder, listener, starTime);
                        } else {
                            handleInterstitialResult(interstitialState, listener, starTime);
                        }
                    } else {
                        // 超时，则无法继续流程。
                        handleBreakStatus(interstitialState, listener, starTime);
                    }
                }
            });
        } else {
            final AdBreakData data = new AdBreakData()
                    .setReward(shouldReward)
                    .markBusy();
            listener.onBreakResult(null, data);
        }
    }

    public void setListener(BridgeCallback listener) {
        this.listener = listener;
    }

    /**
     * Starts a load only from init; in any other state it returns without calling callback.
     */
    public void requestBanner(BaseActivity activity,
                              FrameLayout.LayoutParams params,
                              String adId,
                              BridgeCallback callback) {

        bannerState.lock();
        int state = bannerState.state;
        if (state == InterstitialState.STATE_INIT) {
            bannerState.state = InterstitialState.STATE_WAITING;
        }
        bannerState.unlock();

        // 只有当前任务已完成之后才可以开始新的任务
        if (state == InterstitialState.STATE_INIT) {
            final int gameId = game.id;
            final EventBuilder client = EventClientProvider.getClient().newEvent()
                    .attachTo(activity)
                    .getSubElement()
                    .setType("H5Game")
                    .setId(String.valueOf(gameId))
                    .getBuilder();
            final LiveDataPlus<AdHolder<TBannerView, Void>> liveData = viewModel.loadBannerAd(adId, gameId, client);
            liveData.observe(activity, new Observer<AdHolder<TBannerView, Void>>() {
                @Override
                public void onChanged(AdHolder<TBannerView, Void> holder) {
                    // 立即移除，后续不再接收通知
                    liveData.removeObserver(this);
                    // A null holder or null load state counts as a failure.
                    boolean success = holder != null
                            && holder.getLoadState() != null
                            && holder.getLoadState().loaded;

                    if (success) {
                        showBannerAd(activity, holder, params, gameId, callback);
                    } else {
                        // 加载失败
                        onBannerLoadFailed(callback);
                    }
                }
            });
        }
    }

    /**
     * adId is the start time string sent through onPending. The ad shows only if its activity is
     * still alive; otherwise the parked entry is dropped and the state stays waiting.
     */
    public void resumeInterstitial(String adId) {
        interstitialState.lock();
        PendingAd adData = interstitialState.removePendingAd(adId);
        if (adData != null) {
            // 检查activity是否已经被销毁。
            BaseActivity baseActivity = adData.activityRef.get();
            if (baseActivity != null
                    && !baseActivity.isFinishing()
                    && !baseActivity.isDestroyed()) {
                showInterstitialAd(baseActivity,
                        adData.holder,
                        adData.listener,
                        adData.requestId);
            }
        }
        interstitialState.unlock();
    }

    /**
     * Runs on the caller's thread, unlike hideInterstitialAsync, and returns whether a non-reward
     * break was showing when it was closed.
     */
    public boolean hideInterstitialIfShown() {
        return closeInterstitial(false);
    }

    /**
     * Detaches the bridge and closes both kinds of ad, without notifying the banner listener.
     */
    public void releaseWebView(WebView webView) {
        H5AdViewLoader.removeJsBridge(webView);
        closeBanner();
        closeInterstitialAsync();
    }

    /**
     * State values: 0 init, 1 waiting for a load, 2 showing.
     */
    private static class InterstitialState {
        private static final int STATE_INIT = 0;
        private static final int STATE_WAITING = 1;
        private static final int STATE_SHOWING = 2;

        private final ReentrantLock lock;
        /**
         * Kind of the current break, set when a request leaves init.
         */
        private boolean reward;
        private int state;
        /**
         * Parked rewarded ads keyed by the string form of their start time; null when empty.
         */
        private ArrayMap<String, PendingAd> pendingAds;
        /**
         * Start time of the current request; results carrying another value are ignored.
         */
        private long startTime;
        private BaseGameHolder adVh;
        private AdBreakCallback<Void> adListener;
        private RewardCountdown countdown;

        public InterstitialState() {
            lock = new ReentrantLock();
            state = STATE_INIT;
        }

        private void lock() {
            lock.lock();
        }

        private void unlock() {
            lock.unlock();
        }

        /**
         * A second ad with the same start time replaces the first.
         */
        private void putPendingAd(PendingAd ad) {
            if (ad == null) {
                return;
            }
            if (pendingAds == null) {
                pendingAds = new ArrayMap<>(1);
            }
            pendingAds.put(String.valueOf(ad.requestId), ad);
        }

        /**
         * Empty or unknown ids give null; the map is dropped once emptied.
         */
        private PendingAd removePendingAd(String requestId) {
            if (requestId == null || requestId.isEmpty()) {
                return null;
            }
            if (pendingAds == null) {
                return null;
            }
            PendingAd value = pendingAds.remove(requestId);
            if (pendingAds.isEmpty()) {
                pendingAds = null;
            }
            return value;
        }
    }

    /**
     * Holds the activity weakly so a parked ad does not keep a finished activity alive.
     */
    private static class PendingAd {
        private final long requestId;
        private final TAdNativeInfo nativeInfo;
        private final AdHolder<TInterstitialAd, Void> holder;
        private final WeakReference<BaseActivity> activityRef;
        private final AdBreakCallback<Void> listener;

        public PendingAd(long requestId,
                         TAdNativeInfo nativeInfo,
                         AdHolder<TInterstitialAd, Void> holder,
                         BaseActivity activity,
                         AdBreakCallback<Void> listener) {
            this.requestId = requestId;
            this.nativeInfo = nativeInfo;
            this.holder = holder;
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }
    }

    /**
     * Counts a reward down once per second on the UI thread, passing the remaining whole seconds
     * to adVH.setMargin and granting the reward when time runs out; cancel() stops it early.
     */
    private static class RewardCountdown implements Runnable {
        private final BaseGameHolder adVH;
        private final long countdownMillis;
        private final AdBreakCallback<Void> adEventListener;
        private final AdHolder<?, ?> adHolder;
        private final EventBuilder eventBuilderTemplate;
        /**
         * Both zero until set; a non-zero endTimeMillis means finished or canceled.
         */
        private long startTimeMillis;
        private long endTimeMillis;

        private RewardCountdown(BaseGameHolder adVH,
                                long totalTime,
                                AdBreakCallback<Void> adEventListener,
                                AdHolder<?, ?> holder,
                                EventBuilder eventBuilderTemplate) {
            this.adVH = adVH;
            this.countdownMillis = totalTime;
            this.adEventListener = adEventListener;
            this.adHolder = holder;
            this.eventBuilderTemplate = eventBuilderTemplate;
        }

        /**
         * Marks the countdown ended only once; returns true only if it had started, after removing
         * the pending tick.
         */
        private boolean cancel() {
            synchronized (this) {
                if (endTimeMillis == 0) {
                    endTimeMillis = SystemClock.elapsedRealtime();
                    if (startTimeMillis > 0) {
                        // 移除之前计划的任务。
                        ThreadUtils.removeUiCallback(this);
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean isEnd() {
            synchronized (this) {
                return endTimeMillis > 0;
            }
        }

        /**
         * Starts once: a repeat call or a call after cancel does nothing. The first tick comes
         * after one second.
         */
        private void start() {
            synchronized (this) {
                if (startTimeMillis != 0) {
                    return;
                }
                if (endTimeMillis != 0) {
                    return;
                }

                startTimeMillis = SystemClock.elapsedRealtime();
                ThreadUtils.postUiDelayed(this, 1000);
            }
        }

        /**
         * Example: countdownMillis 5000 and 2300 ms elapsed give 2 whole seconds, margin 3000, so
         * 3 is shown and the tick reposts; at 5100 ms the margin is 0 and the finish branch runs.
         */
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            long elapsedMillis = now - startTimeMillis;
            long elapsedSeconds = elapsedMillis / 1000;
            long renderMillis = elapsedSeconds * 1000;

            long margin = Math.max(0, countdownMillis - renderMillis);

            adVH.setMargin((int) (margin / 1000));

            if (margin > 0) {
                ThreadUtils.postUiDelayed(this, 1000);
            } else {
                boolean notifyFinish;
                // Checking the end time under the lock makes onRewarded fire at most once, even if
                // cancel races the last tick.
                synchronized (this) {
                    notifyFinish = endTimeMillis == 0;
                    if (notifyFinish) {
                        // 直接标记为已完成就好
                        endTimeMillis = startTimeMillis + countdownMillis;
                    }
                }
                if (notifyFinish) {
                    adEventListener.onRewarded(null);
                    H5AdRepo.reportCompletion(adHolder, eventBuilderTemplate.copyForClient());
                }
            }
        }
    }
}
