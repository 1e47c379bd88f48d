/*
 * Runs the loading screen shown before an H5 web game opens. The screen has a progress bar with a
 * percentage, the game icon and name, an optional native ad, a guess-you-like row, and offline or
 * retry tips. bindData starts the progress manager and then initData. initData requests the ad and
 * waits for the game from the activity-scoped H5GameViewModel. The WebViewCallback from
 * getWebViewClient decides when to dismiss: when the page finishes, or when WebView progress
 * reaches the threshold (40 unless a ProgressInfo is set). Dismissal can be held back so the ad
 * stays up for the configured minimum loading time. The host must hand in the WebSession,
 * ProgressInfo and listener through the setters, because offline handling, retry and the
 * completion checks all read the session.
 */
package net.calnevio.store.runtime.view.fragment;

import android.app.Activity;
import android.app.Application;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.viewmodel.AdLoadViewModel;
import ad.holder.DisableClickHolder;
import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.GameViewTypes;
import app.feed.registry.ViewHolderHost;
import com.transsion.aha.viewholder.viewpool.FactoryAdapter;
import com.transsion.game.ldp.LiveDataPlus;

import list.ListItem;
import network.NetworkMonitor;
import network.TransportType;
import app.game.GameLoadingProto;
import viewmodel.ViewModels;
import res.R;
import resource.ResourceClientBase;
import ad.shield.AdShieldManager;
import app.webgame.event.LoadedEvent;
import status.ProgressEvent;
import status.SessionStatus;
import app.viewmodel.H5GameViewModel;
import app.webcache.CacheUtils;
import app.webcache.WebViewCallback;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ad.repo.H5AdRepo;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.ThrottledClickListener;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.runtime.bean.AdConfig;
import net.calnevio.store.runtime.bean.ProgressInfo;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.helper.LoadingProgressManager;
import net.calnevio.store.runtime.helper.loadingTrack.LoadingTrace;
import net.calnevio.store.runtime.helper.loadingTrack.Path;
import net.calnevio.store.runtime.repo.H5GameRepo;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.ConnectionNetSettings;
import net.calnevio.store.runtime.util.GameResourceStore;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.runtime.web.session.WebSession;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.UriUtils;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewcomponent.ViewContext;

public class H5GameLoadingFragment extends H5GameDialogFragment implements View.OnClickListener {
    private static final String TAG = "H5GLoad";
    /**
     * True only when the "progressTag" log tag is enabled at level 3 (Log.DEBUG). It is read once
     * at class load and gates the progress debug logs.
     */
    public static final boolean progressLogEnabled = Log.isLoggable("progressTag", 3);
    private Game game;
    private ProgressInfo progressInfo;
    private ViewGroup adContainer;
    private GameLoadingProto adConfig;
    private TextView progressText;
    private AppCompatTextView retryView, gameNameView;
    private TextView failTipsView, failTipsSecondView;
    private ImageView gameRoundImage;
    private View loadingView;
    private AppCompatImageView socketImageView, progressImageView;
    private DisableClickHolder adViewHolder;
    /**
     * elapsedRealtime taken in the first onResume. It is 0 until then and again after
     * onDestroyView; while it is 0, no ad delay can be computed.
     */
    private long loadStartTime;
    private boolean isInitialized = false;
    private boolean isSpecialMode = false;
    /**
     * Ad state: 0 means no ad was requested, 1 means a request is in flight, 2 means the ad
     * arrived and 3 means the request returned no data. handleDismissDelay only holds the
     * dismissal back for states 1 and 2.
     */
    private int adLoadState = 0;
    /**
     * Highest value passed to updateProgress so far; smaller values are dropped.
     */
    private double lastProgress;
    private AhaListAdapter guessLikeAdapter;
    private H5GameViewModel loadingViewModel;

    private WebSession webGameSession;
    private LoadingProgressManager loadingProgressManager;
    private DelayDismissRunnable delayDismissRunnable;
    /**
     * Volatile so the double-checked creation in getWebViewClient publishes a fully built callback
     * to other threads.
     */
    private volatile WebViewCallback webViewClient;
    private boolean isProgressBarShown = true;
    private int currentProgress;
    private ProgressListener progressListener;

    /**
     * Makes finishLoading run its work at most once per fragment.
     */
    private boolean isFinishReported;
    /**
     * Set by showFailure and cleared by resetLoading and handleNetworkAction. It marks that a
     * failure is on screen, so further failures are ignored and a reconnect triggers a retry.
     */
    private boolean isLoadingStarted;
    /**
     * Makes onGameLoaded handle only the first game it receives, whether that comes from the
     * LiveData or the cached value.
     */
    private boolean isGameResolved;
    private NumberFormat numberFormat;

    private LinearLayout guessLikeContainer;
    private RecyclerView guessLikeRecyclerView;

