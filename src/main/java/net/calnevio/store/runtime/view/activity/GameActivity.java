/*
 * Runs one mini-game inside this activity on top of the Cocos runtime. onCreate reads a
 * QuickAppArgument from the saved state or the intent. loadGameData asks GameLaunchViewModel for
 * the runtime info and the Game, and onGameLoaded then follows the runtime's RunTimeGameState to
 * drive the loading screen until process 45, when the game is run once and its view is attached.
 * For game types 1 to 4, a per-type observer reacts to VoiceStateInfo events from GameLoader by
 * swapping fragments through FragmentSwitcher, and types 1 and 2 also join a 1v1 voice channel
 * whose icons follow the micMuted, remoteMuted and audioPanelShown flags. Exits from the overlay
 * button, the Back key and event 32 pass through runAfterQuickAppCheck, which can show a retain,
 * guide or feedback fragment before exitGame asks the runtime to stop.
 */
package net.calnevio.store.runtime.view.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cocos.game.CocosGameHandle;
import com.cocos.game.CocosGameRuntime;
import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.adapter.IChanger;
import com.transsion.aha.viewholder.bean.WrapData;
import com.transsion.aha.viewholder.viewpool.FactoryAdapter;

import network.NetworkMonitor;
import common.base.core.router.Router;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtils;
import common.base.core.utils.ToastUtils;
import shared.app.core.util.WindowUtils;
import common.base.core.voice.VoiceManager;
import common.base.core.voice.VoiceStat;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewCompat;

import io.agora.rtc2.RtcEngine;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.calnevio.store.ahacomponent.AbiUtils;
import net.calnevio.store.ahacomponent.ItemBinder;
import net.calnevio.store.ahacomponent.PermissionUtils;
import net.calnevio.store.ahacomponent.RuntimeConfig;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;
import net.calnevio.store.ahacomponent.jsonbean.GameResponse;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.audio.bean.CurAudioVolumeInfo;
import net.calnevio.store.datamanager.table.PlayNowTable;
import app.context.AppContext;
import net.calnevio.store.runtime.GameParamsProvider;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.RuntimeManager;
import net.calnevio.store.runtime.bean.BannerLocation;
import net.calnevio.store.runtime.bean.DanmakuInfoWrap;
import net.calnevio.store.runtime.bean.Game1v1Player;
import net.calnevio.store.runtime.bean.JsData;
import net.calnevio.store.runtime.bean.RuntimeCoreVersion;
import net.calnevio.store.runtime.bean2.DanmakuItem;
import net.calnevio.store.runtime.bean2.DanmakuQueue;
import app.notification.ActionRecord;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.runtime.bean2.GameActivityParams;
import net.calnevio.store.runtime.bean2.GameRuntimeInfo;
import net.calnevio.store.runtime.bean2.QuickAppArgument;
import net.calnevio.store.runtime.bean2.RunTimeGameState;
import net.calnevio.store.runtime.bean2.RuntimeAction;
import net.calnevio.store.runtime.bean2.VoiceStateInfo;
import net.calnevio.store.runtime.bridge.CustomCommandHandler;
import net.calnevio.store.runtime.bridge.ui.ChallengeResultFragment;
import net.calnevio.store.runtime.dialog.GameAuthorityDialog;
import net.calnevio.store.runtime.helper.FragmentSwitcher;
import net.calnevio.store.runtime.helper.GameTimeRecorder;
import net.calnevio.store.runtime.receivers.ReceiverRegistry;
import net.calnevio.store.runtime.receivers.VUIDBroadcastReceiver;
import net.calnevio.store.runtime.util.PreloadManager;
import net.calnevio.store.runtime.view.fragment.DanmakuMenuFragment;
import net.calnevio.store.runtime.view.fragment.ExitGuideFragment;
import net.calnevio.store.runtime.view.fragment.ExitRetainFragment;
import net.calnevio.store.runtime.view.fragment.FeedbackFragment;
import net.calnevio.store.runtime.view.fragment.GameDetailFragment;
import net.calnevio.store.runtime.view.fragment.MatchResultFragment;
import net.calnevio.store.runtime.view.fragment.MatchSuccessFragment;
import net.calnevio.store.runtime.view.fragment.MatchingFragment;
import net.calnevio.store.runtime.view.fragment.MoreMenuFragment;
import net.calnevio.store.runtime.view.fragment.PopupFragment;
import net.calnevio.store.runtime.view.fragment.RoundResultFragment;
import net.calnevio.store.runtime.view.fragment.TopBarFragment;
import net.calnevio.store.runtime.viewmodel.DanmakuViewModel;
import net.calnevio.store.runtime.viewmodel.GameLaunchViewModel;
import net.calnevio.store.runtime.viewmodel.GameLoader;
import net.calnevio.store.runtime.viewmodel.GameRunViewModel;
import net.calnevio.store.runtime.viewmodel.JsDataViewModel;
import net.calnevio.store.viewmodel.PlayNowViewModel;
import net.calnevio.store.runtime.viewmodel.PlayViewModel;
import net.calnevio.store.runtime.viewmodel.PopupViewModel;
import net.calnevio.store.runtime.widget.CustomCircleProgressBar;
import net.calnevio.store.runtime.widget.DanmakuController;
import net.calnevio.store.runtime.widget.DanmakuView;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Also acts as the GameParamsProvider that hands out the game id and package, and as the click
 * listener for the buttons wired in initViews and addGameOverlay, so onClick must handle every id
 * given this listener.
 */
public class GameActivity extends BaseActivity implements GameParamsProvider, View.OnClickListener {

    /**
     * Last play-now suggestion delivered to the play-now observer; the icon's click listener opens
     * it, and openPlayNowGame reads its id for the statistics event.
     */
    PlayNowTable playNowTable;

    /**
     * Built in attachGameHandle once the runtime hands over a game handle, and null before that.
     * The type observers check it before restarting or notifying the game, and startGameWithState
     * and resumeGameRun exit the game instead when it is still missing.
     */
    CustomCommandHandler customCommandHandler;
    /**
     * Handle of the running game. Activity lifecycle calls (pause, resume, stop, focus) are
     * forwarded only while it is non-null, and onDestroy removes its view, destroys it and clears
     * it.
     */
    private CocosGameHandle gameHandle;
    /**
     * Runtime info from onGameLoaded. Its appId is the key passed to runGame and exitGame, and
     * observeRunTimeState does nothing while this is null.
     */
    private GameRuntimeInfo gameInfo;
    private LottieAnimationView voiceAnimationView;

    /**
     * Latest local entry from the VoiceManager volume data; exitAudioPanel replays it through
     * updateAudioStatus when neither side is muted.
     */
    private CurAudioVolumeInfo myAudioInfo;
    private List<CurAudioVolumeInfo> audioInfoList;

    /**
     * Voice session values copied from VoiceStateInfo in applyVoiceData; toggleAudioPanel reuses
     * the channel, token and local id to join again after a mic permission problem.
     */
    private String channelName, localAvatar, remoteAvatar, localVoiceToken;
    /**
     * remoteUserId is the stream id passed to every muteRemoteAudioStream call, so it must be set
     * by applyVoiceData before the speaker toggle or the focus handling can affect the opponent.
     */
    private int localUserId, remoteUserId;

    /**
     * These audio views are assigned only in addGameOverlay for game types 1 and 2 on a supported
     * ABI, and stay null in every other case.
     */
    private ImageView audioEntryButton, micToggleButton, voiceToggleButton, audioTipIcon;
    private ImageView micStatusIcon, avatarIcon, audioCloseButton;
    /**
     * loadingView is the cover found in initViews and removed from the container 1500 ms after the
     * game runs; the other three are audio views bound in addGameOverlay.
     */
    private View loadingView, audioTipView, moreEntryView, extraEntryView;

    /**
     * Audio UI state. audioPanelShown is true while the control panel is open; micPermissionFailed
     * and noRemindAgain come from the latest volume report; micMuted and remoteMuted follow the
     * engine calls in toggleMic and toggleVoice. While any of audioPanelShown, micMuted or
     * remoteMuted is set, new volume reports do not redraw the indicators.
     */
    private boolean audioPanelShown = false, micPermissionFailed = false,
            noRemindAgain = false, remoteMuted = false, micMuted = false;
    /**
     * True once the game is really running: set at once for types outside 1 to 4 in
     * onRunTimeStateChanged, and by the type observers otherwise. While it is false,
     * runAfterQuickAppCheck runs the exit straight away with no retain or guide step.
     */
    boolean gameStarted = false;

    private VoiceManager voiceManager;

    /**
     * Holds the game view at index 0, then the menu overlay and the network tip above it; its top
     * margin follows the top panel and its bottom margin follows the orientation.
     */
    private FrameLayout gameRootLayout;
    /**
     * Banner area sized by showBanner; it is only made visible there.
     */
    private FrameLayout bannerContainer;
    private FrameLayout headerLayout;
    private FrameLayout gameContainer;
    private LinearLayout footerLayout;

    private View mainView, networkTipView;
    /**
     * Loading-screen labels; actionButton, actionLabel and actionIcon are shown only in the
     * failure state and hidden again when progress resumes.
     */
    private TextView actionButton, helpText, percentLabel, progressText, sizeText, actionLabel;

    private ImageView actionIcon;
    private ImageView gameIcon;
    private CustomCircleProgressBar progressBar;
    /**
     * Permission settings dialog opened by the runtime; replaced each time the runtime opens
     * settings again.
     */
    private GameAuthorityDialog settingDialog;

    /**
     * Found and shown only when gameAttribute is 5 in applyGameDisplay; showDanmakuItem and the
     * controller listener do nothing while it is null.
     */
    private DanmakuView danmakuView;
    /**
     * Worker task that fetches danmaku again after a null result; onDestroy removes it from the
     * worker queue.
     */
    private Runnable danmakuRunnable;

    /**
     * Main-thread tasks kept so they can be removed: the loading cover removal 1500 ms after a run
     * succeeds and the network tip removal 5000 ms after it is shown. onDestroy cancels both.
     */
    private Runnable removeLoadingRunnable;
    private Runnable networkTipRunnable;

    /**
     * Maps game id to the wall-clock time observeRunTimeState began watching that game.
     * onGameRunSuccess subtracts it from the current time for the reported load time; for example
     * a start of 1000 and a success at 4200 reports 3200 ms.
     */
    private ArrayMap<Integer, Long> gameStartTimes;

    /**
     * Launch parameters from parseLaunchArgument. gameType selects the observer branch, and the
     * isTypeX checks read it without a null check, so it has to be set before views load; onCreate
     * finishes the activity instead when it is null.
     */
    QuickAppArgument launchArgument;

    /**
     * Created per loaded game in onGameLoaded with the current uptime and started only when the
     * run succeeds; stopTimeRecorder and maybeShowRecommend accept it being null.
     */
    private GameTimeRecorder timeRecorder;

