/*
 * Turns a game request into a stream of RunTimeGameState values. getGameState keeps one
 * MutableLiveData per appId and calls prepareGame. prepareGame obtains the runtime through
 * getRuntime, which starts initialization on first use. While initialization is pending, games
 * wait in pendingGames and are replayed or failed by the init callbacks. With a runtime,
 * prepareGame checks listGame and either reports ready or chains download and then install. Each
 * of these paths posts through post(). runtime, initializing, pendingGames and states are guarded
 * by the RuntimeManager.class monitor. coreVersion is volatile instead, because the listCore
 * callback writes it and getCoreVersion reads it without the lock.
 */
package net.calnevio.store.runtime;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cocos.game.CocosGame;
import com.cocos.game.CocosGameRuntime;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext;
import net.calnevio.store.runtime.bean.RuntimeCoreVersion;
import net.calnevio.store.runtime.bean2.GameRuntimeInfo;
import net.calnevio.store.runtime.bean2.RunTimeGameState;

/**
 * Holds the quick-game runtime of this process (CocosGame keeps it only weakly), the core version
 * it has installed, and each game's way to being runnable: a game already installed is ready at
 * once (process 45); otherwise its package is downloaded (process 10, progress in percent) and
 * installed (process 30) first. A failed step sets state 1.
 */
public final class RuntimeManager {
    private static final String TAG = "RuntimeManager";
    /**
     * The process codes grow along the path (download 10, install 30, ready 45), so a larger value
     * means the game got further.
     */
    public static final int PROCESS_DOWNLOAD = 10;
    public static final int PROCESS_INSTALL = 30;
    public static final int PROCESS_READY = 45;

    /**
     * Set only by the init success callback. It stays null after a failure, so the next getRuntime
     * call starts initialization again.
     */
    private static CocosGameRuntime runtime;
    /**
     * True from the initRuntime call until either callback runs. This keeps a second caller from
     * starting another init, and it tells prepareGame to queue instead of failing.
     */
    private static boolean initializing;
    /**
     * Keyed by appId, so a second request for the same game during init replaces the first, and
     * the game is replayed once.
     */
    private static final Map<String, GameRuntimeInfo> pendingGames = new HashMap<>();
    private static volatile RuntimeCoreVersion coreVersion;
    /**
     * Entries are never removed, so an observer of a game keeps receiving the states of every
     * later attempt for it.
     */
    private static final Map<String, MutableLiveData<RunTimeGameState>> states = new HashMap<>();

    private RuntimeManager() {
    }

    /**
     * Returns null until initialization has succeeded. The callbacks take the same class lock, so
     * they wait until the caller that started init has released it.
     */
    public static synchronized CocosGameRuntime getRuntime() {
        if (runtime == null && !initializing) {
            initializing = true;
            Bundle options = new Bundle();
            options.putString(CocosGameRuntime.KEY_PACKAGE_NAME, AppContext.getPackageName());
            CocosGame.initRuntime(AppContext.getApplication(), AppContext.getPackageName(), options,
                    new CocosGameRuntime.RuntimeInitializeListener() {
                        @Override
                        public void onSuccess(CocosGameRuntime initialized) {
                            // runtime is set before the loop, so each replayed prepareGame goes
                            // straight to listGame instead of re-queuing. states holds an entry
                            // for every queued appId, because getGameState puts it before calling
                            // prepareGame.
                            synchronized (RuntimeManager.class) {
                                runtime = initialized;
                                initializing = false;
                                for (GameRuntimeInfo waiting : pendingGames.values()) {
                                    prepareGame(waiting, states.get(waiting.appId));
                                }
                                pendingGames.clear();
                            }
                            // Called outside the lock. The core version is fetched only after a
                            // successful init.
                            readCoreVersion(initialized);
                        }

                        @Override
                        public void onFailure(Throwable ex) {
                            Log.w(TAG, "runtime init failed", ex);
                            synchronized (RuntimeManager.class) {
                                // runtime stays null, so a later getGameState call retries
                                // initialization.
                                initializing = false;
                                for (GameRuntimeInfo waiting : pendingGames.values()) {
                                    post(states.get(waiting.appId), waiting.appId, 1, PROCESS_DOWNLOAD, 0);
                                }
                                pendingGames.clear();
                            }
                        }
                    });
        }
        return runtime;
    }

    /** The installed core, or null while none is known. */
    public static RuntimeCoreVersion getCoreVersion() {
        return coreVersion;
    }