    /**
     * One-shot delayed dismiss. It holds the fragment only weakly, so the queued task does not
     * keep a closed fragment reachable. The done flag makes run, postDelay and cancel no-ops once
     * it has fired or been cancelled.
     */
    private static class DelayDismissRunnable implements Runnable {
        private final WeakReference<H5GameLoadingFragment> wekRef;
        private boolean done;

        private DelayDismissRunnable(H5GameLoadingFragment h5GameLoadingFragment) {
            this.wekRef = new WeakReference<>(h5GameLoadingFragment);
        }

        /**
         * Sets done before removing the task, so a run already taken off the queue also returns
         * without dismissing.
         */
        public void cancel() {
            done = true;
            ThreadUtils.remove(this);
        }

        public void postDelay(long millis) {
            if (done) {
                return;
            }
            ThreadUtils.postDelayed(this, millis);
        }

        @Override
        public void run() {
            if (done) {
                return;
            }
            done = true;
            H5GameLoadingFragment h5GameLoadingFragment = wekRef.get();
            if (h5GameLoadingFragment == null) {
                return;
            }
            h5GameLoadingFragment.dismissDialog();
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ll_game_loading_view_new;
    }

    /**
     * The progress manager must exist before initData, because failures and retries started from
     * there stop or reset it.
     */
    @Override
    public void bindData() {
        loadingProgressManager = new LoadingProgressManager(this);
        loadingProgressManager.start();
        initData();
    }

    @Override
    public String getTitle() {
        // The title is the game id as a string, or null when there is no argument or id.
        if (argument != null) {
            Integer gameId = argument.gameId;
            return gameId != null ? String.valueOf(gameId) : null;
        } else {
            return null;
        }
    }

    @Override
    protected ComponentHost createComponentHost() {
        // Extends the page statistics host: every show, exit and create event also gets the
        // activity's game stats through forwardGameClick.
        return new PageStatsTracker() {
            @Override
            protected void reportEvents(long showTime, String slideInfo) {
                super.reportEvents(showTime, slideInfo);
                // The extra "Show" event for the guess-you-like module is sent only when the
                // tracker reports slide info.
                if (slideInfo == null) {
                    return;
                }
                EventClientProvider.getClient().newEvent().setAction("Show").attachTo(H5GameLoadingFragment.this).setEventFlags(65536L).getPageElement().setName("yml").getModuleElement().setName("yml").getRootElement().setName("Topic").putExtra("slide", slideInfo).buildEvent();
            }

            @Override
            public void addShowParams(EventBuilder attributes) {
                super.addShowParams(attributes);
                forwardGameClick(attributes);
            }

            @Override
            public void addExitParams(EventBuilder attributes) {
                super.addExitParams(attributes);
                forwardGameClick(attributes);
            }

            @Override
            public void addCreateParams(EventBuilder attributes) {
                super.addCreateParams(attributes);
                forwardGameClick(attributes);
            }
        };
    }

    public void initData() {
        // 初始化banner
        loadAd();
        if (!isInitialized) {
            isInitialized = true;
        }
        if (argument == null || argument.gameId == null) {
            // Without a game id there is nothing to load. The error is shown without a retry
            // button because the listener is null.
            showErrorState(null);
            return;
        }
        observeNetworkState();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            loadingViewModel = ViewModels.of(activity).get(H5GameViewModel.class);
            // The LiveData can deliver the game later, while a game already held by the view model
            // is handled at once below. isGameResolved keeps onGameLoaded from running twice.
            loadingViewModel.getGameLiveData().observe(this, game -> onGameLoaded(game));
            Game cached = loadingViewModel.getGame();
            if (cached != null) {
                onGameLoaded(cached);
            }
        }
    }