    /**
     * Game from the load result; null until onGameLoaded gets a pair, which is why
     * runAfterQuickAppCheck and showMoreMenu test it.
     */
    private Game game;
    /**
     * The one observer of the runtime state LiveData; observeRunTimeState creates and attaches it
     * only the first time, so a second load does not add another observer.
     */
    private Observer<RunTimeGameState> runTimeStateObserver;
    /**
     * Last type-specific observer registered with observeForever. It is not tied to the lifecycle,
     * so onDestroy removes it from GameLoader's state data by this reference.
     */
    private Observer<VoiceStateInfo> loadStateObserver;

    /**
     * Set when a voice game loses window focus; on regaining focus the mic and the opponent's
     * stream are turned back on only when this is set.
     */
    private boolean pausedByFocus = false;

    /**
     * In-game menu overlay inflated in addGameOverlay; holds the more and exit buttons, the audio
     * views and the play-now tip, and stays null until a run succeeds.
     */
    private View playNowView;

    /**
     * Closes the audio control panel and picks the indicator to show. Both muted, or only the
     * opponent muted, shows the speaker-off icon; only the mic muted shows the mic-off icon;
     * neither muted replays the last volume report so the indicator matches current speech.
     */
    private void exitAudioPanel() {
        hideAudioControls();
        audioPanelShown = false;
        if (micMuted && remoteMuted) {
            showAudioBlockedIcons();
        } else if (micMuted) {
            micStatusIcon.setVisibility(View.VISIBLE);
            audioTipView.setVisibility(View.VISIBLE);
            audioTipIcon.setVisibility(View.VISIBLE);
            audioTipIcon.setImageResource(R.drawable.ic_mic_off);
        } else if (remoteMuted) {
            showAudioBlockedIcons();
        } else {
            updateAudioStatus(myAudioInfo, audioInfoList);
        }
        VoiceStat.reportClick(this, "Audio1V1", "Back");
    }

    /**
     * Called by the runtime's onGameHandleCreated before its onSuccess. The game view goes in at
     * index 0 so the overlay and tips added later draw above it. The three permission listeners
     * are fields so onDestroy can drop them, and the CustomCommandHandler built here, with the
     * game and launchArgument.exprId, is what the type observers use to run scripts in the game.
     */
    private void attachGameHandle(CocosGameHandle gameHandle) {
        this.gameHandle = gameHandle;
        View gameView = gameHandle.getGameView();
        gameRootLayout.addView(gameView, 0);
        // Type 1 games also get the top panel, which showLaunchPanel shows after a 1500 ms delay.
        if (isTypeOne()) {
            showLaunchPanel();
        }
        gameHandle.setGameOpenSettingDialogListener(gameSettingListener);
        gameHandle.setGameQueryPermissionDialogListener(queryPermissionListener);
        gameHandle.setGameOpenSysPermTipDialogListener(sysPermissionListener);
        this.customCommandHandler = new CustomCommandHandler(this, gameHandle, this.game, launchArgument.exprId);
        gameHandle.setCustomCommandListener(customCommandHandler);
    }

    /**
     * Reacts to navigation actions from GameRunViewModel. Exit runs the finish action and then may
     * open the main page depending on the caller. Close only closes the fragment whose class is
     * action.target, and CloseAndExit closes it and also runs the finish action. Any other action
     * does nothing.
     */
    private void handleNavigationAction(final Runnable finish, RuntimeAction action) {
        String navigation = action.action;
        if ("Exit".equals(navigation)) {
            finish.run();
            // getCallingPage swaps a GameRecommend source for launchArgument.originSource, so the
            // checks below compare the page the user came from.
            String pageName = getCallingPage();
            // A null caller or one of these entry prefixes returns to the game center tab; for
            // example a caller named "shortcut_home" matches the last prefix.
            if (pageName == null ||
                    pageName.startsWith("zeroscreen") ||
                    pageName.startsWith("AZ") ||
                    pageName.startsWith("Discovery") ||
                    pageName.startsWith("launcher2") ||
                    pageName.startsWith("shortcut")) {
                Intent intent = this.getIntent();
                // The return is skipped only when the intent has extra.back.target set to an empty
                // value; a missing extra or any non-empty value still opens the main page.
                if (!(intent.hasExtra("extra.back.target")
                        && TextUtils.isEmpty(intent.getStringExtra("extra.back.target")))) {
                    Router.Launcher statDispatcher = new Router.Launcher(this);
                    CEvent event = StatisticsManager.getInstance()
                            .newEvent()
                            .from(this)
                            .target("Backend")
                            .action("Back")
                            .build();
                    // Opens the app's own scheme with authority main and tab=gameCenter, carrying
                    // the Back statistics event.
                    statDispatcher.withEvent(event).openUri(new Uri.Builder()
                            .scheme(AppContext.getScheme())
                            .authority("main")
                            .appendQueryParameter("tab", "gameCenter")
                            .build());
                }
            } else if ("ListActivity".equals(pageName)) {
                // The list page is already below this one, so finishing is enough.
            } else {
                // Here the caller is a named page outside the list. A GameRecommend source still
                // returns to the main page, because getCallingPage then gave launchArgument.originSource
                // instead.
                if ("GameRecommend".equals(getSourceElementValue())) {
                    // Same Back event as above, but the main page opens without a tab parameter.
                    Router.Launcher statDispatcher = new Router.Launcher(this);
                    CEvent event = StatisticsManager.getInstance()
                            .newEvent()
                            .from(this)
                            .target("Backend")
                            .action("Back")
                            .build();
                    statDispatcher.withEvent(event).openUri(new Uri.Builder()
                            .scheme(AppContext.getScheme())
                            .authority("main")
                            .build());
                }
            }
            // Exit is fully handled here, so the Close checks below are not reached.
            return;
        }
        if ("Close".equals(navigation)) {
            closeFragmentOfType(action.target);
            return;
        }
        if ("CloseAndExit".equals(navigation)) {
            closeFragmentOfType(action.target);
            finish.run();
        }

    }

