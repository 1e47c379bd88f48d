/*
 * Hosts one H5 game in a WebView session and keeps the page's loading, play-time, download and
 * statistics reporting in step with it. onCreate takes the H5GameArgument from saved state or
 * intent extras and gets a WebSession from the shared GameLoader. It attaches that session to the
 * layout, shows a loading fragment, and forwards the session's WebView callbacks to that
 * fragment's client. From then on, H5GameViewModel LiveData drives the page: game data, the ready
 * state, the running shadow, the finished signal and download state. The ready state fixes
 * orientation, starts the play timer and shows the top tip; download state drives the float view.
 * The game, playStartTime (-1 until ready) and selectedIndex (-1 until the loading fragment
 * reports one) are shared by the report builders. Leaving goes through exitPage or finishWithFlag.
 */
package net.calnevio.store.runtime.view.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import velmetro.VelmeTro;
import app.event.EventBuilder;
import app.context.AppContext;
import app.floatview.DimenUtil;
import app.viewmodel.H5GameViewModel;
import app.download.DownloadStateManagerFactory;
import download.DownloadBinding;
import h5game.HomeCallbacks;
import h5game.R;
import app.json2.JsonParser;
import network.NetworkMonitor;
import network.TransportType;
import app.route.RouteRequest;
import status.InitStatus;
import app.webgame.event.LoadedEvent;
import app.statistics.events.EventBundleHelper;
import app.statistics.events.SplashAdTriggerReport;
import viewmodel.ViewModels;
import app.webcache.CacheUtils;
import app.webcache.WebViewCallback;

import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadState;
import com.transsion.game.ldp.LiveDataPlus;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.GameKey;

import java.lang.ref.WeakReference;
import java.util.List;

import net.calnevio.store.ad.AdDelegate;
import net.calnevio.store.ad.view.H5AdViewLoader;
import net.calnevio.store.ad.view.LoaderProvider;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.ProxyEventHandler;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.ProxyEvent;
import net.calnevio.store.ahacomponent.config.LegacyConfig;
import net.calnevio.store.ahacomponent.manager.ViewDialogAction;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.ahacomponent.util.IntentUtil;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.lanrolix.bean.ToptipShowCountBean;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.lanrolix.widget.LanroLixCache;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.runtime.bean.ProgressInfo;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.helper.GameLoadStatus;
import net.calnevio.store.runtime.helper.GamePlayTimeRecorder;
import net.calnevio.store.runtime.helper.loadingTrack.LoadingTrace;
import net.calnevio.store.runtime.helper.loadingTrack.Path;
import net.calnevio.store.runtime.helper.loadingTrack.TraceSession;
import net.calnevio.store.runtime.process.GameProcess;
import net.calnevio.store.runtime.process.GameProcessClient;
import net.calnevio.store.runtime.receivers.ScreenOnReceiver;
import net.calnevio.store.runtime.repo.H5GameRepo;
import net.calnevio.store.runtime.task.DownloadActions;
import net.calnevio.store.runtime.task.GameDownloadTask;
import net.calnevio.store.runtime.task.H5LoadCache;
import net.calnevio.store.runtime.util.ConnectionNetSettings;
import net.calnevio.store.runtime.util.ErrorReporter;
import net.calnevio.store.runtime.util.GameLoadingHeartbeatDetectionHelper;
import net.calnevio.store.runtime.util.LoadingReporter;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.view.fragment.H5GameBottomMoreFragment;
import net.calnevio.store.runtime.view.fragment.H5GameLoadingFragment;
import net.calnevio.store.runtime.web.session.GameLoader;
import net.calnevio.store.runtime.web.session.WebSession;
import net.calnevio.store.runtime.widget.ConnectNetGuideView;
import net.calnevio.store.runtime.widget.TopTipWebGameView;
import net.calnevio.store.runtime.widget.floatview.H5GameFloatView;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.statistics.FragmentEventAttacher;
import net.calnevio.store.statistics.ExceptionReporter;
import net.calnevio.store.statistics.ActivityReporter;
import net.calnevio.store.sunbird.SunbirdReporter;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.UriUtils;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.viewcomponent.ComponentHost;

/**
 * Serves as the ad loader provider, the proxy-event handler and the float-view click listener.
 * Most methods that need a Game fall back to H5GameArgument.toGame(argument) while the
 * view-model-supplied game field is still null.
 */
public class H5WebGameActivity extends BaseActivity implements HomeCallbacks, ProxyEventHandler, LoaderProvider, H5GameFloatView.OnStatusClickListener, DownloadBinding {

    /**
     * Read from LegacyConfig key "h5GameUnlockOrientation" in setupWebSession. When true, the
     * ready state releases orientation to UNSPECIFIED instead of applying argument.orientation.
     */
    boolean unlockOrientation;

    /**
     * callingSourceIds is read here rather than from the bundle. onCreate assigns it before
     * calling super.onCreate, so the ids are in place if the host is built during that call.
     */
    @Override
    protected ComponentHost createComponentHost(Bundle bundle) {
        final String exprIds = getExprId(bundle);
        return new PageStatsCallback(exprIds, callingSourceIds);
    }

    /**
     * Supplies page-level event parameters. Create, show and exit events each set the page element
     * value to selectedIndex once the loading fragment has reported a position, and otherwise to
     * the zipped game status from H5GameRepo.
     */
    private class PageStatsCallback extends PageStatsTracker {

        private final String[] sourceIds;
        private final String exprId;

        public PageStatsCallback(String exprId, String[] sourceIds) {
            this.exprId = exprId;
            this.sourceIds = sourceIds;
        }

        @Override
        public void addCommonParams(EventBuilder builder) {
            super.addCommonParams(builder);
            // The exprId goes in as extra "exprId2" only when non-empty. Tags are set only when
            // the array has at least one id, so a null or empty array leaves the builder's tags
            // untouched.
            if (!TextUtils.isEmpty(exprId)) {
                builder.getPageElement().putExtra("exprId2", exprId);
            }
            if (sourceIds != null && sourceIds.length > 0) {
                builder.setTags(sourceIds);
            }
        }

        @Override
        public void addCreateParams(EventBuilder builder) {
            builder.setAutoPick(true);
            // fillStatsEvent adds the shared progressInfo and callingSourceIds through the
            // activity's LoadingReporter before the page value is chosen.
            fillStatsEvent(builder);

            EventBuilder.ElementBuilder elementBuilder = builder.getPageElement();
            // For example, a selectedIndex of 2 gives the value "2". At -1, the value is the
            // zipStatus result of the game, or of a Game built from the argument if none has
            // arrived yet.
            if (selectedIndex != -1) {
                elementBuilder.setValue(selectedIndex + "");
            } else {
                elementBuilder.setValue(H5GameRepo.zipStatus(game == null ? H5GameArgument.toGame(argument) : game) + "");
            }
        }

        @Override
        public void addShowParams(EventBuilder builder) {
            builder.setAutoPick(true);
            fillStatsEvent(builder);
            EventBuilder.ElementBuilder elementBuilder = builder.getPageElement();
            if (selectedIndex != -1) {
                elementBuilder.setValue(selectedIndex + "");
            } else {
                elementBuilder.setValue(H5GameRepo.zipStatus(game == null ? H5GameArgument.toGame(argument) : game) + "");
            }
        }