    @Override
    public void initView(View view) {
        // Without an argument the dialog closes at once and no views are bound. The later view
        // fields stay null.
        if (argument == null) {
            dismissDialog();
            return;
        }
        H5WebGameActivity activity = getActiveActivity();
        if (activity != null) {
            activity.setPageStartTime(System.currentTimeMillis());
        }

        // Only showLoading == 1 shows the screen. Otherwise the root view is hidden, but the
        // fragment still runs and dismisses itself from onGameLoaded.
        isProgressBarShown = (argument.showLoading == 1);
        if (!isProgressBarShown) {
            view.setVisibility(View.GONE);
        }

        adContainer = view.findViewById(R.id.ad_container);
        progressText = view.findViewById(R.id.tv_progress);
        retryView = view.findViewById(R.id.loading_retry);
        failTipsView = view.findViewById(R.id.loading_fail_tips);
        failTipsSecondView = view.findViewById(R.id.loading_fail_tips2);

        gameRoundImage = view.findViewById(R.id.game_round_image);
        // Clips the icon to corners with a 12 dp radius.
        OutlineHelper.apply(gameRoundImage, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),  DisplayUtil.dpToPx(12f));
            }
        });

        gameNameView = view.findViewById(R.id.tv_game_name);
        loadingView = view.findViewById(R.id.v_loading);
        socketImageView = view.findViewById(R.id.iv_loading_socket);
        progressImageView = view.findViewById(R.id.iv_loading_progress);

        guessLikeContainer = view.findViewById(R.id.ll_guess_you_like_container);
        guessLikeContainer.setVisibility(View.GONE);
        guessLikeRecyclerView = view.findViewById(R.id.rv_guess_you_like);

        // The icon and name come from the argument first. onGameLoaded fills them from the game
        // only when either is missing here.
        if (!TextUtils.isEmpty(argument.iconPictureLink)) {
            loadGameIcon(gameRoundImage, gameNameView, argument.iconPictureLink, argument.name);
        }

        // numberFormat must be set before updateProgress, which formats with it. The call with 0
        // draws the empty bar and the starting percentage.
        numberFormat = NumberFormat.getNumberInstance();
        updateProgress(0);
    }

    /**
     * 处理网络异常情况.
     *
     * @param onClick 当为空时不显示retry按钮
     */
    private void showErrorState(View.OnClickListener onClick) {
        int netType = NetworkMonitor.getNetType();
        // A net type of -1 is handled as offline throughout this class. The settings link is
        // offered only when a retry listener exists and a game with a zip is known.
        if (netType == -1) {
            if (onClick == null || game == null || Game.noZip(game)) {
                progressText.setText(R.string.game_loading_no_network);
                failTipsView.setText(R.string.game_loading_no_net);
            } else {
                progressText.setText(R.string.game_loading_no_network);
                retryView.setText(R.string.setting_network);
                String linkText = AppContext.getResources2().getString(R.string.connect_internet);
                String tipText = AppContext.getResources2().getString(R.string.connect_internet_start_game);
                try {
                    SpannableString spanString = new SpannableString(tipText);
                    // The link covers the first linkText.length() characters of tipText, so tipText is
                    // expected to start with the text of linkText.
                    int endIndex = linkText.length();
                    spanString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            handleNetworkAction("gamePage_connect", 2, view);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ContextCompat.getColor(AppContext.getApplication(), R.color.connect_internet_color));
                            ds.setUnderlineText(true);
                        }
                    }, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    failTipsView.setMovementMethod(LinkMovementMethod.getInstance());
                    failTipsView.setHighlightColor(AppContext.getResources2().getColor(android.R.color.transparent));
                    failTipsView.setText(spanString);
                } catch (Exception exception) {
                }
                // game cannot be null here because this branch needs game != null. The button
                // index 2 matches the type passed by the link's click handler.
                EventClientProvider.getClient().newEvent().setAction("Show").getPageElement().getModuleElement().setName("LoadingStatus").setName("LoadingStatus").getBuilder().getHeaderElement().setName("Button").setId(game.id + "").setIndex(2).getBuilder().attachTo(this).buildEvent();
                failTipsSecondView.setText(R.string.tips_game_load);
                failTipsSecondView.setVisibility(View.VISIBLE);
            }
        } else {
            retryView.setText(R.string.retry);
            progressText.setText(R.string.load_fail);
            // Online failures explain low storage when the cache reports it, and otherwise show a
            // generic load failure.
            if (CacheUtils.isLowStorage()) {
                failTipsView.setText(R.string.storage_not_enough);
            } else {
                failTipsView.setText(R.string.load_fail);
            }
            failTipsSecondView.setVisibility(View.GONE);
        }
        failTipsView.setVisibility(View.VISIBLE);
        if (onClick == null) {
            retryView.setVisibility(View.GONE);
        } else {
            retryView.setVisibility(View.VISIBLE);
            if (game != null) {
                EventClientProvider.getClient().newEvent().setAction("Show").getPageElement().getModuleElement().setName("LoadingStatus").setName("LoadingStatus").getBuilder().getHeaderElement().setName("Button").setId(game.id + "").setName("Retry").setIndex(1).getBuilder().attachTo(this).buildEvent();
            }
        }
        // A null listener also clears any earlier click handler on the retry view.
        retryView.setOnClickListener(onClick);
        if (loadingViewModel != null) {
            // Pauses the view model's loading while the error is shown. observeProgressInfo
            // resumes it.
            loadingViewModel.pause();
        }
    }

    private void resetLoading() {
        // Undoes showFailure: it resets the progress manager, allows a new failure to be shown,
        // hides the tips and closes the error span in the load trace.
        if (loadingProgressManager != null) {
            loadingProgressManager.reset();
        }
        isLoadingStarted = false;
        retryView.setVisibility(View.GONE);
        failTipsView.setVisibility(View.GONE);
        failTipsSecondView.setVisibility(View.GONE);
        if (game != null) {
            Path path = LoadingTrace.getPath(game.id);
            if (path != null) {
                path.markErrorEnd();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Lets the host activity add its game fields to page events. This is skipped when the activity
     * is gone or finishing.
     */
    private void forwardGameClick(EventBuilder attributes) {
        H5WebGameActivity webGameActivity = getActiveActivity();
        if (webGameActivity != null) {
            webGameActivity.fillStatsEvent(attributes);
        }
    }

    /**
     * The ad delay applies only when the switch is not 0 and a minimum loading time is set. It is read once
     * here, so later config changes do not affect this client.
     */
    private WebViewCallback createWebViewClient(GameLoadingProto adConfig) {
        // Example: sw = 1 and minLoadingTime = 3000 give a 3000 ms hold. sw = 0, or a minimum of 0
        // or less, gives null, which means no hold.
        Long delayDismissProgressMs = null;
        if (adConfig.getSw() != 0 && adConfig.getMinLoadingTime() > 0) {
            delayDismissProgressMs = adConfig.getMinLoadingTime();
        }
        // An effectively final copy, so the anonymous callback below can capture it.
        Long delayDismissProgressMs_fix = delayDismissProgressMs;
        return new WebViewCallback() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s2) {
                super.onReceivedError(webView, i, s, s2);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // A finished page always asks for a dismiss, with the remaining ad hold if there
                // is one.
                scheduleDismiss(handleDismissDelay(delayDismissProgressMs_fix));
            }

            /**
             * @param webView 回调的view
             * @param progress 当前进度
             */
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                currentProgress = progress;
                // Reaching the threshold starts the dismiss, for example progress 40 with no
                // ProgressInfo. Later callbacks above the threshold reschedule it, and
                // scheduleDismiss replaces any pending runnable.
                if (progress >= (progressInfo == null ? 40 : progressInfo.progress)) {
                    scheduleDismiss(handleDismissDelay(delayDismissProgressMs_fix));
                }
                if(progressLogEnabled) Log.d("progressTag", "currentProgress () -> " + progress);
            }

            /**
             * 如果设置了 delay, 那么首次加载需要在 delay 之内, 否则立即消失
             */
            private Long handleDismissDelay(Long delayTime, int adLoadState) {
                if (adLoadState == 0) {//不需要广告
                    return null;
                } else if (adLoadState == 3) {//广告加载失败
                    return null; //立即消失
                } else if (delayTime == null || delayTime <= 0) {
                    return null; //立即消失
                } else {
                    // Example: delay 3000 ms and 1200 ms since onResume return 1800, so the ad
                    // stays up for the rest of the minimum time. At 3500 ms the result is null and
                    // the dismiss is immediate. With no start time it is also immediate.
                    if (loadStartTime > 0) {
                        long current = SystemClock.elapsedRealtime();
                        long pastTime = current - loadStartTime;
                        if (pastTime >= delayTime) {
                            return null; //立即消失
                        }
                        long marginTime = delayTime - pastTime;
                        return marginTime;
                    }
                    return null;
                }
            }

            // Reads the current adLoadState each time, so an ad that fails mid-load makes the next
            // dismiss immediate.
            private Long handleDismissDelay(Long marginTime) {
                return handleDismissDelay(marginTime, adLoadState);
            }
        };
    }

    /**
     * 处理加载失败的情况
     */
    private void showFailure(String reason) {
        // Only one failure is handled until resetLoading clears the flag. loadBlank stops the game
        // page, and the progress manager is stopped before the error state is shown.
        if (isLoadingStarted) return;
        if (webGameSession != null) {
            webGameSession.loadBlank();
        }
        if (loadingProgressManager != null) {
            loadingProgressManager.stop();
        }
        isLoadingStarted = true;
        // This listener makes the retry button visible. Clicking it goes through
        // handleNetworkAction with type 1.
        showErrorState(v -> onSettingClick(v));
        // Opens the error span in the load trace. resetLoading and onGameLoaded close it with
        // markErrorEnd.
        if (game != null) {
            Path path = LoadingTrace.getPath(game.id);
            if (path != null) {
                path.markErrorStart(reason);
            }
        }
    }

    private void onSettingClick(View v) {
        handleNetworkAction("gamePage_setting", 1, v);
    }

    private void resetAndCloseActivity() {
        resetLoading();
        closeActivity();
    }

    private void loadAd() {
        // No ad is requested when offline, when the shield says to block ads, when there is no
        // loading config, or when the switch is not 1.
        int networkState = NetworkMonitor.getNetType();
        if (networkState == -1) {
            return;
        }
        AdShieldManager shield = AdShieldManager.getInstance();
        if (shield.shouldShieldAd()) return;
        // Called for its side effect: it loads adConfig the first time it runs.
        getWebViewClient();
        GameLoadingProto adConfig = this.adConfig;
        if (adConfig == null) return;
        if (adConfig.getSw() != 1) return;
        // From here on, dismissal may be held back for the minimum loading time.
        adLoadState = 1;

        ViewModelProvider provider = new ViewModelProvider(H5GameLoadingFragment.this);
        final EventBuilder event = EventClientProvider.getClient().newEvent().attachTo(this);
        AdLoader.AdId adId = new AdLoader.AdId("YOUR_AD_PLACEMENT_ID", "gameLoading");
        final long startTime = SystemClock.elapsedRealtime();
        provider.get(AdLoadViewModel.class)
                .loadAd(adId, event, startTime)
                .observe(H5GameLoadingFragment.this, new LiveDataPlus.ExecutorObserver<DataWrapper<AdRequest>>(true) {
                    @Override
                    public void onChanged(DataWrapper<AdRequest> data) {
                        final long elapsed = SystemClock.elapsedRealtime() - startTime;
                        // The state is set before the dismissed check, so a late result still
                        // records success or failure.
                        adLoadState = data == null ? 3 : 2;
                        // A result that arrives after the dismissal is reported as a timeout
                        // failure and is not bound.
                        if(isDismissed()) {
                            //绑定广告, 页面已销毁
                            H5AdRepo.reportRequestFailure(event, "timeout", adId.placementId, adId.sceneCode, true, elapsed);
                            return;
                        }
                        // bindAdView returns false for null data, so only a shown ad is reported
                        // as a result.
                        if (bindAdView(data)) {
                            H5AdRepo.reportResult(data.getData().holder, adId, event, elapsed);
                        }
                    }
                });
        // Reports the request start with a copy of the event, so the builder kept for the result
        // callback is left as it is.
        H5AdRepo.reportRequestStart(event.copyForClient(), adId);
    }

    /**
     * 检查并调用{@link net.calnevio.store.repo.impl.AppUpdateHelper#startUpdateOnUiThread}
     */
    private void finishLoading() {
        // A second call is ignored. The first starts the pending app update on the UI thread, then
        // clears the error UI and starts the activity heartbeat.
        if (isFinishReported) {
            return;
        }
        isFinishReported = true;
        AhaUpgradeManager.getInstance().downloadHelper.startUpdateOnUiThread(null);
        resetAndCloseActivity();
    }

    /**
     * In spite of its name, it only starts the activity's heartbeat, and does nothing if the
     * activity is gone or finishing.
     */
    private void closeActivity() {
        H5WebGameActivity activity = getActiveActivity();
        if (activity == null) {
            return;
        }
        activity.startHeartbeat();
    }

    public static H5GameLoadingFragment newInstance(H5GameArgument argument) {
        Bundle bundle = new Bundle();
        // The argument is stored under "key.data" in the fragment's arguments bundle.
        bundle.putParcelable("key.data", argument);
        H5GameLoadingFragment loadingDialog = new H5GameLoadingFragment();
        loadingDialog.setArguments(bundle);
        return loadingDialog;
    }

    /**
     * Returns the host only while it is an H5WebGameActivity that is neither destroyed nor
     * finishing.
     */
    private H5WebGameActivity getActiveActivity() {
        Activity activity = getActivity();
        if (activity instanceof H5WebGameActivity && !activity.isDestroyed() && !activity.isFinishing()) {
            return (H5WebGameActivity) activity;
        }
        return null;
    }

    /**
     * Unlike getActiveActivity, it also returns a finishing or destroyed host, so onDestroy can
     * still report progress.
     */
    private H5WebGameActivity getAttachedActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof H5WebGameActivity) {
            return (H5WebGameActivity) activity;
        }
        return null;
    }

    @Override
    public void dismissDialog() {
        // Any pending delayed dismiss is cancelled first, so it cannot fire again after this call.
        if (delayDismissRunnable != null) {
            final DelayDismissRunnable runnable = delayDismissRunnable;
            delayDismissRunnable = null;
            runnable.cancel();
        }
        if (getContext() == null) return;
        final int networkState = NetworkMonitor.getNetType();
        // Offline, the dismiss turns into an error screen in two cases: the game is not loaded yet
        // and the session reports an error, or the special mode is on. In both cases the dialog
        // stays.
        if(networkState == -1 && loadingViewModel != null) {
            if(!loadingViewModel.isLoaded()) {
                if(webGameSession != null && webGameSession.hasError()) {
                    showFailure("no internet");
                    return;
                }
            }
            if(isSpecialMode) {//特殊页面无网络时显示错误信息
                showFailure("no internet");
                return;
            }
        }
        if(isDismissed()) return;
        // On a real dismiss, it closes the load trace, fills the bar to 100 and marks the shared
        // view model ready before the base dismiss.
        if (argument != null) {
            Path path = LoadingTrace.getPath(argument.gameId);
            if (path != null) {
                path.finish();
            }
        }
        updateProgress(100);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModels.of(activity)
                    .get(H5GameViewModel.class)
                    .markReady();
        }
        super.dismissDialog();
    }

    /**
     * Null or a value of 0 or less dismisses now; a positive value posts a new runnable after
     * cancelling the old one. Example: scheduleDismiss(1800L) dismisses after 1800 ms unless it is
     * called again first.
     */
    public void scheduleDismiss(Long delayTime) {
        if (delayDismissRunnable != null) {
            final DelayDismissRunnable runnable = delayDismissRunnable;
            delayDismissRunnable = null;
            runnable.cancel();
        }
        if (delayTime != null && delayTime > 0) {
            delayDismissRunnable = new DelayDismissRunnable(this);
            delayDismissRunnable.postDelay(delayTime);
        } else {
            dismissDialog();
        }
    }

    public int getGameStatus() {
        return H5GameRepo.zipStatus(game);
    }

    public int getProgressPercent() {
        // Maps WebView progress to a percentage. With ProgressInfo.progress 50 the factor is 100 /
        // 50 = 2, so 25 becomes 50. Integer division truncates, so a threshold of 40 also gives 2.
        // Without ProgressInfo the factor is fixed at 2.
        return progressInfo != null ? currentProgress * (100 / progressInfo.progress) : currentProgress * 2;
    }

    public WebViewCallback getWebViewClient() {
        // Double-checked creation under the fragment lock. adConfig is read once here and is not
        // refreshed later.
        if (webViewClient == null) {
            synchronized (this) {
                if (webViewClient == null) {
                    adConfig = AdConfig.config().getGameLoading();
                    webViewClient = createWebViewClient(adConfig);
                }
            }
        }
        return webViewClient;
    }

    private void onGameLoaded(Game game) {
        if (isGameResolved) return;
        isGameResolved = true;
        // Source 6 sets the special mode, which makes an offline dismiss show the error screen
        // instead.
        isSpecialMode = (argument.source != null && argument.source == 6);
        if (game == null) {
            // With no game from the view model, a game is built from the launch argument.
            this.game = H5GameArgument.toGame(argument);
        } else {
            this.game = game;
            if(TextUtils.isEmpty(argument.iconPictureLink) || TextUtils.isEmpty(argument.name)) {
                loadGameIcon(gameRoundImage, gameNameView, game.iconPictureLink, game.name);
            }
        }
        Path path = LoadingTrace.getPath(this.game.id);
        if (path != null) {
            path.markErrorEnd();
        }
        // The listener gets the zip status from H5GameRepo, not a percentage.
        final int status = getGameStatus();
        ProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgress(status);
        }
        finishLoading();
        // With the bar hidden, the dialog is dismissed at once. If the session has already passed
        // the threshold, a dismiss is also requested here, because the WebView callback may have
        // fired before the game was known.
        if (!isProgressBarShown) {//不显示进度条
            dismissDialog();
        }
        if (isProgressComplete()) {
            scheduleDismiss(null);
        }
        observeProgressInfo();
    }

    private void loadGameIcon(ImageView view, AppCompatTextView textView, String iconUrl, String gameName) {
        Drawable logo = ImageUtil.getPlaceholder(iconUrl, view.getResources());
        // Loads the icon with a placeholder chosen for the URL. The context id is the current UI
        // mode, and the 12 passed to load matches the 12 dp corner radius.
        getPresenter()
                .setContextId(view.getContext().getResources().getConfiguration().uiMode)
                .load(12, logo)
                .loadUrl(iconUrl)
                .into(view);
        if (!TextUtils.isEmpty(gameName)) {
            textView.setText(gameName);
        }
    }

    private void observeProgressInfo() {
        if (loadingViewModel != null) {
            if(progressLogEnabled) Log.d("progressTag", "progressInfo () -> " + progressInfo);
            loadingViewModel.getProgressResult().observe(this, new Observer<Pair<Boolean, List<ListItem<?>>>>() {
                @Override
                public void onChanged(Pair<Boolean, List<ListItem<?>>> pair) {
                    if (pair != null) {
                        // The row is shown only when the flag is true and a list is present. Any
                        // other value, including null, hides it.
                        boolean guessLikeValid = pair.first.booleanValue() && pair.second != null;
                        if (guessLikeValid) {
                            guessLikeContainer.setVisibility(View.VISIBLE);
                            showGuessLikeList(pair.second);
                            //展示埋点
                            EventClientProvider.getClient()
                                    .newEvent()
                                    .attachTo(H5GameLoadingFragment.this)
                                    .setAction("Show")
                                    .getPageElement()
                                    .getModuleElement().setName("yml")
                                    .setName("yml")
                                    .getBuilder()
                                    .getHeaderElement()
                                    .setName("Topic")
                                    .getBuilder()
                                    .buildEvent();
                            return;
                        }
                    }
                    guessLikeContainer.setVisibility(View.GONE);
                }
            });
            // Resumes the view model that showErrorState paused, after the observer is attached.
            loadingViewModel.resume();
        }
    }

    private void handleNetworkAction(final String jSetName, final int type, final View view) {
        // Logs the click with the button index (1 for the retry button, 2 for the link) and the
        // current network status.
        if (game != null) {
            EventClientProvider.getClient().newEvent().attachTo(this).setAction("Click").getPageElement().getModuleElement().setName("LoadingStatus").setName("LoadingStatus").getBuilder().getHeaderElement().setName("Button").setName("Retry").setId(game.id + "").putExtra("status", ConnectionNetSettings.getNetStatus() + "").setIndex(type).getBuilder().buildEvent();
        }
        int netType = NetworkMonitor.getNetType();
        // Still offline: the system network settings are opened and the jump is recorded in the
        // trace. Online: the error is cleared and the session runs again.
        if (netType == -1) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Path path = LoadingTrace.getPath(game != null ? game.id : -1);
                if (path != null) {
                    path.markEvent("jSet", System.currentTimeMillis());
                }
                ConnectionNetSettings.openSettings(activity, jSetName, view);
            }
        } else {
            //重置状态标记
            isLoadingStarted = false;
            resetLoading();
            retryLoading();
        }
    }

    /**
     * Resets the session and runs it again. It does nothing until setWebGameSession has been
     * called.
     */
    private void retryLoading() {
        if (webGameSession != null) {
            webGameSession.reset();
            webGameSession.run();
        }
    }

    private void observeNetworkState() {
        NetworkMonitor.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer netValue) {
                if (netValue == null) return;
                if (isDismissed()) return;
                // A change to Wi-Fi or cellular retries on its own, but only while a failure is on
                // screen.
                if (netValue.intValue() == TransportType.WIFI || netValue.intValue() == TransportType.CELLULAR) {
                    if (isLoadingStarted) {
                        resetLoading();
                        retryLoading();
                    }
                }
            }
        });
    }

    private void showGuessLikeList(List<ListItem<?>> list) {
        // The recycler view is set up once: horizontal layout, 16 dp side padding with 14 dp
        // between items, a staggered entry animation and page stats tracking. Later calls only
        // replace the items.
        if (guessLikeAdapter == null) {
            final int marginHorizontal = DisplayUtil.dpToPx(16f);
            final int itemMargin = DisplayUtil.dpToPx(14f);
            guessLikeAdapter = new AhaListAdapter(this, null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            guessLikeRecyclerView.setLayoutManager(layoutManager);
            HorizontalScrollOfRecyclerView.SpacingDecoration dividerItemDecoration = new HorizontalScrollOfRecyclerView.SpacingDecoration(marginHorizontal, marginHorizontal, itemMargin);
            guessLikeRecyclerView.addItemDecoration(dividerItemDecoration);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_guess_like_item_in);
            final LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
            layoutAnimationController.setDelay(0.1F);
            guessLikeRecyclerView.setLayoutAnimation(layoutAnimationController);
            guessLikeRecyclerView.setAdapter(guessLikeAdapter);
            final ComponentHost host = getComponentHost();
            if(host instanceof PageStatsTracker) {
                ((PageStatsTracker)host).setRecyclerView(guessLikeRecyclerView, false);
            }
        }
        if (list != null) {
            guessLikeAdapter.setItems(list);
        }
    }

    private boolean bindAdView(final DataWrapper<AdRequest> data) {
        DisableClickHolder adHolder = adViewHolder;
        boolean hasData = data != null;
        // Null data removes the ad: the holder is released and dropped, and the container is
        // hidden and emptied.
        if (!hasData) {
            if (adHolder != null) {
                adHolder.releaseAd();
                adHolder.clear();
                adViewHolder = null;
            }
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
        } else {
            adContainer.setVisibility(View.VISIBLE);
            // The holder is created once from the loading native view type and reused for later
            // results.
            if (adHolder == null) {
                adHolder = (DisableClickHolder) FactoryAdapter.create(adContainer, GameViewTypes.gameLoadingNativeViewType).innerHolder;
                adContainer.addView(adHolder.itemView);
                adViewHolder = adHolder;
            }
            // A minimal host for the single ad view: position 0, no pool or adapter, and this
            // fragment as both lifecycle owner and context.
            adHolder.bindItem(new ViewHolderHost() {
                @Override
                public RecyclerView.RecycledViewPool getRecycledViewPool() {
                    return null;
                }

                @Override
                public int getPosition(RecyclerView.ViewHolder holder) {
                    return 0;
                }

                @Override
                public RecyclerView.Adapter<?> getAdapter() {
                    return null;
                }

                @Override
                public LifecycleOwner getLifecycleOwner() {
                    return H5GameLoadingFragment.this;
                }

                @Override
                public ViewContext getContext() {
                    return H5GameLoadingFragment.this;
                }
            }, getPresenter(), data, Collections.emptyList());
            final DisableClickHolder boundHolder = adHolder;
            // Closing the ad reports the close and hides the container. The holder stays in
            // adViewHolder until onDestroyView or a null result.
            boundHolder.closeButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onViewClick(View v) {
                    boundHolder.reportClose();
                    adContainer.setVisibility(View.GONE);
                    adContainer.removeAllViews();
                }
            });
        }
        return hasData;
    }

    public boolean isProgressComplete() {
        // Complete means a progress event at or above the threshold (40 by default) or a loaded
        // event. Any other status, or no session, counts as not complete.
        SessionStatus status = webGameSession == null ? null : webGameSession.getStatus();
        if (status == null) return false;
        if (status instanceof ProgressEvent) {
            ProgressEvent progressEvent = (ProgressEvent) status;
            int maxProgress = progressInfo == null ? 40 : progressInfo.progress;
            return progressEvent.getProgress() >= maxProgress;
        } else {
            return status instanceof LoadedEvent;
        }
    }

    public void setWebGameSession(WebSession webGameSession) {
        this.webGameSession = webGameSession;
    }

    public void setProgressInfo(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onDestroy() {
        // Reports the last WebView progress and its target to the host before teardown, and then
        // stops the progress manager.
        H5WebGameActivity activity = getAttachedActivity();
        if (activity != null) {
            int progress = currentProgress;
            int targetProgress = progressInfo == null ? 40 : progressInfo.progress;
            activity.reportLoadingProgress(this, progress, targetProgress);
        }
        super.onDestroy();
        if (loadingProgressManager != null) {
            loadingProgressManager.stop();
            loadingProgressManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the start time means a new view gets a fresh minimum-time window on its next
        // onResume. The ad holder is released, and a pending dismiss is cancelled so it cannot
        // reach a destroyed view.
        loadStartTime = 0;
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        final DisableClickHolder adHolder = adViewHolder;
        adViewHolder = null;
        if (adHolder != null) {
            adHolder.releaseAd();
            adHolder.clear();
        }
        final DelayDismissRunnable runnable = delayDismissRunnable;
        delayDismissRunnable = null;
        if (runnable != null) {
            runnable.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume sets the start time, so pausing and resuming does not extend the
        // ad hold.
        if (loadStartTime == 0) {
            loadStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Progress only moves forward; lower values are ignored. The bar offset is width * value /
     * 100, so a 300 px bar at 45 gives a 135 px start margin. Before initView has set the views
     * and numberFormat, it does nothing.
     */
    public void updateProgress(final double value) {
        // The null check covers calls made before initView has found the views.
        if (value < lastProgress || progressImageView == null) {
            return;
        }
        // The width is 0 before layout, so early calls leave the margin at 0.
        float endMargin = (float) ((progressImageView.getWidth()) * value * 0.01f);
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).setMarginStart((int) endMargin);
            loadingView.setLayoutParams(layoutParams);
        }
        layoutParams = socketImageView.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).setMarginStart((int) endMargin);
            socketImageView.setLayoutParams(layoutParams);
        }
        // Above 90 the value shows two decimals, always rounded down, so 99.999 shows as 99.99 and
        // the screen never shows 100 before the dismiss. At 90 or below it shows a whole number.
        if (value > 90) {
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setRoundingMode(RoundingMode.FLOOR);
        } else {
            numberFormat.setMaximumFractionDigits(0);
        }
        String valueStr = numberFormat.format(value);
        // If the loading string cannot be formatted, the bare number is shown.
        try {
            valueStr = String.format(AppContext.getResources2().getString(R.string.loading), valueStr);
        } catch (Exception e) {
        }
        if (progressText != null) {
            progressText.setText(valueStr);
        }
        lastProgress = value;
    }

    @Override
    public String getLabel() {
        return TAG;
    }

    @Override
    public String getAlias() {
        return TAG;
    }

    /**
     * Its only caller here is onGameLoaded, which passes the game's zip status.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Maps web requests for a game to local files: game resources go to the stored path for
     * gameId, the bridge core and ad SDK scripts go to bundled asset paths, and null is returned
     * for anything else.
     */
    public static class OfflineResourceClient extends ResourceClientBase {
        private final int gameId;

        public OfflineResourceClient(int gameId) {
            this.gameId = gameId;
        }

        @Override
        protected String resolvePath(Application app, String scheme, String authority, String path) {
            // Only the authority part is parsed and matched; the scheme and path parameters are
            // not used.
            final Uri uri = UriUtils.parse(authority);
            if (BadgeHelper.isGameResource(uri)) {
                return GameResourceStore.getInstance().getPath(gameId);
            } else if (BadgeHelper.matchesAnyPath(uri, new String[]{"static", "sdk", "bridge_core.js"})) {
                return "ahaBridgeCore/bridge_core.js";
            } else if (BadgeHelper.matchesAnyPath(uri, new String[]{"tmcsdk", "gasdk.min.js"})) {
                return "offlineAd/gasdk.min.js";
            }
            return null;
        }

    }
}