    /**
     * Runs on the runtime's onSuccess. It reports the load time, starts the play-time recorder,
     * swaps the loading layout for the in-game overlay, removes the loading cover after 1500 ms
     * and starts watching the network.
     */
    private void onGameRunSuccess(Game game) {
        // -1 marks an unknown start time and is reported as a null duration rather than as a
        // number.
        long startTime = -1;
        if (gameStartTimes != null) {
            Long time = gameStartTimes.get(game.id);
            if (time != null) {
                startTime = System.currentTimeMillis() - time;
            }
        }
        reportLoadResult(true, game.id, null, startTime == -1 ? null : startTime);
        timeRecorder.start(this);
        mainView.setVisibility(View.GONE);
        addGameOverlay(game);
        // Any cover removal still pending is cancelled first, so only one is queued and the field
        // always names the live task that onDestroy cancels.
        if (this.removeLoadingRunnable != null) {
            ThreadUtils.removeCallbacks(removeLoadingRunnable);
        }
        ThreadUtils.postDelayed(this.removeLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                gameContainer.removeView(loadingView);
            }
        }, 1500);
        observeNetworkChange(this);
    }

    /**
     * Gate in front of every checked exit. Before a game exists or is started, the runnable runs
     * at once. After that verifyType decides: empty or "0" runs it, any other value goes to
     * routeByVerifyType, and without a launch argument the retain check in checkGameOwnership
     * decides.
     */
    private void runAfterQuickAppCheck(Runnable runnable) {
        if (game == null || !gameStarted) {
            runnable.run();
            return;
        }
        if (this.launchArgument != null) {
            String verify = launchArgument.verifyType;
            if (TextUtils.isEmpty(verify) || "0".equals(verify)) {
                runnable.run();
            } else {
                routeByVerifyType(runnable, verify);
            }
        } else {
            checkGameOwnership(runnable);
        }
    }

    /**
     * Reads the launch argument stored under key.data and returns null for a null bundle or a
     * missing entry. onSaveInstanceState writes under the same key, so a recreated activity gets
     * its argument back.
     */
    public static QuickAppArgument argumentFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable("key.data");
    }

    /**
     * Registers a TypeTwoStateObserver on the GameLoader state for this game and type.
     * observeForever keeps it active whatever the lifecycle state, so the reference is kept in
     * loadStateObserver for removal in onDestroy.
     */
    private void observeTypeTwoState(Game game) {
        androidx.lifecycle.ViewModelProvider vmFactory = ViewModels.of(this);
        GameLoader loader = vmFactory.get(GameLoader.class);
        LiveData<VoiceStateInfo> lifecycleData = loader.loadState(launchArgument.gameType, game);
        Observer<VoiceStateInfo> lifecycleObserver = new TypeTwoStateObserver(this, loader, game);
        loadStateObserver = lifecycleObserver;
        lifecycleData.observeForever(lifecycleObserver);
    }

    private void parseLaunchArgument(Bundle bundle) {
        launchArgument = argumentFromBundle(bundle);
    }

    /**
     * Same registration with the type 1 observer; only one of the three observe methods runs per
     * activity because onRunTimeStateChanged launches once.
     */
    private void observeTypeOneState(Game game) {
        androidx.lifecycle.ViewModelProvider vmFactory = ViewModels.of(this);
        GameLoader loader = vmFactory.get(GameLoader.class);
        LiveData<VoiceStateInfo> lifecycleData = loader.loadState(launchArgument.gameType, game);
        Observer<VoiceStateInfo> lifecycleObserver = new TypeOneStateObserver(this, loader, game);
        loadStateObserver = lifecycleObserver;
        lifecycleData.observeForever(lifecycleObserver);
    }

    /**
     * Loads play-now suggestions from PlayNowViewModel, telling it whether any network type is
     * present (-1 is treated as none). The first game and the rest are converted to tables and
     * passed to the play-now observer; a null result is ignored.
     */
    private void observeAudioPermission() {
        boolean networkAvailable = NetworkMonitor.getNetType() != -1;
        ViewModels.of(this)
                .get(PlayNowViewModel.class)
                .loadPlayNow(networkAvailable)
                .observe(this, games -> {
                    if (games != null) {
                        getPlayNowObserver().onChanged(new Pair<>(PlayNowActivity.toTable(games.first),
                                PlayNowActivity.toTables(games.second)));
                    }
                });
    }

    /**
     * Used for both type 3 and type 4 games, which share TypeThreeStateObserver.
     */
    private void observeTypeThreeState(Game game) {
        androidx.lifecycle.ViewModelProvider vmFactory = ViewModels.of(this);
        GameLoader loader = vmFactory.get(GameLoader.class);
        LiveData<VoiceStateInfo> lifecycle = loader.loadState(launchArgument.gameType, game);
        Observer<VoiceStateInfo> lifecycleObserver = new TypeThreeStateObserver(this, loader, game);
        loadStateObserver = lifecycleObserver;
        lifecycle.observeForever(lifecycleObserver);
    }

    /**
     * Shows the voice animation from an asset JSON and image folder, plays it, and hides it again
     * when it ends. Earlier listeners are removed before one is added, so repeated calls leave a
     * single hide listener.
     */
    private void playLottieAnimation(String jsonPath, String imagePath) {
        voiceAnimationView.setVisibility(View.VISIBLE);
        voiceAnimationView.setImageAssetsFolder(imagePath);
        voiceAnimationView.setAnimation(jsonPath);
        voiceAnimationView.playAnimation();
        voiceAnimationView.removeAllAnimatorListeners();
        voiceAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                voiceAnimationView.cancelAnimation();
                voiceAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Asks the runtime to exit the game by its appId and finishes when the runtime answers. If the
     * runtime, the info or the appId is missing, it stops the recorder and finishes at once. On a
     * runtime failure it finishes the whole task with finishAffinity, ignoring any exception from
     * that call, and drops the game handle.
     */
    private void exitGame() {
        CocosGameRuntime runtime = RuntimeManager.getRuntime();
        if (runtime != null) {
            GameRuntimeInfo info = this.gameInfo;
            if (info != null) {
                String runtimeId = info.appId;
                if (runtimeId != null) {
                    runtime.exitGame(runtimeId, new CocosGameRuntime.GameExitListener() {
                        @Override
                        public void onFailure(Throwable e) {
                            stopTimeRecorder();
                            try {
                                finishAffinity();
                            } catch (Exception ignored) {

                            }
                            gameHandle = null;
                        }

                        @Override
                        public void onSuccess() {
                            stopTimeRecorder();
                            finish();
                        }
                    });
                    return;
                }
            }
        }
        stopTimeRecorder();
        finish();
    }

    /**
     * Stops play-time recording and sends the duration broadcast; does nothing before onGameLoaded
     * has created a recorder.
     */
    private void stopTimeRecorder() {
        if (timeRecorder != null) {
            timeRecorder.stop(this);
            sendGameTryingBroadcast();
        }
    }

    /**
     * Used by the overlay exit button, the Back key and event 32 in the type observers; the exit
     * checks run before finishRunnable.
     */
    final void requestExit() {
        runAfterQuickAppCheck(finishRunnable);
    }

    /**
     * Turns local audio capture on the RTC engine off or on, with the mic icon and micMuted kept
     * in step, and reports the switch. It does nothing while there is no voice manager or engine.
     */
    private void toggleMic() {
        if (voiceManager == null) {
            return;
        }
        RtcEngine engine = voiceManager.rtcEngine;
        if (engine == null) {
            return;
        }
        if (!micMuted) {
            engine.enableLocalAudio(false);
            micMuted = true;
            micToggleButton.setImageResource(R.drawable.ic_mic_off);
            VoiceStat.reportSwitch(this, "mic1v1", "Close");
        } else {
            engine.enableLocalAudio(true);
            micMuted = false;
            micToggleButton.setImageResource(R.drawable.ic_mic_on);
            VoiceStat.reportSwitch(this, "mic1v1", "On");
        }
    }

    /**
     * Retry path for the failure buttons; it starts a new launch and does not observe the returned
     * data here.
     */
    private void requestGameLaunch() {
        ViewModels.of(this)
                .get(GameLaunchViewModel.class)
                .launch(launchArgument);
    }

    /**
     * Mutes or unmutes the opponent's stream by remoteUserId, keeping the speaker icon and
     * remoteMuted in step; it does nothing without a voice manager or engine.
     */
    private void toggleVoice() {
        if (voiceManager == null) {
            return;
        }
        RtcEngine engine = voiceManager.rtcEngine;
        if (engine == null) {
            return;
        }
        if (!remoteMuted) {
            engine.muteRemoteAudioStream(remoteUserId, true);
            voiceToggleButton.setImageResource(R.drawable.ic_speaker_off);
            remoteMuted = true;
            VoiceStat.reportSwitch(this, "voice1v1", "Close");
        } else {
            engine.muteRemoteAudioStream(remoteUserId, false);
            voiceToggleButton.setImageResource(R.drawable.ic_speaker_on);
            remoteMuted = false;
            VoiceStat.reportSwitch(this, "voice1v1", "On");
        }
    }

    /**
     * Closes the fragment registered under the class's canonical name and returns
     * FragmentSwitcher's answer; dispatchKeyEvent uses that answer to decide whether Back was
     * consumed.
     */
    final boolean closeFragmentOfType(Class<?> type) {
        FragmentSwitcher mgr = FragmentSwitcher.Companion.getInstance();
        return mgr.close(this, type.getCanonicalName());
    }

    /**
     * Result of the launch request. Null means the load failed: with no network it reports that
     * and shows a retry, otherwise it reports a missing resource and shows a toast. A pair stores
     * the info and game, creates the recorder, applies the game's icon, name and orientation,
     * starts watching runtime state, attaches the game to GameRunViewModel and logs a browse
     * action.
     */
    private void onGameLoaded(androidx.core.util.Pair<GameRuntimeInfo, Game> data) {
        if (data == null) {
            if (NetworkMonitor.getNetType() == -1) {
                // Failures are reported under cpkId, or under 0 when the argument had none.
                reportLoadResult(false,
                        launchArgument.cpkId == null ? 0 : launchArgument.cpkId,
                        "network unavailable",
                        null);
                showLoadFailure(view -> requestGameLaunch());
            } else {
                reportLoadResult(false,
                        launchArgument.cpkId == null ? 0 : launchArgument.cpkId,
                        "resource is not found",
                        null);
                ToastUtils.show(this.getApplicationContext(),
                        R.string.game_not_found,
                        Toast.LENGTH_LONG);
            }
            return;
        }

        gameInfo = data.first;
        mainView.setVisibility(View.VISIBLE);
        game = data.second;
        // The recorder is tied to the calling page and the current uptime; it starts counting only
        // in onGameRunSuccess.
        timeRecorder = new GameTimeRecorder(game.id, getCallingPage(), ThreadUtils.uptime());
        applyGameDisplay(data.second);
        observeRunTimeState(data.second);
        if (game != null) {
            ViewModels.of(this)
                    .get(GameRunViewModel.class)
                    .attach(game, timeRecorder);
            ActionRecord event = new ActionRecord.Builder("browse")
                    .setStartTime(System.currentTimeMillis())
                    .setActionId("QuickApp")
                    .setType(2)
                    .setGameId(game.id)
                    .build();
            GamePlayHelper.reportEventAsync(event, true);
        }
    }

    /**
     * Resets the top panel and closes the matching, match success, round result, match result and
     * challenge result fragments; initViews calls it for a clean start and onDestroy calls it on
     * the way out.
     */
    private void closeAllFragments() {
        resetLayout();
        closeFragmentOfType(MatchingFragment.class);
        closeFragmentOfType(MatchSuccessFragment.class);
        closeFragmentOfType(RoundResultFragment.class);
        closeFragmentOfType(MatchResultFragment.class);
        closeFragmentOfType(ChallengeResultFragment.class);
    }

    /**
     * Restores normal audio at the end of a round. Icons muted by the user are set back to on,
     * every audio view and control is hidden, the channel is left, and the engine stream or
     * capture that this activity muted is enabled again before the three flags clear.
     */
    final void resetAudioState() {
        if (micMuted) {
            micToggleButton.setImageResource(R.drawable.ic_mic_on);
        }
        if (remoteMuted) {
            voiceToggleButton.setImageResource(R.drawable.ic_speaker_on);
        }
        hideAudioViews();
        hideAudioControls();
        if (voiceManager != null) {
            voiceManager.leaveChannel();
            RtcEngine engine = voiceManager.rtcEngine;
            if (engine == null) {
                return;
            }
            if (remoteMuted) {
                engine.muteRemoteAudioStream(remoteUserId, false);
            }
            if (micMuted) {
                engine.enableLocalAudio(true);
            }
        }
        remoteMuted = false;
        micMuted = false;
        audioPanelShown = false;
    }

    /**
     * Shared finish action for requestExit and the navigation observer: exit the game, then run
     * the back target handling.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            exitGame();
            handleBackTarget();
        }
    };

    /**
     * Minimal holder context used by showDanmakuItem: the activity as ViewContext, a changer that
     * ignores item changes, and no shared view pool.
     */
    private final IVHContext viewHolderContext = new IVHContext() {

        @Override
        public ViewContext getContext() {
            return GameActivity.this;
        }

        @Override
        public IChanger getChanger() {
            return new IChanger() {
                @Override
                public void changeItem(int position, Object payload) {
                }
            };
        }

        @Override
        public RecyclerView.RecycledViewPool getRecycledViewPool() {
            return null;
        }
    };
    /**
     * Shows the game's permission settings in a GameAuthorityDialog. Dismissing the dialog calls
     * settingHandle.finish so the runtime learns settings are closed; later permission changes are
     * pushed into the same dialog.
     */
    CocosGameHandle.GameOpenSettingDialogListener gameSettingListener =
            new CocosGameHandle.GameOpenSettingDialogListener() {
                @Override
                public void onSettingDialogOpen(
                        CocosGameHandle.GameAuthoritySettingHandle settingHandle,
                        Map<CocosGameHandle.Permission, Boolean> permissionMap) {
                    settingDialog = new GameAuthorityDialog(GameActivity.this, settingHandle);
                    settingDialog.setPermissions(permissionMap);
                    settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            settingHandle.finish();
                        }
                    });
                    settingDialog.show();
                }

                @Override
                public void onPermissionChanged(CocosGameHandle.Permission permission, boolean b) {
                    settingDialog.updatePermission(permission, b);
                }
            };
    /**
     * Asks the user about one game permission in a dialog that Back cannot cancel, so it only
     * closes through Allow or Deny, and each choice is passed back through handleGamePermission.
     */
    CocosGameHandle.GameQueryPermissionDialogListener queryPermissionListener =
            new CocosGameHandle.GameQueryPermissionDialogListener() {
                @Override
                public void onAuthDialogShow(
                        CocosGameHandle.GameAuthDialogHandle authDialogHandle,
                        CocosGameHandle.Permission permission) {
                    AlertDialog.Builder alertDialogBuilder =
                            new AlertDialog.Builder(GameActivity.this, 3);
                    String title = GameActivity.this.getString(R.string.permission_title);
                    String ok = GameActivity.this.getString(R.string.allow);
                    String cancel = GameActivity.this.getString(R.string.deny);
                    alertDialogBuilder.setIcon(null);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage(getPermissionMessage(permission));
                    alertDialogBuilder.setPositiveButton(
                            ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    authDialogHandle.handleGamePermission(permission, true);
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.setNegativeButton(
                            cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    authDialogHandle.handleGamePermission(permission, false);
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                }
            };
    /**
     * Same flow for the system permission tip, answered through handleSystemPermission; Back
     * cannot cancel this dialog either.
     */
    CocosGameHandle.GameOpenSysPermTipDialogListener sysPermissionListener =
            new CocosGameHandle.GameOpenSysPermTipDialogListener() {
                @Override
                public void onAuthDialogShow(
                        CocosGameHandle.GameAuthDialogHandle authDialogHandle,
                        CocosGameHandle.Permission permission) {
                    String message = GameActivity.this.getString(R.string.system_permission_tip);
                    String title = GameActivity.this.getString(R.string.permission_title);
                    String grand = GameActivity.this.getString(R.string.grant);
                    String cancel = GameActivity.this.getString(android.R.string.cancel);
                    AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this, 3);
                    builder.setIcon(null);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(grand, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            authDialogHandle.handleSystemPermission(permission, true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            authDialogHandle.handleSystemPermission(permission, false);
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            };

    /**
     * Called by the fade-out listener and by the 5000 ms timer; either may run first.
     */
    private void removeNetworkTip() {
        gameRootLayout.removeView(this.networkTipView);
    }

    /**
     * When the intent carries a non-empty actionAuthCode, sends the recorded play duration and
     * that code to VUIDBroadcastReceiver through an explicit component. Any exception, for example
     * from an intent without extras, is printed and ignored.
     */
    private void sendGameTryingBroadcast() {
        try {
            Bundle bundle = getIntent().getExtras();
            String actionAuthCode = bundle.getString("actionAuthCode");
            if (!TextUtils.isEmpty(actionAuthCode)) {
                long duration = timeRecorder.getDuration();
                Intent vuIntent = new Intent();
                vuIntent.setAction("net.calnevio.store.vuidsdk.gameTrying");
                vuIntent.setComponent(new ComponentName(this, VUIDBroadcastReceiver.class));
                vuIntent.putExtra("duration", duration);
                vuIntent.putExtra("actionAuthCode", actionAuthCode);
                this.sendBroadcast(vuIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes each navigation action from the view model to handleNavigationAction while this
     * activity is at least started, with the given finish action.
     */
    public void observeNavigation(GameRunViewModel viewModel, final Runnable finish) {
        viewModel.getNavigation().observe(this, new Observer<RuntimeAction>() {
            @Override
            public void onChanged(RuntimeAction runtimeAction) {
                handleNavigationAction(finish, runtimeAction);
            }
        });
    }

    /**
     * Runs the game in the Cocos runtime. Without a core package version it reports the failure
     * and exits. Otherwise the options carry the core version, the game version, the core key and
     * the custom JS entry; the listener attaches the handle when it is created, finishes setup on
     * success and starts danmaku when a view model was passed, and on failure reports the
     * exception text and shows a toast.
     */
    private void runGame(final Game game, DanmakuViewModel danmakuLiveData) {
        RuntimeCoreVersion runtimeCoreVersion = RuntimeManager.getCoreVersion();
        if (runtimeCoreVersion == null) {
            runtimeCoreVersion = new RuntimeCoreVersion();
        }
        if (TextUtils.isEmpty(runtimeCoreVersion.core_package_version)) {
            reportLoadResult(false, game.id, "core package version is null", null);
            exitGame();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("rt_run_opt_core_version", runtimeCoreVersion.core_package_version);
        // versionCode becomes a string by concatenation, for example 12 becomes "12".
        bundle.putString("rt_run_opt_version", game.versionCode + "");
        bundle.putString("rt_run_opt_core_secret_key", RuntimeConfig.CORE_SECRET_KEY);
        bundle.putString("rt_run_opt_custom_js_entry", "@assets/interface-interaction.js");
        RuntimeManager.getRuntime().runGame(this, gameInfo.appId, bundle,
                new CocosGameRuntime.GameRunListener() {

                    @Override
                    public void onGameHandleCreated(CocosGameHandle gameHandle) {
                        attachGameHandle(gameHandle);
                    }

                    @Override
                    public void onSuccess() {
                        onGameRunSuccess(game);
                        if (danmakuLiveData != null) {
                            observeDanmakuData(danmakuLiveData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        reportLoadResult(false,
                                game.id,
                                String.format("exception={%s}", e.fillInStackTrace().toString()),
                                null);
                        ToastUtils.show(getApplicationContext(),
                                R.string.game_run_failed,
                                Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                });
    }

    @SuppressLint("StringFormatInvalid")
    private String getPermissionMessage(CocosGameHandle.Permission permission) {
        StringBuilder message = new StringBuilder();
        switch (permission) {
            case CAMERA:
                message.append(getString(R.string.permission_camera));
                break;
            case LOCATION:
                message.append(getString(R.string.permission_location));
                break;
            case RECORD:
                message.append(getString(R.string.permission_record));
                break;
            case USER_INFO:
                message.append(getString(R.string.permission_user_info));
                break;
            case WRITE_PHOTOS_ALBUM:
                message.append(getString(R.string.permission_album));
                break;
        }
        return String.format(getString(R.string.permission_request_format), message.toString());
    }

    /**
     * Built once by getPlayNowObserver and reused for every delivery.
     */
    private Observer<Pair<PlayNowTable, List<PlayNowTable>>> playNowObserver;

    /**
     * Each delivery with a first table binds that game's icon and click, shows the tip with its
     * in-animation 5000 ms later and reports it, then hides it at 25000 ms, so the tip stays up
     * for about 20 s. A delivery with no first table changes nothing.
     */
    private Observer<Pair<PlayNowTable, List<PlayNowTable>>> getPlayNowObserver() {
        if (playNowObserver != null) {
            return playNowObserver;
        }
        return playNowObserver = new Observer<Pair<PlayNowTable, List<PlayNowTable>>>() {
            @Override
            public void onChanged(Pair<PlayNowTable, List<PlayNowTable>> data) {
                if (data.first == null) {
                    return;
                }
                playNowTable = data.first;
                final View rootView = playNowView.findViewById(R.id.play_now_tip);
                ImageView icon = playNowView.findViewById(R.id.play_now_icon);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlayNowGame(playNowTable);
                    }
                });
                Glide.with(GameActivity.this)
                        .load(playNowTable.icon)
                        .into(icon);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView != null) {
                            rootView.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(rootView.getContext(),
                                    R.anim.play_now_in);
                            rootView.startAnimation(animation);
                            StatisticsManager.getInstance().newEvent()
                                    .action("Show")
                                    .target("ChangeGame")
                                    .itemId(playNowTable.id + "")
                                    .area("Menu")
                                    .from(GameActivity.this)
                                    .report();
                        }
                    }
                }, 5000);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView != null) {
                            rootView.setVisibility(View.INVISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(rootView.getContext(),
                                    R.anim.play_now_out);
                            rootView.startAnimation(animation);
                        }
                    }
                }, 25000);
            }
        };
    }

    /**
     * Page name for routing and statistics; a GameRecommend source is replaced by
     * launchArgument.originSource, so GameRecommend with origin "Discovery" returns "Discovery".
     */
    private String getCallingPage() {
        String calledPage = getSourceElementValue();
        if ("GameRecommend".equals(calledPage)) {
            return launchArgument.originSource;
        }
        return calledPage;
    }

    /** The calling page: the value of the page element (level 15) of the calling source, or null. */
    private String getSourceElementValue() {
        Event event = this.getIntent().getParcelableExtra("extra.calling.source");
        Element element = event == null ? null : event.findElement(15);
        return element == null ? null : element.value;
    }

    /**
     * Names the recents task after the game, loads its icon, applies and saves its orientation,
     * and shows the danmaku view only when gameAttribute is 5.
     */
    private void applyGameDisplay(Game game) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setTaskDescription(new ActivityManager.TaskDescription(game.name));
        }
        Glide.with(this)
                .load(game.iconPictureLink)
                .into(gameIcon);
        applyOrientation(game.orientation, true);
        if (5 == game.gameAttribute) {
            danmakuView = findViewById(R.id.danmaku_view);
            danmakuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The intent is replaced whenever it carries a launch argument, but the argument is parsed
     * again only for a different game: a matching cpkId or a matching package keeps the current
     * one.
     */
    private void handleNewArgument(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        QuickAppArgument trigger = intent.getParcelableExtra("key.data");
        if (trigger == null) {
            return;
        }
        setIntent(intent);
        QuickAppArgument origin = launchArgument;
        if (origin != null) {
            Integer sId = origin.cpkId;
            if (sId != null && sId.equals(trigger.cpkId)) {
                return;
            }
            String sPkg = launchArgument.packageName;
            if (sPkg != null && sPkg.equals(trigger.packageName)) {
                return;
            }
        }
        parseLaunchArgument(bundle);
    }

    /**
     * Reports the click and opens DanmakuMenuFragment when gameAttribute is 5 and MoreMenuFragment
     * otherwise, passing the game as a table; ignored before a game has loaded.
     */
    private void showMoreMenu(Game game) {
        if (game == null) {
            return;
        }
        StatisticsManager.getInstance()
                .newEvent()
                .action("More")
                .target("Button")
                .area("Menu")
                .from(this)
                .report();
        String canonicalName;
        if (5 == game.gameAttribute) {
            canonicalName = DanmakuMenuFragment.class.getCanonicalName();
        } else {
            canonicalName = MoreMenuFragment.class.getCanonicalName();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key.data", Game.gameToGameTable(game, null));
        FragmentSwitcher.Companion.getInstance().show(this, canonicalName, bundle, R.id.container, null);
    }

    /**
     * Hides the navigation bar in sticky immersive mode, so a swipe brings it back only for a
     * moment.
     */
    private void hideSystemUi(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Every fetch result goes to onDanmakuLoaded, which schedules another fetch when the result is
     * null.
     */
    private void observeDanmakuData(final DanmakuViewModel danmakuLiveData) {
        danmakuLiveData.fetch().observe(this, wrap -> {
            onDanmakuLoaded(danmakuLiveData, wrap);
        });
    }

    /**
     * Hides the whole audio control panel; exitAudioPanel and resetAudioState then pick which
     * status icons to show.
     */
    private void hideAudioControls() {
        audioEntryButton.setVisibility(View.GONE);
        micToggleButton.setVisibility(View.GONE);
        voiceToggleButton.setVisibility(View.GONE);
        audioCloseButton.setVisibility(View.GONE);
        extraEntryView.setVisibility(View.GONE);
        moreEntryView.setVisibility(View.GONE);
    }

    /**
     * Shows a fragment in the given container. When the shown fragment is the exit guide, the
     * screen turns to orientation 1 without saving, so launchArgument keeps the game's own
     * orientation.
     */
    final void showFragmentForResult(int container, Class<?> type, Bundle bundle) {
        FragmentSwitcher.Companion.getInstance()
                .show(this, type.getCanonicalName(), bundle, container, new FragmentSwitcher.Callback() {
                    @Override
                    public void onShown(Fragment fragment) {
                        if (fragment instanceof ExitGuideFragment) {
                            applyOrientation(1, false);
                        }
                    }

                    @Override
                    public void onClosed(Fragment fragment) {

                    }
                });
    }

    /**
     * Undoes showLaunchPanel: hides the top panel, sets the game root's top margin back to 0 px
     * and closes the top bar.
     */
    private void resetLayout() {
        View promotionView = findViewById(R.id.top_panel);
        if (promotionView != null) {
            promotionView.setVisibility(View.GONE);
        }
        if (gameRootLayout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gameRootLayout.getLayoutParams();
            params.topMargin = DisplayUtils.dpToPx(getResources(), 0.0F);
            gameRootLayout.setLayoutParams(params);
        }
        closeFragmentOfType(TopBarFragment.class);
    }

    /**
     * After 1500 ms shows the top panel, moves the game down by 80 dp (160 px at density 2),
     * closes any exit retain fragment and shows the top bar in the panel.
     */
    private void showLaunchPanel() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                int containerId = R.id.top_panel;
                findViewById(containerId).setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gameRootLayout.getLayoutParams();
                params.topMargin = DisplayUtils.dpToPx(GameActivity.this.getResources(), 80.0F);
                gameRootLayout.setLayoutParams(params);
                closeFragmentOfType(ExitRetainFragment.class);
                showFragmentForResult(containerId, TopBarFragment.class, null);
            }
        }, 1500);
    }

    /**
     * Hides the status indicators (animation, mic status, avatar and tip) but not the control
     * panel.
     */
    private void hideAudioViews() {
        voiceAnimationView.setVisibility(View.GONE);
        micStatusIcon.setVisibility(View.GONE);
        avatarIcon.setVisibility(View.GONE);
        audioTipIcon.setVisibility(View.GONE);
        audioTipView.setVisibility(View.GONE);
    }

    /**
     * Chooses the exit step from verifyType: "2" goes to the retain check, while "1" and any other
     * non-empty value show the exit guide.
     */
    private void routeByVerifyType(final Runnable runnable, String verify) {
        if (verify.isEmpty()) {
            runnable.run();
            return;
        }
        if ("1".equals(verify)) {
            showPermissionFragment(runnable);
            return;
        }
        if ("2".equals(verify)) {
            checkGameOwnership(runnable);
            return;
        }
        showPermissionFragment(runnable);
    }

    /**
     * Sets up VoiceManager and follows its volume data. A report without a local entry throws
     * IllegalStateException. Reports are skipped while the panel is open or either side is muted,
     * so they don't redraw over those states; otherwise a failed or never-ask-again mic permission
     * shows the forbidden icon, and any other report goes to updateAudioStatus.
     */
    private void initAudioManager() {
        this.voiceManager = VoiceManager.getInstance();
        this.voiceManager.init(GameActivity.this);
        this.voiceManager.getVolumeData().observe(this,
                new Observer<Pair<CurAudioVolumeInfo, List<CurAudioVolumeInfo>>>() {
                    @Override
                    public void onChanged(Pair<CurAudioVolumeInfo, List<CurAudioVolumeInfo>> audioVolumeInfo) {

                        myAudioInfo = audioVolumeInfo.first;
                        audioInfoList = audioVolumeInfo.second;
                        if (myAudioInfo == null) {
                            throw new IllegalStateException(" myAudioInfo can not be null");
                        }
                        if (audioPanelShown || micMuted || remoteMuted) {
                            return;
                        }
                        micPermissionFailed = myAudioInfo.isPermissionFail;
                        noRemindAgain = myAudioInfo.noRemindAgain;
                        if (micPermissionFailed || noRemindAgain) {
                            avatarIcon.setVisibility(View.GONE);
                            micStatusIcon.setVisibility(View.VISIBLE);
                            audioTipView.setVisibility(View.VISIBLE);
                            audioTipIcon.setVisibility(View.VISIBLE);
                            audioTipIcon.setImageResource(R.drawable.ic_mic_forbidden);
                        } else {
                            updateAudioStatus(myAudioInfo, audioInfoList);
                        }
                    }
                }
        );
    }

    /**
     * Shows the matching fragment for the game id after closing the exit retain fragment, so the
     * two are never shown together.
     */
    final void showGameInfoFragment(int gameId) {
        Bundle params = new Bundle();
        params.putInt("gameId", gameId);
        closeFragmentOfType(ExitRetainFragment.class);
        showFragmentForResult(R.id.container, MatchingFragment.class, params);
    }

    /**
     * Sets up the window (immersive, navigation bar colour) and finds the loading-screen views.
     * The loading layout's top margin is the status bar height plus menu_top_margin, the same
     * offset addGameOverlay gives the in-game menu, so the two line up.
     */
    private void initViews() {
        Window window = getWindow();
        hideSystemUi(window);
        WindowUtils.setupWindow(window);
        window.setNavigationBarColor(0xFF121212);
        bannerContainer = findViewById(R.id.banner_container);
        headerLayout = findViewById(R.id.loading_header);
        footerLayout = findViewById(R.id.loading_footer);
        View backButton = findViewById(R.id.more);
        backButton.setOnClickListener(this);
        View exitButton = findViewById(R.id.exit);
        exitButton.setOnClickListener(this);
        mainView = findViewById(R.id.loading_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        params.topMargin = DisplayUtils.getStatusBarHeight(getApplicationContext()) + this.getResources().getDimensionPixelSize(
                R.dimen.menu_top_margin);
        mainView.setLayoutParams(params);

        helpText = findViewById(R.id.more_games);
        gameContainer = findViewById(R.id.container);
        gameIcon = findViewById(R.id.game_icon);
        progressText = findViewById(R.id.progress_text);
        // The spacer takes the status bar height so content below it starts under the status bar.
        findViewById(R.id.status_bar_space).getLayoutParams().height =
                DisplayUtils.getStatusBarHeight(getApplicationContext());
        progressBar = findViewById(R.id.progress_bar);
        loadingView = findViewById(R.id.loading_cover);

        actionIcon = findViewById(R.id.load_state_icon);
        sizeText = findViewById(R.id.size_text);

        actionButton = findViewById(R.id.retry);
        actionLabel = findViewById(R.id.load_state_text);
        percentLabel = findViewById(R.id.percent);

        gameRootLayout = findViewById(R.id.game_root);

        // Starts from a clean fragment and top-panel state.
        closeAllFragments();
    }

    /**
     * Shows the exit guide with the launch argument, then checks whether the feedback fragment
     * should also be shown.
     */
    private void showPermissionFragment(final Runnable runnable) {
        Bundle argument = new Bundle();
        argument.putParcelable("key.data", launchArgument);
        showFragmentForResult(R.id.container, ExitGuideFragment.class, argument);
        maybeShowRecommend();
    }

    /**
     * True only for gameType 2; a null type matches none of the type checks.
     */
    private boolean isTypeTwo() {
        Integer type = launchArgument.gameType;
        return type != null && type == 2;
    }

    /**
     * Inflates the tip once and adds it again on each call, detaching it from any old parent
     * first. The retry button fades in over 500 ms; tapping it opens Wi-Fi settings and fades out
     * before the tip is removed. The tip is also removed after 5000 ms.
     */
    private void showNetworkTip() {
        if (networkTipView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            networkTipView = inflater.inflate(R.layout.layout_network_tip, null);
        } else if (networkTipView.getParent() != null) {
            ViewGroup parent = (ViewGroup) networkTipView.getParent();
            parent.removeView(networkTipView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        View retryButton = networkTipView.findViewById(R.id.network_tip);
        // Cancelling a running fade first keeps an old fade-out from removing the tip that is
        // being shown now.
        ViewCompat.animate(retryButton).cancel();
        retryButton.setAlpha(0);
        gameRootLayout.addView(this.networkTipView, params);
        ViewCompat.animate(retryButton).alpha(1).setDuration(500).start();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                ViewCompat.animate(retryButton).cancel();
                ViewCompat.animate(retryButton).alpha(0).setDuration(500).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {
                        removeNetworkTip();
                    }

                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        removeNetworkTip();
                    }
                }).start();
            }
        });
        // The field keeps the last timer so onDestroy can cancel it; an earlier timer is not
        // cancelled here.
        ThreadUtils.postDelayed(
                this.networkTipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        removeNetworkTip();
                    }
                }, 5000);
    }

    /**
     * True only for gameType 1, which also gets the top panel and the voice overlay.
     */
    private boolean isTypeOne() {
        Integer type = launchArgument.gameType;
        return type != null && type == 1;
    }

    /**
     * Opens game details for a positive id and closes the danmaku menu once the details are shown;
     * ids of 0 or below are ignored.
     */
    private void showRewardFragment(int gameId) {
        if (gameId <= 0) {
            return;
        }
        Bundle argument = new Bundle();
        argument.putInt("key.data", gameId);
        FragmentSwitcher.Companion.getInstance().show(GameActivity.this, GameDetailFragment.class.getCanonicalName(),
                argument, R.id.container, new FragmentSwitcher.Callback() {
                    @Override
                    public void onShown(Fragment fragment) {
                        closeFragmentOfType(DanmakuMenuFragment.class);
                    }

                    @Override
                    public void onClosed(Fragment fragment) {

                    }
                });
    }

    /**
     * Type 4 shares the type 3 observer in onRunTimeStateChanged.
     */
    private boolean isTypeFour() {
        Integer type = launchArgument.gameType;
        return type != null && type == 4;
    }

    /**
     * Asks GameRunViewModel whether to keep the user: true shows the exit retain fragment instead
     * of leaving, false runs the exit.
     */
    private void checkGameOwnership(final Runnable runnable) {
        ViewModels.of(this)
                .get(GameRunViewModel.class)
                .checkExitRetain(game.id, game.type)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            showFragmentForResult(R.id.container, ExitRetainFragment.class, null);
                        } else {
                            runnable.run();
                        }
                    }
                });
    }

    private boolean isTypeThree() {
        Integer type = launchArgument.gameType;
        return type != null && type == 3;
    }

    /**
     * Puts the progress area into its error state. The texts and icon depend on whether any
     * network is present and, with a network, on whether the launch view model saw a server error;
     * the retry button gets the given action.
     */
    private void showLoadFailure(View.OnClickListener action) {
        if (NetworkMonitor.getNetType() == -1) {
            progressText.setText(R.string.network_unavailable);
            actionLabel.setText(R.string.check_network);
        } else {
            progressText.setText(R.string.load_failed);
            if (ViewModels.of(this)
                    .get(GameLaunchViewModel.class)
                    .isServerError()) {
                int textId = R.string.load_failed_retry;
                actionLabel.setText(textId);

            } else {
                actionLabel.setText(R.string.load_failed);
            }
        }
        percentLabel.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionLabel.setVisibility(View.VISIBLE);
        actionIcon.setVisibility(View.VISIBLE);
        if (NetworkMonitor.getNetType() == -1) {
            actionIcon.setImageResource(R.mipmap.ic_no_network);
        } else {
            actionIcon.setImageResource(R.mipmap.ic_load_error);
        }
        actionButton.setOnClickListener(action);
    }

    /**
     * True while the platform's automated UI tester drives the app; onCreate then finishes at
     * once.
     */
    private static boolean isMonkeyRun() {
        return ActivityManager.isUserAMonkey();
    }

    /**
     * Speaker-off indicator used when the opponent is muted.
     */
    private void showAudioBlockedIcons() {
        micStatusIcon.setVisibility(View.VISIBLE);
        audioTipView.setVisibility(View.VISIBLE);
        audioTipIcon.setVisibility(View.VISIBLE);
        audioTipIcon.setImageResource(R.drawable.ic_speaker_off);
    }

    /**
     * True for game types 1 to 5; only those make loadGameData prepare PlayViewModel.
     */
    private boolean isSpecialType() {
        return isTypeTwo() || isTypeOne() || isTypeFour() || isTypeThree() || isTypeFive();
    }

    /**
     * Runs the resume script through the command handler; success tells the loader the game
     * resumed and failure calls this method again. Without a command handler the game exits.
     */
    final void resumeGameRun(final GameLoader gameLoader) {
        if (customCommandHandler != null) {
            customCommandHandler.resumeGame(new CocosGameHandle.GameRunScriptListener() {
                @Override
                public void onSuccess(String s, Bundle bundle) {
                    gameLoader.notifyResumed();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    resumeGameRun(gameLoader);
                }
            });
        } else {
            exitGame();
        }
    }

    /**
     * True when the launch argument carries a web page; only then are play-now suggestions loaded.
     */
    private boolean hasWebPage() {
        if (launchArgument == null) {
            return false;
        }
        return launchArgument.webPage != null;
    }

    /**
     * Reports the click, opens the chosen mini-game through the router with playNow=1 and
     * closepopup=0, and finishes this activity 1000 ms later; a null game is only logged.
     */
    private void openPlayNowGame(final PlayNowTable data) {
        if (data == null) {
            Log.i("playnow", "play game is null ");
            return;
        }
        Router.Launcher statDispatcher = new Router.Launcher(this);
        CEvent event = StatisticsManager.getInstance()
                .newEvent()
                .action("Item")
                .target("ChangeGame")
                .itemId(playNowTable.id + "")
                .area("Menu")
                .from(this)
                .report();
        Uri uri = new Uri.Builder()
                .scheme(AppContext.getScheme())
                .authority("smallGame")
                .appendQueryParameter("id", data.id + "")
                .appendQueryParameter("closepopup", "0")
                .appendQueryParameter("playNow", "1")
                .build();
        statDispatcher.withEvent(event).openUri(uri);
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    private boolean isTypeFive() {
        Integer type = launchArgument.gameType;
        return type != null && type == 5;
    }

    /**
     * One realtime Load event per outcome, with the game id as item id; message and duration may
     * be null.
     */
    private void reportLoadResult(boolean success, int appId, String message, Long duration) {
        StatisticsManager.getInstance()
                .newEvent()
                .action("Load")
                .result(success ? "Success" : "Fail")
                .target("QuickApp")
                .itemId(String.valueOf(appId))
                .message(message)
                .setDuration(duration)
                .realtime(true)
                .from(this)
                .report();
    }

    /**
     * Unlike the prefix checks in handleNavigationAction, this matches "zeroscreen" or "MiniLobby"
     * anywhere in the caller, so "myzeroscreen" also counts.
     */
    private boolean isFromZeroscreen() {
        String caller = getCallingPage();
        return caller != null && (caller.contains("zeroscreen") || caller.contains("MiniLobby"));
    }

    /**
     * Checks for feedback only when there is no recorder yet or more than 30000 ms separate the
     * current time from the recorder's start; a true answer shows FeedbackFragment with the game
     * as a table.
     */
    private void maybeShowRecommend() {
        if (timeRecorder == null ||
                (System.currentTimeMillis() - timeRecorder.getStartTime()
                        > 30000L)) {
            GameRunViewModel gameViewModel = ViewModels.of(this)
                    .get(GameRunViewModel.class);
            gameViewModel.checkFeedback(game.id, game.name,
                    getSourceElementValue())
                    .observe(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean result) {
                            if (result) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("key.data",
                                        Game.gameToGameTable(game, null));
                                showFragmentForResult(R.id.container, FeedbackFragment.class,
                                        bundle);
                            }
                        }
                    });
        }
    }

    /**
     * Joins the 1v1 voice channel for a match. Devices reporting armeabi, x86 or x86_64 are
     * skipped, as is a state missing either player. The opponent's id and avatar and the local id,
     * avatar and token are stored for the audio controls and for joining again.
     */
    final void applyVoiceData(VoiceStateInfo voiceState) {
        String abi = AbiUtils.getAbi();
        if (TextUtils.equals("armeabi", abi) ||
                TextUtils.equals("x86_64", abi) ||
                TextUtils.equals("x86", abi)) {
            return;
        }
        Game1v1Player remote = voiceState.opponent;
        Game1v1Player local = voiceState.player;
        if (remote == null || local == null) {
            return;
        }
        remoteAvatar = remote.avatar;
        remoteUserId = remote.userId;
        localAvatar = local.avatar;
        channelName = voiceState.channel;
        localVoiceToken = local.voiceToken;
        localUserId = local.userId;

        initAudioManager();
        voiceManager.joinChannel(GameActivity.this, channelName,
                localVoiceToken, localUserId);
    }

    /**
     * Reports the click with the item's game id and opens that game's details in the main
     * container.
     */
    private void onDanmakuItemClick(WrapData data, View view) {
        int gameId = ((DanmakuItem) data.data).gameId;
        StatisticsManager.getInstance()
                .newEvent()
                .from(this)
                .action("Item")
                .target("DanmakuItem")
                .area("Danmaku")
                .relatedId(String.valueOf(gameId))
                .report();
        Bundle argument = new Bundle();
        argument.putInt("key.data", gameId);
        FragmentSwitcher.Companion.getInstance()
                .show(GameActivity.this,
                        GameDetailFragment.class.getCanonicalName(),
                        argument, R.id.container, null);
    }

    /**
     * Retry for the no-network failure; starts a new launch.
     */
    private void onNetworkRetry(View view) {
        requestGameLaunch();
    }

    /**
     * Retry for a failed runtime state; starts a new launch.
     */
    private void onLaunchRetry(View view) {
        requestGameLaunch();
    }

    /**
     * Drives the loading screen from runtime state. The size label is cleared at process 30 or 45
     * and shows game.size otherwise. With no network outside those two steps the network failure
     * is shown; a state of 1 shows the load failure with retry; otherwise the progress is shown.
     * Process 45 starts the game once.
     */
    private void onRunTimeStateChanged(final Game game,
                                       final DanmakuViewModel danmakuLiveData,
                                       RunTimeGameState runTimeGameState) {
        int process = runTimeGameState.process;
        // progress is truncated to an int, so 57.9 shows as 57.
        int progress = (int) runTimeGameState.progress;
        progressBar.setProgress(progress);
        if (process == 30 || process == 45) {
            sizeText.setText("");
        } else {
            if (!TextUtils.isEmpty(game.size)) {
                sizeText.setText(getString(R.string.game_size_format, game.size));
            }
        }
        if (NetworkMonitor.getNetType() == -1 &&
                process != 30 &&
                process != 45) {
            // State 1 with no network is reported with both causes before the network failure is
            // shown.
            if (1 == runTimeGameState.state) {
                reportLoadResult(false,
                        game.id,
                        "network unavailable and resource is not found",
                        null);
            }
            showLoadFailure(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNetworkRetry(v);
                }
            });
        } else {
            if (1 == runTimeGameState.state) {
                reportLoadResult(false,
                        game.id,
                        "RunTime state is failed",
                        null);
                showLoadFailure(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLaunchRetry(v);
                    }
                });
            } else {
                progressText.setText(progress + "");
                percentLabel.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                actionLabel.setVisibility(View.GONE);
                actionIcon.setVisibility(View.GONE);
            }
        }
        // gameLaunched makes this branch run once even when process 45 arrives again.
        if (process == 45 &&
                !this.gameLaunched) {
            this.gameLaunched = true;
            // Types 1 to 4 wait for their observer to set gameStarted; any other type counts as
            // started as soon as the run begins.
            if (isTypeOne()) {
                observeTypeOneState(game);
            } else if (isTypeTwo()) {
                observeTypeTwoState(game);
            } else if (isTypeFour() || isTypeThree()) {
                observeTypeThreeState(game);
            } else {
                this.gameStarted = true;
            }
            // A synchronous exception from runGame is reported with its text and closes the
            // activity.
            try {
                runGame(game, danmakuLiveData);
            } catch (Exception ex) {
                ex.printStackTrace();
                reportLoadResult(false, game.id,
                        String.format(
                                "exception={%s}", ex.fillInStackTrace().toString()), null);
                finish();
            }

        }
    }

    /**
     * Guards the one-time launch in onRunTimeStateChanged.
     */
    private boolean gameLaunched = false;

    /**
     * JS data result for gameAttribute 5: null is ignored, otherwise game details open and the
     * item is pushed into the danmaku view.
     */
    private void onRewardReceived(int gameId, WrapData data) {
        if (data == null) {
            return;
        }
        showRewardFragment(gameId);
        showDanmakuItem(data);
    }

    /**
     * A null result schedules another fetch on the worker after 60 s, kept in danmakuRunnable for
     * onDestroy. Otherwise the items are copied into a queue with the show count and played by a
     * DanmakuController: each item resumes the view and is shown, finishing tells the view model,
     * and a pause pauses the view.
     */
    private void onDanmakuLoaded(final DanmakuViewModel danmakuLiveData,
                                 DanmakuInfoWrap danmakuInfoWrap) {
        if (danmakuInfoWrap == null) {
            ThreadUtils.postDelayedOnWorker(
                    danmakuRunnable = new Runnable() {
                        @Override
                        public void run() {
                            danmakuLiveData.fetch();
                        }
                    }, 60 * 1000);
            return;
        }

        DanmakuQueue danmakuInfo = new DanmakuQueue();
        danmakuInfo.items = new LinkedList<>(danmakuInfoWrap.mWrapData);
        danmakuInfo.showTimes = danmakuInfoWrap.showTimes;
        DanmakuController controller = new DanmakuController(this);
        androidx.core.util.Pair<DanmakuQueue, DanmakuController.Listener> param = new androidx.core.util.Pair<>(
                danmakuInfo, new DanmakuController.Listener() {

            @Override
            public void onItem(WrapData<DanmakuItem> wrap) {
                if (danmakuView == null || wrap == null) {
                    return;
                }
                danmakuView.resume();
                showDanmakuItem(wrap);
            }

            @Override
            public void onFinished() {
                danmakuLiveData.onShowFinished();
            }

            @Override
            public void onPause() {
                if (danmakuView != null) {
                    danmakuView.pause();
                }
            }
        }
        );
        controller.start(param);
    }

    /**
     * Records when watching began for the load time in onGameRunSuccess, sets up danmaku for
     * gameAttribute 5, and subscribes to the runtime state only the first time; later calls only
     * refresh the start time and the danmaku setup.
     */
    private void observeRunTimeState(final Game game) {
        if (this.gameInfo == null) {
            return;
        }
        DanmakuViewModel danmakuLiveData = null;
        if (5 == game.gameAttribute) {
            danmakuLiveData = ViewModels.of(this)
                    .get(DanmakuViewModel.class);
            danmakuLiveData.init(game.id);
        }
        long startTime = System.currentTimeMillis();
        if (gameStartTimes == null) {
            gameStartTimes = new ArrayMap<>();
        }
        gameStartTimes.put(game.id,
                startTime);
        final DanmakuViewModel danmakuData = danmakuLiveData;
        // created stays false when an observer already exists, so a second call never adds a
        // second subscription.
        boolean created = false;
        if (runTimeStateObserver == null) {
            Observer<RunTimeGameState> lifecyclerObserver =
                    new Observer<RunTimeGameState>() {
                        @Override
                        public void onChanged(RunTimeGameState state) {
                            onRunTimeStateChanged(game, danmakuData, state);
                        }
                    };
            runTimeStateObserver = lifecyclerObserver;
            created = true;
        }
        LiveData<RunTimeGameState> runTimeState = RuntimeManager.getGameState(gameInfo);
        if (created) {
            runTimeState.observe(this, runTimeStateObserver);
        }
    }

    /**
     * Starts loading after the views exist: prepares PlayViewModel for types 1 to 5, requests the
     * launch, gives GameRunViewModel the game id and the real source (originSource for
     * GameRecommend), wires navigation and popup close commands, shows the more-games link for
     * launcher callers, then registers receivers and starts preloading.
     */
    private void loadGameData() {
        Log.d("AudioManager", "loadData()-> argument = " + launchArgument.cpkId);
        androidx.lifecycle.ViewModelProvider vmFactory = ViewModels.of(this);
        if (isSpecialType()) {
            PlayViewModel playViewModel = vmFactory.get(PlayViewModel.class);
            playViewModel.prepare();
        }
        vmFactory.get(GameLaunchViewModel.class)
                .launch(launchArgument)
                .observe(this, new Observer<androidx.core.util.Pair<GameRuntimeInfo, Game>>() {
                    @Override
                    public void onChanged(androidx.core.util.Pair<GameRuntimeInfo, Game> data) {
                        onGameLoaded(data);
                    }
                });
        GameRunViewModel gameViewModel = vmFactory.get(GameRunViewModel.class);
        gameViewModel.setGameId(launchArgument.cpkId);
        String caller = getSourceElementValue();
        if ("GameRecommend".equals(caller)) {
            gameViewModel.setSource(launchArgument.originSource,
                    launchArgument.gameType);
        } else {
            gameViewModel.setSource(caller, launchArgument.gameType);
        }
        observeNavigation(gameViewModel, finishRunnable);
        PopupViewModel gameInfoViewModel = vmFactory.get(PopupViewModel.class);
        gameInfoViewModel.getCommands()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String action) {
                        if ("close".equals(action)) {
                            closeFragmentOfType(PopupFragment.class);
                        }
                    }
                });
        if (this.isFromZeroscreen()) {
            helpText.setVisibility(View.VISIBLE);
            helpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGameCenter();
                }
            });
        }
        ReceiverRegistry.register();
        PreloadManager.getInstance().start();
    }

    /**
     * Joins voice, then sends the match state to the game as a script; a failed script or a
     * missing command handler exits the game.
     */
    final void startGameWithState(VoiceStateInfo voiceState) {
        applyVoiceData(voiceState);
        String state = voiceState.toScript();
        if (customCommandHandler != null) {
            customCommandHandler.runScript(state, new CocosGameHandle.GameRunScriptListener() {
                @Override
                public void onSuccess(String s, Bundle bundle) {

                }

                @Override
                public void onFailure(Throwable throwable) {
                    exitGame();
                }
            });
        } else {
            exitGame();
        }
    }

    /**
     * Creates a holder for the item's view type, binds it with the shared holder context and no
     * payloads, and adds its view to the danmaku view with a click that opens the game.
     */
    private void showDanmakuItem(WrapData<DanmakuItem> wrap) {
        if (danmakuView == null) {
            return;
        }
        IVHContext vhContext = viewHolderContext;
        ItemBinder danmakuVh =
                (ItemBinder) FactoryAdapter.create(danmakuView,
                        wrap.type)
                        .innerHolder;
        danmakuVh.bind(vhContext,
                getHelper(),
                wrap.data,
                Collections.emptyList());
        View danmakuView1 = danmakuVh.itemView;
        danmakuView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDanmakuItemClick(wrap, v);
            }
        });
        danmakuView.addItem(danmakuView1);
    }

    /**
     * Shows the network tip only when the type changes to -1. The last seen value starts at 0, so
     * a first report of -1 also shows the tip, while repeated values are ignored.
     */
    private void observeNetworkChange(androidx.lifecycle.LifecycleOwner owner) {
        NetworkMonitor.observe(owner, new Observer<Integer>() {
            private int networkState;

            @Override
            public void onChanged(Integer integer) {
                int data = NetworkMonitor.getNetType();
                if (data == networkState) {
                    return;
                }
                networkState = data;
                if (networkState == -1) {
                    showNetworkTip();
                }
            }
        });
    }

    /**
     * Inflates the in-game menu. For types 1 and 2 on an ABI other than armeabi, x86 or x86_64 it
     * also binds the audio views, sets their clicks and reports the audio overlay as shown; then
     * the menu is placed, its more and exit buttons wired, and the more-games link and play-now
     * suggestions added when they apply.
     */
    private void addGameOverlay(final Game game) {
        playNowView = LayoutInflater.from(this).inflate(R.layout.layout_game_menu, gameContainer, false);
        if (isTypeTwo() || isTypeOne()) {
            String abi = AbiUtils.getAbi();
            if (TextUtils.equals("armeabi", abi) ||
                    TextUtils.equals("x86_64", abi) ||
                    TextUtils.equals("x86", abi)) {
                return;
            }
            avatarIcon = playNowView.findViewById(R.id.audio_avatar);
            micStatusIcon = playNowView.findViewById(R.id.audio_status);
            audioCloseButton = playNowView.findViewById(R.id.audio_back);
            voiceToggleButton = playNowView.findViewById(R.id.audio_speaker);
            micToggleButton = playNowView.findViewById(R.id.audio_mic);
            audioEntryButton = playNowView.findViewById(R.id.audio_entry);
            audioTipIcon = playNowView.findViewById(R.id.audio_tip_icon);
            audioTipView = playNowView.findViewById(R.id.audio_tip);
            voiceAnimationView = playNowView.findViewById(R.id.audio_animation);
            moreEntryView = playNowView.findViewById(R.id.audio_more);
            extraEntryView = playNowView.findViewById(R.id.audio_extra);
            avatarIcon.setOnClickListener(this);
            micStatusIcon.setOnClickListener(this);
            audioCloseButton.setOnClickListener(this);
            micToggleButton.setOnClickListener(this);
            voiceToggleButton.setOnClickListener(this);
            VoiceStat.reportShow(this, "Audio1V1");
        }
        // Inflating with gameContainer as parent gives FrameLayout params, so this cast holds.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playNowView.getLayoutParams();
        // Same offset as the loading layout in initViews, so the menu sits where the loading
        // header was.
        params.topMargin = DisplayUtils.getStatusBarHeight(getApplicationContext())
                + getResources().getDimensionPixelSize(R.dimen.menu_top_margin);
        gameRootLayout.addView(playNowView, params);
        playNowView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(game);
            }
        });
        // This exit button reports a click and goes through requestExit, so the retain and guide
        // steps can run.
        playNowView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance()
                        .newEvent()
                        .action("Exit")
                        .target("Button")
                        .area("Menu")
                        .from(GameActivity.this)
                        .report();
                requestExit();
            }
        });
        if (isFromZeroscreen()) {
            int moreGamesId = R.id.more_games;
            playNowView.findViewById(moreGamesId).setVisibility(View.VISIBLE);
            playNowView.findViewById(moreGamesId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGameCenter();
                }
            });
        }
        if (hasWebPage()) {
            observeAudioPermission();
        }
    }

    /**
     * Shows who is speaking from curTotalAudioStatus: 1 shows the local avatar, 2 shows the status
     * icon with the voice animation, 5 the same icon with the mic animation, and 3 the opponent's
     * avatar with the voice animation. Any other value changes nothing, and a null entry is
     * ignored.
     */
    private void updateAudioStatus(CurAudioVolumeInfo myAudioInfo, List<CurAudioVolumeInfo> audioInfoList) {

        if (myAudioInfo == null) {
            return;
        }
        int status = myAudioInfo.curTotalAudioStatus;
        if (status == 1) {
            voiceAnimationView.setVisibility(View.GONE);
            avatarIcon.setVisibility(View.VISIBLE);
            micStatusIcon.setVisibility(View.GONE);
            audioTipView.setVisibility(View.GONE);
            audioTipIcon.setVisibility(View.GONE);
            Glide.with(this)
                    .load(localAvatar)
                    .centerCrop()
                    .transform(new CircleCrop())
                    .placeholder(R.mipmap.ic_avatar_default)
                    .into(avatarIcon);

        } else if (status == 2) {
            avatarIcon.setVisibility(View.GONE);
            micStatusIcon.setVisibility(View.VISIBLE);
            audioTipView.setVisibility(View.VISIBLE);
            audioTipIcon.setVisibility(View.GONE);
            playLottieAnimation("voice.json", "/voiceImages");

        } else if (status == 5) {
            avatarIcon.setVisibility(View.GONE);
            micStatusIcon.setVisibility(View.VISIBLE);
            audioTipView.setVisibility(View.VISIBLE);
            audioTipIcon.setVisibility(View.GONE);
            playLottieAnimation("mic.json", "");

        } else if (status == 3) {
            avatarIcon.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(remoteAvatar)
                    .centerCrop()
                    .transform(new CircleCrop())
                    .placeholder(R.mipmap.ic_avatar_default)
                    .into(avatarIcon);
            micStatusIcon.setVisibility(View.GONE);
            audioTipView.setVisibility(View.VISIBLE);
            audioTipIcon.setVisibility(View.GONE);
            playLottieAnimation("voice.json", "/voiceImages");
        }
    }

    /**
     * With a working mic permission, opens the control panel and hides the status views. Otherwise
     * it joins the channel again, and when the user chose not to be asked again it also opens the
     * app settings.
     */
    private void toggleAudioPanel() {
        if (!micPermissionFailed && !noRemindAgain) {
            audioPanelShown = true;
            hideAudioViews();
            audioEntryButton.setVisibility(View.VISIBLE);
            micToggleButton.setVisibility(View.VISIBLE);
            voiceToggleButton.setVisibility(View.VISIBLE);
            audioCloseButton.setVisibility(View.VISIBLE);
            extraEntryView.setVisibility(View.VISIBLE);
            moreEntryView.setVisibility(View.VISIBLE);
            VoiceStat.reportClick(this, "Audio1V1", "Item");

        } else {
            if (voiceManager != null) {
                voiceManager.joinChannel(GameActivity.this, channelName, localVoiceToken, localUserId);
            }
            if (noRemindAgain) {
                PermissionUtils.openSettings(this);
            }
        }
    }

    /**
     * Reports the click, opens the game center tab with the caller as utm_source, and finishes
     * this activity.
     */
    private void openGameCenter() {
        CEvent event = StatisticsManager.getInstance()
                .newEvent()
                .action("Button")
                .target("More")
                .area("Menu")
                .from(this)
                .report();
        Router.Launcher statDispatcher = new Router.Launcher(this);
        Uri uri = new Uri.Builder()
                .scheme(AppContext.getScheme())
                .authority("main")
                .appendQueryParameter("tab", "gameCenter")
                .appendQueryParameter("utm_source", getCallingPage())
                .build();
        statDispatcher.withEvent(event).openUri(uri);
        finish();
    }

    /**
     * Only for gameAttribute 5: loads the JS data for the game id and passes each result to
     * onRewardReceived.
     */
    public void handleJsData(JsData data, int gameId) {
        GameResponse response = game;
        if (response != null && response.gameAttribute == 5) {
            ViewModels.of(this)
                    .get(JsDataViewModel.class)
                    .load(data, gameId)
                    .observe(this, wrap -> onRewardReceived(gameId, wrap));
        }
    }

    /**
     * Sizes the banner only for a non-zero orientation, which applyOrientation treats as portrait.
     * A positive width in dp is turned into pixels, e.g. 320 dp at density 2 gives 640 px; zero or
     * negative widths pass through unchanged, so -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
     * Positive start and end margins are converted the same way.
     */
    public void showBanner(BannerLocation location) {
        if (location == null) {
            return;
        }
        if (bannerContainer == null) {
            return;
        }
        BaseGameResponse response = game;
        if (response != null) {
            Integer orientation = response.orientation;
            if (orientation != null && orientation != 0) {
                int width = location.width;
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int bannerWidth = width > 0
                        ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics)
                        : width;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
                params.width = bannerWidth;
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                Integer marginStart = location.margin_start;
                if (marginStart != null && marginStart > 0) {
                    params.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            location.margin_start, displayMetrics));
                }
                Integer marginEnd = location.margin_end;
                if (marginEnd != null && marginEnd > 0) {
                    params.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            location.margin_end, displayMetrics));
                }
                bannerContainer.setLayoutParams(params);
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps 0 to the platform's landscape value 0 and any other number to portrait 1; null, or an
     * orientation already requested, changes nothing. Landscape moves the header down and clears
     * the game's bottom margin, portrait reserves 68 dp at the bottom. With save, the new value
     * goes into launchArgument, which onSaveInstanceState writes out.
     */
    public void applyOrientation(Integer orientation, boolean save) {
        if (orientation == null) {
            return;
        }
        int requested;
        if (orientation == 0) {
            requested = 0;
        } else {
            requested = 1;
        }
        if (getRequestedOrientation() == requested) {
            return;
        }
        if (requested == 0) {
            ((ConstraintLayout.LayoutParams) headerLayout.getLayoutParams())
                    .setMargins(0, getResources().getDimensionPixelSize(R.dimen.landscape_header_margin), 0, 0);
            ((ConstraintLayout.LayoutParams) footerLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((ConstraintLayout.LayoutParams) actionLabel.getLayoutParams())
                    .setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.landscape_text_bottom_margin));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameRootLayout.getLayoutParams();
            params.bottomMargin = 0;
            gameRootLayout.setLayoutParams(params);
            setRequestedOrientation(0);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameRootLayout.getLayoutParams();
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68.0F,
                    getResources().getDisplayMetrics());
            gameRootLayout.setLayoutParams(params);
            setRequestedOrientation(1);
        }
        if (save) {
            Integer current = launchArgument.orientation;
            if (current == null || current != requested) {
                launchArgument.orientation = requested;
            }
        }
    }

    /**
     * Returns the cpkId (0 when absent) and the package name, or 0 and null without a launch
     * argument.
     */
    @Override
    public GameActivityParams getGameActivityParams() {
        Integer gameId = 0;
        if (launchArgument != null) {
            gameId = launchArgument.cpkId;
            gameId = gameId == null ? 0 : gameId;
        }
        String gamePkg = launchArgument == null ? null : launchArgument.packageName;
        return new GameActivityParams(gameId,
                gamePkg);
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(androidx.core.app.TaskStackBuilder stackBuilder) {
        super.onCreateSupportNavigateUpTaskStack(stackBuilder);
    }

    /**
     * Back closes the topmost closable fragment in a fixed order: more menu, danmaku menu, exit
     * retain. An open feedback fragment is reported as dismissed and closed, and Back then goes on
     * to the default handling. Next the exit guide; with none of these open, Back is reported and
     * an exit is requested.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            int keyCode = event.getKeyCode();
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (closeFragmentOfType(MoreMenuFragment.class)) {
                    return true;
                }
                if (closeFragmentOfType(DanmakuMenuFragment.class)) {
                    return true;
                }
                if (closeFragmentOfType(ExitRetainFragment.class)) {
                    return true;
                }

                FragmentSwitcher mgr = FragmentSwitcher.Companion.getInstance();
                Fragment fragment =
                        mgr.find(this, FeedbackFragment.class.getCanonicalName());
                if (fragment != null) {
                    FeedbackFragment.reportDismiss(fragment,
                            ((FeedbackFragment) fragment).getFeedback());
                    closeFragmentOfType(FeedbackFragment.class);
                    // The event is passed on after feedback closes, so the default Back handling
                    // also runs.
                    return super.dispatchKeyEvent(event);
                }
                if (closeFragmentOfType(ExitGuideFragment.class)) {
                    return true;
                }
                StatisticsManager.getInstance()
                        .newEvent()
                        .action("Item")
                        .target("Back")
                        .area("Menu")
                        .from(this)
                        .report();
                requestExit();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Registers Stat, which adds exprId2 to page events; onCreate calls this after parsing the
     * argument, so exprId is already known.
     */
    protected void initLifecycleStat() {
        LifecycleStat.registerObserver(this, new GameActivity.Stat(this));
    }

    /**
     * Statistics id: cpkId first, then the package name, then the runtime info id, else null.
     */
    @Override
    public String getStatId() {
        if (launchArgument == null) {
            return null;
        }
        Integer gameId = launchArgument.cpkId;
        if (gameId != null) {
            return gameId.toString();
        }
        if (!TextUtils.isEmpty(launchArgument.packageName)) {
            return launchArgument.packageName;
        }
        if (gameInfo != null) {
            return gameInfo.id + "";
        }
        return null;
    }

    /**
     * Handles the views that use the activity as click listener. Exit here reports and calls
     * exitGame and handleBackTarget directly, without the steps requestExit adds; the audio ids
     * open, close or toggle the voice controls.
     */
    @Override
    public void onClick(View v) {
        int controlId = v.getId();
        if (controlId == R.id.exit) {
            StatisticsManager.getInstance()
                    .newEvent()
                    .action("Button")
                    .target("Exit")
                    .area("Menu")
                    .from(this)
                    .report();
            exitGame();
            handleBackTarget();
        } else if (controlId == R.id.more) {
            showMoreMenu(game);
        } else if (controlId == R.id.audio_status
                || controlId == R.id.audio_avatar) {
            toggleAudioPanel();
        } else if (controlId == R.id.audio_back) {
            exitAudioPanel();
        } else if (controlId == R.id.audio_mic) {
            toggleMic();
        } else if (controlId == R.id.audio_speaker) {
            toggleVoice();
        }
    }

    /**
     * On recreation the argument comes from saved state, otherwise from the intent. It is parsed
     * before initLifecycleStat and super.onCreate so statistics already see it. A monkey run
     * finishes at once, and a missing argument finishes and, on API 21 and later, removes the
     * task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        parseLaunchArgument(bundle);
        initLifecycleStat();
        super.onCreate(savedInstanceState);
        if (isMonkeyRun()) {
            this.finish();
        } else if (bundle != null && launchArgument != null) {
            setContentView(R.layout.activity_game);
            initViews();
            loadGameData();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    /**
     * Cancels pending main and worker tasks, detaches and destroys the game handle with its
     * listeners, removes the forever observer, closes fragments and drops the engine reference,
     * and after super.onDestroy clears the start times and ends the process from a worker thread
     * with System.exit.
     */
    @Override
    protected void onDestroy() {
        if (removeLoadingRunnable != null) {
            ThreadUtils.removeCallbacks(removeLoadingRunnable);
            removeLoadingRunnable = null;
        }
        if (networkTipRunnable != null) {
            ThreadUtils.removeCallbacks(networkTipRunnable);
            networkTipRunnable = null;
        }
        if (danmakuRunnable != null) {
            ThreadUtils.removeWorkerCallbacks(danmakuRunnable);
        }
        if (this.gameHandle != null) {
            View gameView = gameHandle.getGameView();
            if (gameView != null) {
                gameContainer.removeView(gameView);
            }
            gameSettingListener = null;
            queryPermissionListener = null;
            sysPermissionListener = null;
            gameHandle.onDestroy();
            gameHandle = null;
        }
        if (loadStateObserver != null) {
            ViewModels.of(this)
                    .get(GameLoader.class)
                    .getStateData()
                    .removeObserver(loadStateObserver);
        }
        closeAllFragments();
        if (voiceManager != null) {
            voiceManager.rtcEngine = null;
        }
        super.onDestroy();
        if (gameStartTimes != null) {
            gameStartTimes.clear();
            gameStartTimes = null;
        }
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        });
    }

    /**
     * The new argument is applied only when it names a different game.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewArgument(intent);
    }

    /**
     * Pause, resume, stop and focus are forwarded to the game handle only when one exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (gameHandle != null) {
            gameHandle.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameHandle != null) {
            gameHandle.onResume();
        }
    }

    /**
     * Saved under the key that argumentFromBundle reads back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", launchArgument);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gameHandle != null) {
            gameHandle.onStop();
        }
    }

    /**
     * For types 1 and 2, losing focus turns off the mic and mutes the opponent on the engine, and
     * regaining it turns both on again if an earlier focus loss paused them. The mute flags and
     * icons are not changed here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (gameHandle != null) {
            gameHandle.onWindowFocusChanged(hasFocus);
        }
        if (isTypeTwo() || isTypeOne()) {
            if (hasFocus) {
                if (pausedByFocus && voiceManager != null) {
                    RtcEngine engine = voiceManager.rtcEngine;
                    if (engine == null) {
                        return;
                    }
                    engine.enableLocalAudio(true);
                    engine.muteRemoteAudioStream(remoteUserId, false);
                }
            } else {
                if (voiceManager != null) {
                    RtcEngine engine = voiceManager.rtcEngine;
                    if (engine != null) {
                        engine.enableLocalAudio(false);
                        engine.muteRemoteAudioStream(remoteUserId, true);
                    }
                }
                pausedByFocus = true;
            }
        }
    }

    /**
     * Adds exprId2 to page show, create and exit events when the launch argument has a non-empty
     * exprId.
     */
    private class Stat extends LifecycleStat {

        public Stat(androidx.lifecycle.LifecycleOwner owner) {
            super(owner);
        }

        @Override
        public void fillPageShow(EventBuilder builder) {
            if (launchArgument != null &&
                    !TextUtils.isEmpty(launchArgument.exprId)) {
                builder.put("exprId2", launchArgument.exprId);
            }
        }

        @Override
        public void fillPageCreated(EventBuilder builder) {
            if (launchArgument != null &&
                    !TextUtils.isEmpty(launchArgument.exprId)) {
                builder.put("exprId2", launchArgument.exprId);
            }
        }

        @Override
        public void fillPageExit(EventBuilder builder) {
            if (launchArgument != null &&
                    !TextUtils.isEmpty(launchArgument.exprId)) {
                builder.put("exprId2", launchArgument.exprId);
            }
        }
    }

}