    private static void readCoreVersion(CocosGameRuntime runtime) {
        runtime.listCore(new CocosGameRuntime.GameListListener() {
            @Override
            public void onSuccess(Bundle[] packages) {
                // Every bundle with a version replaces coreVersion, so the last one listed wins.
                // When none has a version, the earlier value (null at start) is kept.
                for (Bundle core : packages) {
                    String version = core.getString(CocosGameRuntime.KEY_CORE_PACKAGE_VERSION);
                    if (version != null) {
                        RuntimeCoreVersion found = new RuntimeCoreVersion();
                        found.core_package_version = version;
                        coreVersion = found;
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                Log.w(TAG, "listCore failed", ex);
            }
        });
    }

    /**
     * One LiveData per game: each call starts the game's way to ready again and posts each step
     * into the same LiveData.
     */
    public static synchronized LiveData<RunTimeGameState> getGameState(GameRuntimeInfo info) {
        MutableLiveData<RunTimeGameState> data = states.get(info.appId);
        if (data == null) {
            data = new MutableLiveData<>();
            states.put(info.appId, data);
        }
        // Runs on every call, even while an earlier attempt for the same appId is still
        // downloading. Both attempts then post into the same LiveData.
        prepareGame(info, data);
        return data;
    }

    private static void post(MutableLiveData<RunTimeGameState> data, String appId, int state, int process, float progress) {
        RunTimeGameState step = new RunTimeGameState(appId);
        step.state = state;
        step.process = process;
        step.progress = progress;
        // postValue lets the runtime's callback threads report a step. LiveData delivers only the
        // latest of several values posted before the main thread runs, so quick progress steps may
        // be skipped.
        data.postValue(step);
    }

    private static void prepareGame(final GameRuntimeInfo info, final MutableLiveData<RunTimeGameState> data) {
        final CocosGameRuntime runtime = getRuntime();
        // Every caller holds the class lock here, and getRuntime has just set initializing when
        // runtime was null. So a null runtime with initializing false means the init failed before
        // getRuntime returned.
        if (runtime == null) {
            if (initializing) {
                pendingGames.put(info.appId, info);
                return;
            }
            post(data, info.appId, 1, PROCESS_DOWNLOAD, 0);
            return;
        }
        runtime.listGame(new CocosGameRuntime.GameListListener() {
            @Override
            public void onSuccess(Bundle[] packages) {
                for (Bundle game : packages) {
                    // A null appId never matches, so such a game always goes on to download.
                    if (info.appId != null && info.appId.equals(game.getString(CocosGameRuntime.KEY_GAME_ITEM_APP_ID))) {
                        // An installed game skips download and install and reports ready with
                        // progress 100.
                        post(data, info.appId, 0, PROCESS_READY, 100);
                        return;
                    }
                }
                download(runtime, info, data);
            }

            @Override
            public void onFailure(Throwable ex) {
                // A failed listing is treated like a game that is not installed.
                download(runtime, info, data);
            }
        });
    }

    private static void download(final CocosGameRuntime runtime, final GameRuntimeInfo info,
                                 final MutableLiveData<RunTimeGameState> data) {
        Bundle options = new Bundle();
        options.putString(CocosGameRuntime.KEY_GAME_PACKAGE_APP_ID, info.appId);
        options.putString(CocosGameRuntime.KEY_GAME_PACKAGE_URL, info.url);
        // Posted before the download starts, so observers see the download step even before the
        // first progress callback.
        post(data, info.appId, 0, PROCESS_DOWNLOAD, 0);
        runtime.downloadGamePackage(options, new CocosGameRuntime.PackageDownloadListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadProgress(long currentSize, long totalSize) {
                // For example, 256 of 1024 bytes gives 256 * 100f / 1024 = 25.0. A totalSize of 0
                // or less posts 0 rather than dividing by it.
                post(data, info.appId, 0, PROCESS_DOWNLOAD, totalSize > 0 ? currentSize * 100f / totalSize : 0);
            }

            @Override
            public void onDownloadRetry(int retryNumberCount) {
            }

            @Override
            public void onSuccess(String filePath) {
                install(runtime, info, filePath, data);
            }

            @Override
            public void onFailure(Throwable ex) {
                Log.w(TAG, "download of " + info.appId + " failed", ex);
                post(data, info.appId, 1, PROCESS_DOWNLOAD, 0);
            }
        });
    }

    private static void install(CocosGameRuntime runtime, final GameRuntimeInfo info, String filePath,
                                final MutableLiveData<RunTimeGameState> data) {
        Bundle options = new Bundle();
        options.putString(CocosGameRuntime.KEY_GAME_PACKAGE_APP_ID, info.appId);
        options.putString(CocosGameRuntime.KEY_GAME_PACKAGE_PATH, filePath);
        // Asks the runtime to delete the downloaded package once it is installed.
        options.putBoolean(CocosGameRuntime.KEY_INSTALL_OPT_DELETE_GAME_PACKAGE, true);
        // Download is complete at this point, so the install step is posted with progress 100.
        post(data, info.appId, 0, PROCESS_INSTALL, 100);
        runtime.installGamePackage(options, new CocosGameRuntime.PackageInstallListener() {
            @Override
            public void onInstallStart() {
            }

            @Override
            public void onSuccess() {
                post(data, info.appId, 0, PROCESS_READY, 100);
            }

            @Override
            public void onFailure(Throwable ex) {
                Log.w(TAG, "install of " + info.appId + " failed", ex);
                // The failure keeps PROCESS_INSTALL, so observers can tell an install failure from
                // a download failure (PROCESS_DOWNLOAD).
                post(data, info.appId, 1, PROCESS_INSTALL, 100);
            }
        });
    }
}