        @Override
        public void addExitParams(EventBuilder builder) {
            builder.setAutoPick(true);
            fillStatsEvent(builder);
            EventBuilder.ElementBuilder elementBuilder = builder.getPageElement();
            if (selectedIndex != -1) {
                elementBuilder.setValue(selectedIndex + "");
            } else {
                elementBuilder.setValue(H5GameRepo.zipStatus(game == null ? H5GameArgument.toGame(argument) : game) + "");
            }
        }

        @Override
        protected void onCreateEvent(Event event, androidx.lifecycle.LifecycleOwner owner) {
            // No host is passed, so the "pageCreate" bundle carries user_leave 0 and no wall_time.
            Bundle eventBundle = new Bundle();
            eventBundle.putString("action", "pageCreate");
            fillReportBundle(argument, null, false, eventBundle);
            SplashAdTriggerReport.report(eventBundle);
        }

        @Override
        protected void onBackEvent(Event event, androidx.lifecycle.LifecycleOwner owner) {
            // Passing this host adds wall_time, the time elapsed since the host's create timer,
            // and user_leave is 1 because this is the leaving event.
            Bundle eventBundle = new Bundle();
            eventBundle.putString("action", "webDestroy");
            fillReportBundle(argument, this, true, eventBundle);
            SplashAdTriggerReport.report(eventBundle);
        }

        @Override
        public void onShowEvent(Event event, boolean reversed) {
            // Only forward show events report "webShow"; reversed show events send nothing.
            if (!reversed) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString("action", "webShow");
                fillReportBundle(argument, this, false, eventBundle);
                SplashAdTriggerReport.report(eventBundle);
            }
        }
    }

    private void updateFloatStatus(int progress, int status) {
        // Does nothing until initViews has created the float view. The status pair is progress
        // (0–100) followed by the float state code.
        if (floatView != null) {
            floatView.setStatus(new H5GameFloatView.Status2(progress, status));
        }
    }

    /**
     * Despite its name, this observes network transport changes. If cellular or Wi‑Fi appears
     * after the user went to settings from the connect guide, it reopens the game through OpenGame
     * with the original calling source and then exits this page, so the game starts afresh with
     * the network.
     */
    private void observeOrientationEvents() {
        NetworkMonitor.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // A null transport value carries nothing to act on and is ignored.
                if (status == null) {
                    return;
                }
                if ((status == TransportType.CELLULAR || status == TransportType.WIFI) && returnFromSettings) {
                    Intent intent = getIntent();
                    if (game != null && intent != null) {
                        OpenGame.open(game, H5WebGameActivity.this, (Event) intent.getParcelableExtra("extra.calling.source"));
                    }
                    exitPage();
                }
                // playStartTime is not -1 only after the ready state has fired. So the no-network
                // guide is raised from here only once play has started; before that, the ready
                // observer handles it.
                if (shouldShowConnectNet() && playStartTime != -1L) {
                    showConnectNetGuide();
                }
            }
        });
    }


    public void startGameTask(Event reference, boolean isAutoDownload) {
        // One GameDownloadTask is created lazily and reused by every later call, so repeated calls
        // restart the same task instead of creating new ones.
        if (gameTask == null) {
            gameTask = new GameDownloadTask(game == null ? H5GameArgument.toGame(argument) : game);
        }
        // The task starts on a worker thread, stamped with elapsedRealtimeNanos at run time. When
        // no reference event is given, the calling source attached to this activity is used
        // instead.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Event calling = reference;
                if (calling == null) {
                    calling = FragmentEventAttacher.getCallingSource(H5WebGameActivity.this);
                }
                gameTask.start(SystemClock.elapsedRealtimeNanos(), calling, isAutoDownload);
            }
        });
        // The view model is cancelled on the calling thread straight away; it does not wait for
        // the worker to start the task.
        ViewModels.of(this).get(H5GameViewModel.class).cancel();
    }

    /**
     * Returns null unless `key` is non-empty and starts with the `from` prefix. Otherwise the key
     * is parsed, its utm_source parameter is removed, and the result is passed through
     * CacheUtils.normalizeIndexUrl. A null from, an unparsable key or a failed removal all give
     * null.
     */
    public static String extractUtmSource(String key, String from) {
        if (from == null) {
            return null;
        }
        if (!TextUtils.isEmpty(key) && key.startsWith(from)) {
            Uri val = UriUtils.parse(key);
            if (val != null) {
                val = UriUtils.removeQueryParameter(val, "utm_source");
            }
            if (val == null) {
                return null;
            }
            String s = val.toString();
            return CacheUtils.normalizeIndexUrl(s);
        }
        return null;
    }

    /**
     * Follows the calling-source Event in the bundle to its element found by id 5 and returns that
     * element's "exprId2" extra. Any missing link in that chain gives null.
     */
    private static String getExprId(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Event event = bundle.getParcelable("extra.calling.source");
        if (event != null) {
            Element element = event.findElement(5);
            if (element != null) {
                return element.getExtra("exprId2");
            }
        }
        return null;
    }

    /**
     * Returns the calling Event's varIds array itself, which may be null even when the event
     * exists.
     */
    public static String[] getCallingSourceIds(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Event event = bundle.getParcelable("extra.calling.source");
        if (event == null) {
            return null;
        }
        return event.varIds;
    }

    /**
     * One reporter per activity, shared by fillStatsEvent, progress reports and the single success
     * report.
     */
    private final LoadingReporter statsReporter = new LoadingReporter();
    /**
     * Set by the loading fragment's progress listener through setSelectedIndex; -1 means no
     * position has been reported yet.
     */
    private int selectedIndex = -1;
    private String[] callingSourceIds;

    /**
     * Runs from onPause. The exit report is sent only if play has started, and the view model is
     * stopped every time the page is hidden.
     */
    private void onPageHidden() {
        reportPageExit();
        H5GameViewModel gameViewModel = ViewModels.of(this).get(H5GameViewModel.class);
        gameViewModel.stop();
    }

    /**
     * Comes from the shared GameLoader in loadWebGame. If it stays null, onCreate finishes the
     * activity.
     */
    private WebSession webSession;

    /**
     * A wall-clock millisecond value set in loadWebGame and handed to LoadingReporter as the start
     * of loading.
     */
    private long pageStartTime;
    private Game game;
    /**
     * Guards reportLoadSuccessOnce so the success report and the status 4 notification go out once
     * per activity.
     */
    private boolean isReportLoadSuccess = false;
    private TopTipWebGameView topTipView;

    private void stopTimeRecording() {
        // gameHelper is created in setupWebSession, so it is null if the page exits before that
        // point.
        if (gameHelper != null) {
            gameHelper.stop(this);
        }
    }

    /**
     * 开始游戏
     */
    private void startPlayTiming() {
        // elapsedRealtime is unaffected by wall-clock changes, and a real reading is never -1, so
        // setting it also marks play as started for reportPageExit and restartPlayTiming.
        playStartTime = SystemClock.elapsedRealtime();
        H5GameViewModel gameViewModel = ViewModels.of(this).get(H5GameViewModel.class);
        gameViewModel.startGame(game == null ? H5GameArgument.toGame(argument) : game);
    }

    private void reportLoadSuccessOnce() {
        if (!isReportLoadSuccess) {
            reportLoadSuccess();
        }
        // The flag is set after the first call either way. Whichever comes first — progress
        // reaching 100, any page finishing, or an already-loaded session at setup — triggers the
        // only report.
        isReportLoadSuccess = true;
    }

    private void reportLoadSuccess() {
        if (argument != null) {
            // Sends status 4 for this game to GameProcess and marks the trace path's page-finished
            // point before the stats report.
            GameProcess.getInstance().notifyStatus(argument.gameId, 4);
            Path path = LoadingTrace.getPath(argument.gameId);
            if (path != null) {
                path.markPageFinished();
            }
        }
        statsReporter.reportSuccess(this, "success", pageStartTime, argument.gameId + "", selectedIndex, progressInfo, callingSourceIds);
    }

    public void reportLoadingProgress(H5GameLoadingFragment loadingView, int cur, int total) {
        H5GameArgument argument = this.argument;
        if (argument == null) {
            return;
        }
        // cur is clamped to total before reporting; for example, cur 120 with total 100 reports
        // 100. The success check below tests cur itself against 100.
        statsReporter.reportProgress(loadingView, "done", pageStartTime, argument.gameId + "", Math.min(cur, total), selectedIndex, progressInfo, callingSourceIds);
        if (cur >= 100) {
            reportLoadSuccessOnce();
        }
    }

    private boolean dismissBottomFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The bottom sheet is looked up by the simple-name tag used in showBottomFragment.
        Fragment dismiss = fm.findFragmentByTag(H5GameBottomMoreFragment.class.getSimpleName());
        if (dismiss != null) {
            ft.remove(dismiss).commit();
            hideShadow();
            // Returning true lets onBackPressed use one back press to close the sheet instead of
            // leaving the page.
            return true;
        }
        return false;
    }

    /**
     * Static so the inner stats host can share it. It writes game_id, game_link, user_leave (1
     * when leaving) and, with a host, wall_time. For example, a host created at 10,000 ms elapsed
     * and a report at 25,000 ms gives wall_time 15,000.
     */
    private static void fillReportBundle(H5GameArgument argument, ComponentHost componentHost, boolean isExit, Bundle bundle) {
        if (argument == null) {
            return;
        }
        if (argument.gameId != null) {
            bundle.putString("game_id", argument.gameId.toString());
        }
        String link = argument.link;
        if (!TextUtils.isEmpty(link)) {
            bundle.putString("game_link", link);
        }
        bundle.putInt("user_leave", isExit ? 1 : 0);
        if (componentHost != null) {
            Long startTime = componentHost.timer.getCreateElapsedTime();
            if (startTime != null) {
                bundle.putLong("wall_time", SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    /**
     * -1 means the ready state has not yet fired. reportPageExit and restartPlayTiming both do
     * nothing while it holds.
     */
    private long playStartTime = -1;
    /**
     * Set when the user taps the connect guide's button. The network observer then relaunches the
     * game once a connection returns.
     */
    private boolean returnFromSettings = false;

    @Override
    public void onProxyEvent(ProxyEvent proxyEvent, Bundle bundle) {
        // A proxy event raised while the activity is finishing or destroyed is marked user_leave
        // 1.
        boolean isDestroyed = isFinishing() || isDestroyed();
        fillReportBundle(argument, getComponentHost(), isDestroyed, bundle);
    }

    /**
     * Read and written only inside synchronized(this) blocks in getOrCreateAdViewLoader and
     * releaseAdViewLoader.
     */
    private H5AdViewLoader adViewLoader;
    private ViewModelProvider viewModelProvider;

    private GamePlayTimeRecorder gameHelper;
    private FrameLayout floatLayout;
    private H5GameFloatView floatView;
    private View shadowView;
    private ConnectNetGuideView connectNetGuideView;

    /**
     * Restored from saved state or the intent in onCreate and written back in onSaveInstanceState.
     * Its orientation field is changed by setOrientation and onConfigurationChanged, so the saved
     * copy carries the latest orientation.
     */
    private H5GameArgument argument;

    /**
     * 页面加载事件
     */
    public void reportPageAction(boolean isLoad) {
        // "loadUrl" is sent from loadWebGame. "pageFinish" is sent once, when the first finished
        // page matches the game link.
        Bundle bundle = new Bundle();
        boolean isDestroyed = isDestroyed() || isFinishing();
        fillReportBundle(argument, getComponentHost(), isDestroyed, bundle);
        bundle.putString("action", isLoad ? "loadUrl" : "pageFinish");
        SplashAdTriggerReport.report(bundle);
    }

    private void observeDownloadState() {
        Game gameVal = game == null ? H5GameArgument.toGame(argument) : game;
        GameKey gameKey = DownloadStateManagerFactory.gameKeyOf(gameVal);
        DownloadIpcClient client = DownloadClientHolder.getClient();
        // Status 0 starts the game task (no reference event, not auto download) and leaves this
        // observer registered. The first other status removes it, so a later status 0 no longer
        // triggers a start.
        client.observe(gameKey, this, new LiveDataPlus.ExecutorObserver<DownloadState>(true) {
            @Override
            public void onChanged(DownloadState status) {
                if (status == null) {
                    return;
                }
                switch (status.status) {
                    case 0:
                        startGameTask(null, false);
                        break;
                    default:
                        client.removeStateObserver(gameKey, this);
                        break;
                }
            }
        });
    }

    private void observeGameViewModel(H5GameViewModel viewModel) {
        // A true running state begins watching download state for this game. A null value is
        // ignored.
        viewModel.getRunningState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (aBoolean) {
                    observeDownloadState();
                }
            }
        });
        viewModel.getFailedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                // A true failed state begins watching download progress for the float view. A
                // false one resets the float view to state 2 with progress 0.
                if (aBoolean) {
                    observeDownloadProgress();
                } else {
                    if (argument == null) {
                        return;
                    }
                    updateFloatStatus(0, 2);
                }
            }
        });
    }

    /**
     * Taken from the view model when it has one; otherwise a new ProgressInfo(40, -1L) is used.
     * The loading fragment and every stats report share this object.
     */
    private ProgressInfo progressInfo;

    private void refreshLanroLix() {
        // Runs off the main thread. viewModelProvider is assigned in onCreate before the 500 ms
        // delayed post that calls this.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LanroLixViewModel viewModel = viewModelProvider.get(LanroLixViewModel.class);
                viewModel.refresh();
            }
        });
    }

    private static final String PC_KEY_H5_GAME_TOP_TIP_SHOW_COUNT = "PC_KEY_H5_GAME_TOP_TIP_SHOW_COUNT";

    /**
     * The top tip appears at most three times per calendar day. The count lives as JSON in
     * LanroLixCache together with the time of the last show.
     */
    private void showTopTipIfNeeded() {
        // Stored JSON that cannot be parsed, or a record whose timestamp is not today, leaves the
        // count at 0, so a new day starts from zero.
        final String showCount = LanroLixCache.getCache().decodeString(PC_KEY_H5_GAME_TOP_TIP_SHOW_COUNT);
        int count = 0;
        if (!TextUtils.isEmpty(showCount)) {
            try {
                ToptipShowCountBean bean = new JsonParser().fromJson(showCount, ToptipShowCountBean.class);
                if (bean != null && DateUtils.isToday(bean.timestamp)) {
                    count = bean.showCount;
                }
            } catch (Exception e) {

            }
        }
        // For example, a record of 3 shows today returns here. A record of 2 goes on with
        // finalCount 2 and writes 3 if the tip is shown.
        if (count >= 3) {
            return;
        }
        final int finalCount = count;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = PointsUserHelper.getCurrentUser();
                // Runs on a worker thread. With no current user, neither the tip nor a new count
                // is stored.
                if (userInfo == null) {
                    return;
                }
                LanroLixViewModel viewModel = viewModelProvider.get(LanroLixViewModel.class);
                LanroLixResponse response = viewModel.getCachedResponse();
                int status = viewModel.countRecentActiveDays(userInfo);
                // The tip is shown only when countRecentActiveDays is below 2, such as 0 or 1. The
                // new count and time are written before the UI post, so a quick reopen already
                // sees them.
                if (status < 2) {
                    ToptipShowCountBean bean = new ToptipShowCountBean();
                    bean.showCount = finalCount + 1;
                    bean.timestamp = System.currentTimeMillis();
                    LanroLixCache.getCache().putString(PC_KEY_H5_GAME_TOP_TIP_SHOW_COUNT, new JsonParser().toJson(bean));
                    // View work is posted to the main handler because this block runs on a worker
                    // thread.
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            topTipView.setVisibility(View.VISIBLE);
                            // With no cached response, the coupon value is cleared with null
                            // instead of keeping an earlier value.
                            if (response == null) {
                                topTipView.setCouponValue(null);
                            } else {
                                topTipView.setCouponValue(response.maxValuePrizeCurrency);
                            }

                            // The top margin is 24dp in landscape and 60dp in portrait, recomputed
                            // each time the tip is shown.
                            if (DisplayUtil.isLandscape(getResources())) {
                                ((ViewGroup.MarginLayoutParams) topTipView.getLayoutParams()).topMargin = DisplayUtil.dpToPx(24f);
                            } else {
                                ((ViewGroup.MarginLayoutParams) topTipView.getLayoutParams()).topMargin = DisplayUtil.dpToPx(60f);
                            }

                            // Logs a "Show" event on page "H5GLoad" whose header element has type
                            // "Reminder".
                            EventClientProvider.getClient().newEvent()
                                    .attachTo(H5WebGameActivity.this)
                                    .setAction("Show")
                                    .getPageElement().setName("H5GLoad").getBuilder().setActionName("H5GLoad").getHeaderElement()
                                    .setType("Reminder").setValue("win free airtime").buildEvent();
                        }
                    });
                    // Hides the tip 3,000 ms after it is scheduled. onDestroy removes this
                    // callback so it cannot run after the page is gone.
                    ThreadUtils.getMainHandler().postDelayed(hideTopTipTask, 1000 * 3);
                }
            }
        });
    }

    /**
     * Kept as a single field so that removeCallbacks in onDestroy can match the exact instance
     * that was posted.
     */
    private final Runnable hideTopTipTask = new Runnable() {
        @Override
        public void run() {
            if (topTipView != null) {
                topTipView.setVisibility(View.GONE);
            }
        }
    };

    private void killHeartbeatProcess() {
        // Kills this process only when a heartbeat helper exists and reports a timeout. The ready
        // state and onDestroy release the helper, so after a successful load this does nothing.
        if (heartbeatHelper != null && heartbeatHelper.isTimeout()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void exitPage() {
        // Clears this game's load status and releases the cached H5 load for its link before
        // finishing.
        if (argument != null) {
            GameLoadStatus.remove(argument.gameId + "");
            H5LoadCache cache = H5LoadCache.getInstance();
            cache.releaseByUrl(argument.link);
        }
        stopTimeRecording();
        prepareExit();
        finish();
        // The kill check runs last, after timing has stopped, the page has been blanked and finish
        // has been requested.
        killHeartbeatProcess();
    }

    /** Blanks the game page, so its sound and timers stop before the page finishes. */
    private void prepareExit() {
        if (webSession != null) {
            webSession.loadBlank();
        }
    }

    private void reportPageExit() {
        // No report is sent before play starts.
        if (playStartTime == -1) {
            return;
        }
        // Play duration since the last start or resume; for example, a start at 50,000 ms and an
        // exit at 170,000 ms gives 120,000 ms.
        final long usage = SystemClock.elapsedRealtime() - playStartTime;
        Bundle bundle = getIntent().getExtras();
        // Builds a real-time "PageExit" event with flags 32_768L, the tag "apSbVuid" and the play
        // duration, attached to this page.
        EventBuilder builder = EventClientProvider.getClient().newEvent()
                .setEventFlags(32_768L).setAutoPick(true).setTags(new String[]{"apSbVuid"})
                .setAction("PageExit").setRealTime(true)
                .setDuration(usage).attachTo(this);
        fillStatsEvent(builder);
        EventBuilder.ElementBuilder elementBuilder = builder.getPageElement();
        if (getIntent() != null) {
            // exprId2 is read from the intent's extras each time, not from the stats host.
            elementBuilder.putExtra("exprId2", getExprId(bundle));
        }
        if (selectedIndex != -1) {
            elementBuilder.setValue(selectedIndex + "");
        } else {
            elementBuilder.setValue(H5GameRepo.zipStatus(game == null ? H5GameArgument.toGame(argument) : game) + "");
        }
        // Sent through SunbirdReporter under the name "game_tryplay".
        SunbirdReporter.report(builder.build(), "game_tryplay");
    }

    private void restartPlayTiming() {
        // Before the first ready state this is a no-op. After it, each resume starts a new
        // interval and calls startGame again, matching the exit report sent from onPause.
        if (playStartTime == -1) {
            return;
        }
        startPlayTiming();
    }

    private void hideSystemUi() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Sticky immersive mode with the navigation bar hidden, plus the fullscreen window
                // flag. onWindowFocusChanged applies this again on older devices that have a
                // display cutout.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private int getLayoutRes() {
        return R.layout.activity_h5_game;
    }


    public void setOrientation(Integer targetOrientation, boolean save) {

        // A null target forces portrait and never saves.
        if (targetOrientation == null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // 0 means landscape and any other value portrait. The platform constants are LANDSCAPE 0
        // and PORTRAIT 1, so the saved value uses the same 0/1 encoding. For example, target 1
        // while portrait is already requested returns without any change.
        int current = targetOrientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int requestedOrientation = getRequestedOrientation();
        if (requestedOrientation == current) {
            return;
        }

        if (targetOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only with save set is the argument updated, so the restored or saved argument keeps the
        // orientation the game asked for.
        if (save) {
            Integer existing = argument.orientation;
            if (existing == null || existing != current) {
                argument.orientation = current;
            }
        }
    }

    private String getSourceElementValue() {
        Intent intent = this.getIntent();
        // Assumes the activity intent is present; returns the value of the calling source's
        // element with id 15, or null.
        Event event = intent.getParcelableExtra("extra.calling.source");
        if (event == null) {
            return null;
        }
        Element element = event.findElement(15);
        return element == null ? null : element.value;
    }

    private void showConnectNetGuide() {
        // The guide is built and shown only on the first call; after that the cached view makes
        // this method a no-op.
        if (connectNetGuideView == null) {
            connectNetGuideView = findViewById(R.id.connect_net_guide_view);
            connectNetGuideView.setOnViewClick(new ConnectNetGuideView.RetryClickListener() {
                @Override
                public void onClick() {
                    // Marks the trip to settings before opening it, so the network observer knows
                    // to relaunch when a connection appears.
                    returnFromSettings = true;
                    ConnectionNetSettings.open(H5WebGameActivity.this, "gamePageBt2", connectNetGuideView);
                }
            });
            connectNetGuideView.show();
            Resources resources = getResources();
            connectNetGuideView.setConnectTitle(resources.getString(R.string.connect_net_reminder));
            connectNetGuideView.setBtnText(resources.getString(R.string.settings));
            connectNetGuideView.setCanRetry(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        Bundle extras;
        // Saved state takes precedence over the intent, so a recreated activity keeps the argument
        // as last saved, including its orientation.
        if (savedInstanceState == null) {
            extras = intent.getExtras();
        } else {
            extras = savedInstanceState;
        }

        H5GameArgument argument = null;
        if (extras != null) {
            argument = extras.getParcelable("key.data");
            // Both fields are set before super.onCreate because the stats host created by the base
            // class reads callingSourceIds and this argument.
            this.argument = argument;
            callingSourceIds = getCallingSourceIds(extras);
        }

        super.onCreate(savedInstanceState);

        // With no argument or an empty link there is nothing to load, so the page exits before any
        // layout is set.
        if (argument == null || TextUtils.isEmpty(argument.link)) {
            exitPage();
            return;
        }

        // The layout must exist before loadWebGame looks up fl_webview_container to attach the
        // session.
        setContentView(getLayoutRes());
        loadWebGame(argument);
        if (webSession == null) {
            finish();
            return;
        }
        setupAdTracker();
        reportLoadingTrack(argument);
        Window window = getWindow();
        hideSystemUi();
        // Sends status 1 for this game to GameProcess once the session is attached and tracking
        // has begun.
        GameProcess.getInstance().notifyStatus(argument.gameId, 1);

        WindowUtil.setStatusBarTransparent(window);

        H5GameLoadingFragment loadingFragment = H5GameLoadingFragment.newInstance(argument);
        viewModelProvider = ViewModels.of(this);
        H5GameViewModel viewModel = viewModelProvider.get(H5GameViewModel.class);
        ProgressInfo info = viewModel.getProgressInfo();
        // The view model's progress info is reused when present, so a recreated page keeps its
        // loading progress.
        progressInfo = info == null ? new ProgressInfo(40, -1L) : info;
        loadingFragment.setProgressInfo(progressInfo);
        loadingFragment.showDialog(R.id.fl_loading_container, getSupportFragmentManager(), H5GameLoadingFragment.class.getSimpleName());

        // Order matters: the session callbacks are wired after the loading fragment exists, and
        // views are found before the observers that use shadowView and floatView are registered.
        updateLoadingState(viewModel, argument);
        setupWebSession(loadingFragment);
        initViews();
        observeGameState();
        DeviceUtil2.getStatusBarHeight(this);

        // The LanroLix refresh waits 500 ms on the worker handler to stay out of the first load.
        ThreadUtils.getWorkerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLanroLix();
            }
        }, 500);
        // Runs once when the main queue is idle, because scheduleWidgetJob returns false.
        Looper.myQueue().addIdleHandler(this::scheduleWidgetJob);
    }

    private void updateLoadingState(H5GameViewModel viewModel, H5GameArgument argument) {
        if (webSession != null) {
            // The session's main directory is passed to the view model as its address.
            viewModel.setAddress(webSession.getMainDir());
        }
        TraceSession session = LoadingTrace.getSession(this.argument.gameId);
        if (session != null) {
            // Launch result 1 when the view model is already loaded, 2 when the game has not been
            // opened, otherwise 3.
            if (viewModel.isLoaded()) {
                session.setLaunchResult(1);
            } else if (GameLoadStatus.isGameNotOpened(argument.gameId + "")) {
                session.setLaunchResult(2);
            } else {
                session.setLaunchResult(3);
            }
        }
    }

    private void setupWebSession(H5GameLoadingFragment loadingFragment) {
        // Any missing piece ends the page. This also covers a session lost after onCreate's own
        // checks.
        if (argument == null || argument.gameId == null || loadingFragment == null
                || webSession == null) {
            exitPage();
            return;
        }

        unlockOrientation = LegacyConfig.getBoolean("h5GameUnlockOrientation");
        Bundle extras = getIntent().getExtras();
        // The play-time recorder gets the game id, the calling element 15 value, a shared
        // executor, the exprId and the calling ids. It exists before the progress listener is set,
        // so setSelectedIndex can use it.
        gameHelper = new GamePlayTimeRecorder(argument.gameId, getSourceElementValue(), ThreadUtils.getExecutor(), getExprId(extras), callingSourceIds);
        loadingFragment.setWebGameSession(webSession);
        loadingFragment.setProgressListener(index -> setSelectedIndex(index));
        // The loading fragment's client is held only weakly. Each forwarded callback first checks
        // that it is still reachable and skips forwarding when it has been collected.
        final WeakReference<Object> todo = new WeakReference<>(loadingFragment.getWebViewClient());
        final String link = argument.link;
        webSession.dispatchEvent(new WebViewCallback() {

            // Keeps "pageFinish" to one report, sent for the first finished page whose URL matches
            // the game link.
            private boolean pageLoaded;

            @Override
            public void onUriReceived(Uri uri, String referrer) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is added only when there is a referrer and it differs from the
                    // app's own scheme. Failures such as no matching activity are swallowed.
                    if (!TextUtils.isEmpty(referrer) && !AppContext.getScheme().equals(referrer)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onOpenExternalApp(Context context, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // External URLs are routed inside the app through its own scheme, authority
                    // "wcw" and a "web.url" query parameter.
                    new RouteRequest.Builder(context)
                            .navigateToUri(new Uri.Builder().scheme(AppContext.getScheme()).authority("wcw")
                                    .appendQueryParameter("web.url", url).build());
                }
            }

            @Override
            public void onPageFinished(WebView wv, String url) {
                WebViewCallback todo2 = (WebViewCallback) todo.get();
                if (todo2 != null) {
                    todo2.onPageFinished(wv, url);
                }

                if (!pageLoaded) {
                    Uri ref = Uri.parse(link);
                    Uri target = Uri.parse(url);
                    if (UriUtils.isSameUrl(ref, target)) {
                        pageLoaded = true;
                        reportPageAction(false);
                    }
                }
                // Any finished page, not only the main link, can trigger the single success
                // report.
                reportLoadSuccessOnce();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewCallback todo2 = (WebViewCallback) todo.get();
                if (todo2 != null) {
                    todo2.onProgressChanged(view, newProgress);
                }
                if (newProgress >= 100) {
                    reportLoadSuccessOnce();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                WebViewCallback todo2 = (WebViewCallback) todo.get();
                if (todo2 != null) {
                    todo2.onReceivedError(view, errorCode, description, failingUrl);
                }
                // The error report follows the forward and runs even when the fragment client is
                // gone.
                reportWebError(argument.gameId + "", errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Request-level errors go to the base callback only and are not forwarded to the
                // loading fragment.
                super.onReceivedRequestError(view, request, error);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                ErrorReporter.reportRenderProcessGone(view, detail, argument != null ? (argument.gameId + "") : "");
                // Returning true tells WebView that the app has handled the lost renderer, so the
                // platform does not kill the app process.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                WebViewCallback todo2 = (WebViewCallback) todo.get();
                if (todo2 != null) {
                    todo2.onReceivedSslError(view, handler, error);
                }
            }
        });

        // A session that is already loaded at setup reports success right away.
        if (isWebSessionLoaded()) {
            reportLoadSuccessOnce();
        }
    }

    public static void reportWebError(String id, int code, String description, String failingUrl) {
        int pid = android.os.Process.myPid();
        Context ctx = AppContext.getApplication();

        String procName = null;
        // Finds the process name by scanning the running processes for this pid. The last match
        // wins, and the name stays null when the list is empty or has no match.
        ActivityManager manager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> allProcess = manager.getRunningAppProcesses();
            int count = allProcess == null ? 0 : allProcess.size();
            if (count > 0) {
                for (ActivityManager.RunningAppProcessInfo i : allProcess) {
                    if (i.pid == pid) {
                        procName = i.processName;
                    }
                }
            }
        }
        // Thread id and name are those of the thread calling this method. The engine is fixed as
        // "WebView".
        new ExceptionReporter.ExceptionInfo()
                .setPid(String.valueOf(pid))
                .setProcessName(procName)
                .setThreadId(String.valueOf(Thread.currentThread().getId()))
                .setThreadName(Thread.currentThread().getName())
                .setLink(failingUrl)
                .setGameId(id)
                .setEngine("WebView")
                .setErrorCode(String.valueOf(code))
                .setErrorMsg(description)
                .build().report();
    }

    private void setupAdTracker() {
        if (webSession != null) {
            // The ad loader is created eagerly, and the AdDelegate is set only when the session
            // exposes a JS interface.
            H5AdViewLoader loader = getOrCreateAdViewLoader(true, webSession.getGame());

            AdDelegate todo = new AdDelegate(this, loader);
            VelmeTro bridge = webSession.getJsInterface();
            if (bridge != null) {
                bridge.setDelegate(todo);
            }
        }
    }

    private H5AdViewLoader getOrCreateAdViewLoader(boolean create, Game game) {
        H5AdViewLoader loader;
        synchronized (this) {
            loader = adViewLoader;
            // With create false, this only returns the current loader, possibly null. getLoader
            // relies on that so it never creates one.
            if (loader == null && create) {
                loader = new H5AdViewLoader(this, game);
                adViewLoader = loader;
            }
        }
        return loader;
    }

    private void releaseAdViewLoader(WebView webView) {
        H5AdViewLoader loader;
        synchronized (this) {
            // The field is cleared under the lock, but the WebView is released outside it so the
            // lock is not held during the release.
            loader = adViewLoader;
            this.adViewLoader = null;
        }
        if (loader != null) {
            loader.releaseWebView(webView);
        }
    }

    @Override
    public H5AdViewLoader getLoader() {
        // Returns null until setupAdTracker has created a loader, and again after onDestroy
        // releases it.
        return getOrCreateAdViewLoader(false, null);
    }

    private void loadWebGame(H5GameArgument argument) {
        // Sessions come from the shared GameLoader, so a session may be reused. run is called only
        // while it is still in InitStatus.
        webSession = gameLoader.getOrCreateSession(argument);
        if (webSession == null) {
            return;
        }
        if (webSession.getStatus() instanceof InitStatus) {
            webSession.run();
        }
        webSession.attach(findViewById(R.id.fl_webview_container));
        // The load report and the page start time are recorded only after attaching.
        reportPageAction(true);
        setPageStartTime(System.currentTimeMillis());
    }

    private void setSelectedIndex(int position) {
        selectedIndex = position;
        // The source tag is the position as a string, such as "3" for position 3.
        gameHelper.setSourceTag(String.valueOf(position));
    }

    /**
     * Whether the no-network guide should be shown.
     */
    private boolean shouldShowConnectNet() {
        // True only when NetworkMonitor reports type -1, the game is known and the view model is
        // not yet loaded.
        return NetworkMonitor.getNetType() == -1 && game != null && !ViewModels.of(this).get(H5GameViewModel.class)
                .isLoaded();
    }

    /**
     * Created by startHeartbeat and stopped and nulled by releaseHeartbeat on ready and on
     * destroy.
     */
    private GameLoadingHeartbeatDetectionHelper heartbeatHelper;

    private void initViews() {
        topTipView = findViewById(R.id.top_tip_view);
        shadowView = findViewById(R.id.fl_shadow);
        hideShadow();
        floatLayout = findViewById(R.id.fl_float);
        // The float view is given game id -2 when the argument or its id is absent;
        // onConfigurationChanged uses -1 for the same case.
        floatView = H5GameFloatView.addFloatView(floatLayout, this, null, argument == null || argument.gameId == null ? -2 : argument.gameId);
    }

    @Override
    public String getGameId() {
        // Returns the game id as a string, or null if the argument or its id is absent.
        H5GameArgument arg = this.argument;
        if (arg != null) {
            Integer id = arg.gameId;
            if (id != null) {
                return String.valueOf(id);
            }
        }
        return null;
    }

    public void startHeartbeat() {
        H5GameArgument arg = this.argument;
        if (arg != null && webSession != null) {
            // The helper watches the session's WebView, starting from the view model's loaded flag
            // at this moment.
            heartbeatHelper = new GameLoadingHeartbeatDetectionHelper(webSession
                    .getWebView(), ViewModels.of(H5WebGameActivity.this).get(H5GameViewModel.class)
                    .isLoaded());
            heartbeatHelper.start();
        }
    }

    @Override
    public void onStatusClick(H5GameFloatView.Status2 status) {
        // No status, or state 2 or 3, opens the bottom sheet. State 1 switches to 3 at the same
        // progress and resumes the download; any other state does nothing.
        if (status == null) {
            showBottomFragment();
        } else if (status.state == 2 || status.state == 3) {
            showBottomFragment();
        } else if (status.state == 1) {
            H5GameArgument arg = this.argument;
            if (arg == null) {
                return;
            }
            updateFloatStatus(status.progress, 3);
            if (game != null) {
                // Resumes using the downloadId last seen by the progress observer, which is null
                // until a state arrives.
                DownloadActions.getInstance()
                        .resume(SystemClock.elapsedRealtimeNanos(), DownloadClientHolder.getClient(),
                                game.id + "", true, downloadPath);
            }
        }
    }

    /**
     * Holds the downloadId from the most recent download state, for use when resuming.
     */
    private String downloadPath;

    public void showBottomFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(H5GameBottomMoreFragment.class.getSimpleName());
        // An existing sheet found by tag is reused rather than adding a second one.
        final H5GameBottomMoreFragment dialogFragment = fragment instanceof H5GameBottomMoreFragment ? (H5GameBottomMoreFragment) fragment : H5GameBottomMoreFragment.newInstance(argument);
        dialogFragment.showDialog(R.id.fl_bottom_container, fm, H5GameBottomMoreFragment.class.getSimpleName());
    }

    private LiveDataPlus.ExecutorObserver<DownloadState> downloadObserver;

    private void observeDownloadProgress() {
        if (game == null) {
            return;
        }
        GameKey gameKeyOf = DownloadStateManagerFactory.gameKeyOf(game);
        DownloadIpcClient client = DownloadClientHolder.getClient();
        // The previous observer is removed first, so repeated failed signals do not stack
        // observers.
        if (downloadObserver != null) {
            client.removeStateObserver(gameKeyOf, downloadObserver);
        }
        downloadObserver = new LiveDataPlus.ExecutorObserver<DownloadState>(true) {
            @Override
            public void onChanged(DownloadState state) {
                if (state == null) {
                    return;
                }
                if (argument == null) {
                    return;
                }
                downloadPath = state.downloadId;
                // Download status 20 maps to float state 1, status 25, 45 or 15 to state 3, and
                // anything else to state 2. Progress is out of 10000, so 4567 shows as 45.
                switch (state.status) {
                    case 20:
                        updateFloatStatus(state.progressOf10000 / 100, 1);
                        break;
                    case 25:
                    case 45:
                    case 15:
                        updateFloatStatus(state.progressOf10000 / 100, 3);
                        break;
                    default:
                        updateFloatStatus(state.progressOf10000 / 100, 2);
                        break;
                }
            }
        };
        client.observe(gameKeyOf, this, downloadObserver);
    }

    private void scheduleWidgetRefresh(ViewDialogDispatcher dispatcher, long diff) {
        // The widget is refreshed only when the page was opened from the widget; the dispatcher is
        // dismissed with diff either way.
        if (IntentUtil.isFromWidget(getIntent())) {
            AZWidgetProvider.refresh(this, false);
        }
        dispatcher.dismiss(diff);
    }

    private boolean scheduleWidgetJob() {
        ActivityReporter reporter = (ActivityReporter) AppContext.requireParams().getExtra("key_GDPR_permission");
        // The dialog action is queued only when the reporter stored under "key_GDPR_permission"
        // exists and is reportable. It targets this activity with priority 8500.
        if (reporter != null && reporter.isReportable()) {
            ViewDialogs.show(new ViewDialogAction.ViewDialogActionBuilder()
                    .setOnWhichView(H5WebGameActivity.class)
                    .setPriority(8500)
                    .build((dispatcher, diff) -> scheduleWidgetRefresh(dispatcher, diff)));
        }
        // Returning false removes this idle handler after one run.
        return false;
    }

    public boolean isWebSessionLoaded() {
        if (webSession == null) {
            return false;
        }
        // Loaded means the session status is a LoadedEvent; a null session counts as not loaded.
        return webSession.getStatus() instanceof LoadedEvent;
    }

    public void observeGameState() {
        if (argument == null || argument.gameId == null) {
            exitPage();
            return;
        }
        if (viewModelProvider == null) {
            viewModelProvider = ViewModels.of(this);
        }
        final H5GameViewModel viewModel = viewModelProvider.get(H5GameViewModel.class);
        viewModel.getGameLiveData().observe(this, new Observer<Game>() {
            @Override
            public void onChanged(Game game) {
                // Only the first delivery sets the game. Null yields a Game built from the
                // argument; a real game also copies a non-empty category into the argument.
                if (H5WebGameActivity.this.game == null) {
                    if (game == null) {
                        H5WebGameActivity.this.game = H5GameArgument.toGame(argument);
                    } else {
                        if (!TextUtils.isEmpty(game.category)) {
                            argument.category = game.category;
                        }
                        H5WebGameActivity.this.game = game;
                    }
                }
                Path path = LoadingTrace.getPath(argument.gameId);
                if (path != null) {
                    path.markGameInitEnd();
                }
            }
        });
        // The game observer is registered before open, so whatever open publishes is caught.
        viewModel.open(argument);

        Path path = LoadingTrace.getPath(argument.gameId);
        if (path != null) {
            // The init start mark comes after the open call. The game observer marks the init end
            // on each game delivery.
            path.markGameInitStart();
        }
        viewModel.getReadyState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null || !aBoolean) {
                    return;
                }
                // The heartbeat is released before the argument check, so reaching ready always
                // stops the loading watchdog.
                releaseHeartbeat();
                if (argument == null) {
                    return;
                }
                if (unlockOrientation) {
                    // 恢复旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    setOrientation(argument.orientation, true);
                    // Landscape (0) closes any bottom sheet when play begins.
                    if (argument.orientation != null && argument.orientation == 0) {
                        dismissBottomFragment();
                    }
                }

                if (gameHelper != null) {
                    // Order on ready: start the time recorder, install with the recorder, start
                    // play timing, then mark the link as loaded.
                    gameHelper.start(H5WebGameActivity.this);
                }
                H5GameViewModel viewModel = ViewModels.of(H5WebGameActivity.this).get(H5GameViewModel.class);
                viewModel.install(game != null ? game : H5GameArgument.toGame(argument), gameHelper);
                startPlayTiming();
                GameLoadStatus.markGameLoaded(argument.link);

                if (shouldShowConnectNet()) {
                    showConnectNetGuide();
                }
                // Sends status 3 to GameProcess, then checks whether the daily top tip should
                // appear.
                GameProcess.getInstance().notifyStatus(argument.gameId, 3);
                showTopTipIfNeeded();
            }
        });
        viewModel.getRunningLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean integer) {
                // A true running state darkens the shadow; false or null clears it.
                if (integer != null && integer) {
                    showShadow();
                } else {
                    hideShadow();
                }
            }
        });
        viewModel.getFinishedLiveData().observe(H5WebGameActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    // A finish signal that arrives while the page is already going away is
                    // ignored, so exitPage does not run twice.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    exitPage();
                }
            }
        });
        viewModel.getAddressLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String address) {
                if (argument == null) {
                    return;
                }
                Path path = LoadingTrace.getPath(argument.gameId);
                if (path != null) {
                    // The address value becomes the trace path's entry trigger.
                    path.setEntryTrigger(address);
                }
            }
        });
        observeOrientationEvents();
        // The view model is cleared before the running and failed observers are attached.
        viewModel.clear();
        observeGameViewModel(viewModel);
        // ScreenOnReceiver is registered once the game-state observers are in place.
        ScreenOnReceiver.register();
    }

    public void showShadow() {
        // Black at alpha 0x99, about 60% opacity.
        shadowView.setBackgroundColor(Color.parseColor("#99000000"));
    }

    public void hideShadow() {
        shadowView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        final H5GameArgument argument = this.argument;
        // -1 stands in for a missing id when clearing the trace, the session and the status.
        int gid = argument != null && argument.gameId != null ? (int) argument.gameId : -1;

        // Cancels a pending top-tip hide and stops the heartbeat before tearing down the session.
        ThreadUtils.getMainHandler().removeCallbacks(hideTopTipTask);
        releaseHeartbeat();
        Path path = LoadingTrace.getPath(gid);
        if (path != null) {
            path.finish();
        }
        if (webSession != null) {
            WebView wv = webSession.getWebView();
            // The ad loader gets the session's WebView to release before the loader clears the
            // session.
            releaseAdViewLoader(wv);
        }

        gameLoader.clearSession(gid);
        // A task that was started is released; otherwise GameDownloadTask's static cleanup runs
        // with false and null.
        if (gameTask != null) {
            gameTask.release();
        } else {
            GameDownloadTask.cleanUp(false, null);
        }
        super.onDestroy();

        // Status 5 is sent after super.onDestroy, followed by a reset of the view model.
        GameProcess.getInstance().notifyStatus(gid, 5);
        ViewModels.of(this).get(H5GameViewModel.class).reset();
    }

    private void releaseHeartbeat() {
        if (heartbeatHelper != null) {
            heartbeatHelper.stop();
            heartbeatHelper = null;
        }
    }

    public void finishWithFlag(boolean coldLauncher) {
        // A cold launch takes the full exitPage path. Otherwise only timing stops and the activity
        // finishes, leaving the load status and cache entry in place.
        if (coldLauncher) {
            exitPage();
        } else {
            stopTimeRecording();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateArgumentFromIntent(intent);
    }

    private void updateArgumentFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // An intent without a "key.data" argument is ignored entirely.
        H5GameArgument argument = intent.getParcelableExtra("key.data");
        if (argument == null) {
            return;
        }
        // The intent is always replaced, but the argument is kept when the game id or the link
        // matches the current one. For example, the same game id with a new link keeps the old
        // argument.
        setIntent(intent);
        if (this.argument != null) {
            if (this.argument.gameId != null && this.argument.gameId.equals(argument.gameId)) {
                return;
            }
            if (this.argument.link != null && this.argument.link.equals(argument.link)) {
                return;
            }
        }
        this.argument = extras.getParcelable("key.data");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the page sends the exit report and stops the view model on every pause.
        onPageHidden();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on Android 10 and below, and only when a cutout is present, is immersive mode
        // applied again when focus returns.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (hasFocus && DimenUtil.getCutoutHeight(this) > 0) {
                hideSystemUi();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming after play has started begins a new timing interval.
        restartPlayTiming();
        H5GameArgument arg = this.argument;
        Path path = LoadingTrace.getPath(arg != null && arg.gameId != null ? arg.gameId : -1);
        if (path != null) {
            // Resets the entry trigger to "unknown" each time the page comes back.
            path.setEntryTrigger("unknown");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current argument lets onCreate restore it, including any orientation changes.
        outState.putParcelable("key.data", argument);
    }

    @Override
    protected void onStop() {
        super.onStop();
        H5GameArgument arg = this.argument;
        Path path = LoadingTrace.getPath(arg != null && arg.gameId != null ? arg.gameId : -1);
        if (path != null) {
            // "backStage" is recorded only if no entry trigger has been set yet.
            path.setEntryTriggerIfUnset("backStage");
        }
    }

    @Override
    public void initData() {

    }

    private static final int RC_WIDGET_PERMISSION = 1006;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1006, the widget is refreshed only when the page was opened from the
        // widget; resultCode is not checked.
        if (requestCode == RC_WIDGET_PERMISSION && IntentUtil.isFromWidget(getIntent())) {

            AZWidgetProvider.refresh(this, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible interstitial, then the bottom sheet, and only then leaves
        // with address "exit".
        H5AdViewLoader loader = getLoader();
        if (loader != null && loader.hideInterstitialIfShown()) {
            return;
        }
        if (dismissBottomFragment()) {
            return;
        }
        ViewModels.of(this).get(H5GameViewModel.class).setAddressValue("exit");
        exitPage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        H5GameFloatView.Status2 status = null;
        if (floatView != null) {
            status = floatView.getStatus();
        }
        // The float view is rebuilt only if it is attached, carrying its last status across the
        // change.
        if (floatLayout != null && floatView != null && floatView.getParent() != null) {
            floatLayout.removeView(floatView);
            floatView = H5GameFloatView.addFloatView(floatLayout, H5WebGameActivity.this, status, argument == null || argument.gameId == null ? -1 : argument.gameId);
        }

        // Stores 0 for landscape and 1 otherwise, the same encoding setOrientation uses, so a
        // recreated page restores the current orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            argument.orientation = 0;
        } else {
            argument.orientation = 1;
        }
    }

    public static void launchGame(H5GameArgument argument) {
        // Launching is delegated to the GameProcessClient singleton; no activity instance is
        // needed.
        GameProcessClient client = GameProcessClient.getInstance();
        client.launchH5Game(argument);
    }

    private GameDownloadTask gameTask;
    /**
     * The shared loader keeps sessions per game; onDestroy clears this game's session.
     */
    private final GameLoader gameLoader = GameLoader.getInstance();

    public void setPageStartTime(long time) {
        pageStartTime = time;
    }

    public void fillStatsEvent(EventBuilder builder) {
        // Adds the shared progress info and calling ids to any builder.
        statsReporter.fillEvent(builder, progressInfo, callingSourceIds);
    }

    private void reportLoadingTrack(H5GameArgument argument) {
        // Fills the trace session with the user, calling ids, calling source and entrance. It then
        // marks onCreate on the session's path.
        TraceSession session = LoadingTrace.getSession(argument.gameId);
        if (session != null) {
            session.withUserId();
            session.withVarIds(callingSourceIds);
            Intent intent = getIntent();
            if (intent != null) {
                Event event = intent.getParcelableExtra("extra.calling.source");
                if (event != null) {
                    session.withFrom(EventBundleHelper.buildEventValue(event));
                    // A missing puller is stored as an empty string, so the session always has a
                    // value.
                    String puller = event.getExtra("foregroundPuller");
                    if (!TextUtils.isEmpty(puller)) {
                        session.setForegroundPuller(puller);
                    } else {
                        session.setForegroundPuller("");
                    }
                    Element element = event.getElement(0);
                    // The entrance comes from element 0's name, and only when that name is
                    // non-empty.
                    if (element != null && !TextUtils.isEmpty(element.name)) {
                        session.setEntrance(element.name);
                    }
                }
            }
            session.getPath().markOnCreate();
        }
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public Object getPageData() {
        return null;
    }

    @Override
    public String getPageName() {
        // Fixed page name used by the base page stats.
        return "H5Game";
    }
}
