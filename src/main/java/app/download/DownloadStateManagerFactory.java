/*
 * Turns the download engine's per-game state into app-state live data for games. The factory
 * builds a manager around the shared download IPC client. The manager creates a live data per game
 * type, key and extras bundle. Each live data subscribes to download state for a game key rebuilt
 * from those extras in welcome, and unsubscribes in seeYou. The adapter writes the extras bundle,
 * and gameKeyFromBundle reads the same keys back, so the two must stay in step.
 */
package app.download;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.context.AppContext;
import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadState;
import com.transsion.game.ldp.LiveDataPlus;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.DownloadTableMapper;
import com.transsion.game.mydownload.GameKey;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.manager.BaseAppStateLiveData;
import net.calnevio.store.ahacomponent.manager.StateManagerFactory;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.CompatUtil;
import net.calnevio.store.util.UriUtils;

public class DownloadStateManagerFactory implements StateManagerFactory {

    @Override
    public AppStateManager create() {
        Application application = AppContext.getApplication();
        return new DownloadAppStateManager(
                application,
                ThreadUtils.backgroundExecutor(),
                new GameDownloadAdapter(),
                DownloadClientHolder.getClient()
        );
    }

    // Download states map onto app states; 0 becomes 3 and unknown values become 0
    private static int mapPriority(int status) {
        // For example, 25 stays 25 and 7 becomes 0. Only the listed values pass through unchanged.
        switch (status) {
            case 0:
                return 3;
            case 5:
            case 10:
            case 15:
            case 20:
            case 25:
            case 30:
            case 40:
            case 45:
            case 50:
                return status;
            default:
                return 0;
        }
    }

    /**
     * Keeps the download id, byte counts and progress value from the download state and remaps
     * only the status. Type and package name come from the live data.
     */
    private static AppState toAppState(DownloadState state, int type, String packageName) {
        int status = mapPriority(state.status);
        return new AppState(
                state.downloadId,
                type,
                packageName,
                status,
                state.downloadedSize,
                state.totalSize,
                state.progressOf10000
        );
    }

    /**
     * Returns null when there is no bundle or no gameType entry. That leaves the live data without
     * a game key and so without a download subscription. gameVersionCode is read only when
     * present, so an absent entry gives null rather than getLong's default of 0.
     */
    private static GameKey gameKeyFromBundle(Bundle data) {
        if (data == null) {
            return null;
        }
        if (!data.containsKey("gameType")) {
            return null;
        }
        int type = data.getInt("gameType");
        String gameId = data.getString("gameId");
        Long versionCode = data.containsKey("gameVersionCode") ?
                Long.valueOf(data.getLong("gameVersionCode")) : null;
        String link = data.getString("gameLink");
        String offlineMd5 = data.getString("offline_zip_md5");
        return new GameKey(gameId, type, versionCode, link, offlineMd5);
    }

    /**
     * Builds the same key shape straight from a Game: the id as a string, the latest bundle update
     * time as the version, and the first bundle's md5, or null when there are no bundles.
     */
    public static GameKey gameKeyOf(Game game) {
        return new GameKey(
                game.id + "",
                game.type,
                DownloadTableMapper.getLatestBundleUpdatedAt(game),
                game.link,
                game.bundles == null || game.bundles.isEmpty() ? null : game.bundles.get(0).md5
        );
    }

    /**
     * Null or empty links give null. getKey and the package broadcast receiver both pass links
     * through here, so their keys compare equal.
     */
    private static String normalizeLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        link = UriUtils.normalize(Uri.parse(link)).toString();
        return link;
    }

    static class DownloadAppStateManager extends AppStateManager {
        /**
         * One IPC client shared by every live data this manager creates.
         */
        private final DownloadIpcClient downloader;

        public DownloadAppStateManager(Application application, Executor executor,
                                       @NonNull AppStateManager.AppStateAdapter<Game> stateAdapter,
                                       DownloadIpcClient downloader) {
            super(application, executor, stateAdapter);
            this.downloader = downloader;
        }

        @Override
        protected LiveDataPlus<AppState> createLiveData(int type, String packageName, Bundle data) {
            return new DownloadAppStateLiveData(
                    application, executor, type, packageName, data, downloader);
        }

        @Override
        protected void onInit() {
            super.onInit();
            // Action names are read once at init and used both for the filter and for matching in
            // onReceive.
            final String packageAdded = H5PackageManager.getPackageAddedAction(application);
            final String packageRemoved = H5PackageManager.getPackageRemovedAction(application);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts without a usable link are dropped. The link is normalized the
                    // same way as type 1 keys.
                    String link = normalizeLink(
                            intent.getStringExtra("extra.link"));
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    String action = intent.getAction();
                    if (packageAdded.equals(action)) {
                        DownloadAppStateManager.this.onPackageAdded(link);
                    } else if (packageRemoved.equals(action)) {
                        DownloadAppStateManager.this.onPackageRemoved(link);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(packageAdded);
            filter.addAction(packageRemoved);
            CompatUtil.registerReceiverWithFlag(application, receiver, filter, true);
        }
    }

    static class GameDownloadAdapter implements AppStateManager.AppStateAdapter<Game> {

        @Override
        public Bundle createExtras(Game game) {
            // Only type 1 games whose first bundle has a non-empty md5 get extras. Every other
            // game gets null, so its live data has no game key.
            if (game.type != 1) {
                return null;
            }
            int bundleSize = game.bundles == null ? 0 : game.bundles.size();
            if (bundleSize <= 0) {
                return null;
            }
            ApkBundle bundle = game.bundles.get(0);
            if (bundle == null) {
                return null;
            }
            String md5 = bundle.md5;
            if (TextUtils.isEmpty(md5)) {
                return null;
            }
            Bundle data = new Bundle();
            // These key names must match the ones read in gameKeyFromBundle and getOfflineMd5.
            data.putString("offline_zip_md5", md5);
            data.putInt("gameType", game.type);
            data.putString("gameId", game.id + "");
            Long latestBundleUpdatedAt = DownloadTableMapper.getLatestBundleUpdatedAt(game);
            // gameVersionCode is left out, rather than stored as 0, when there is no update time.
            if (latestBundleUpdatedAt != null) {
                data.putLong("gameVersionCode", latestBundleUpdatedAt);
            }
            data.putString("gameLink", game.link);
            return data;
        }

        @Override
        public String getKey(Game game) {
            // Type 0 is keyed by package name and type 1 by normalized link. Any other type has no
            // key.
            if (game.type == 0) {
                return game.gamePackage;
            } else if (game.type == 1) {
                String link = game.link;
                link = normalizeLink(link);
                return link;
            }
            return null;
        }

        @Override
        public int getType(Game game) {
            return game.type;
        }
    }

    static class DownloadAppStateLiveData extends BaseAppStateLiveData {
        /**
         * Guards only the listener field. IPC calls are made after the lock is released.
         */
        private final ReentrantLock lock;
        private final DownloadIpcClient downloader;
        /**
         * Created on the first welcome and reused by later ones. detachListener clears it.
         */
        private LiveDataPlus.ExecutorObserver<DownloadState> listener;
        private final GameKey gameKey;

        public DownloadAppStateLiveData(Application application, Executor executor,
                int gameType, String packageName, Bundle data, DownloadIpcClient downloader) {
            super(application, executor, gameType, packageName, data);
            this.downloader = downloader;
            lock = new ReentrantLock();
            gameKey = gameKeyFromBundle(data);
        }

        private LiveDataPlus.ExecutorObserver<DownloadState> createListener() {
            return new LiveDataPlus.ExecutorObserver<DownloadState>(executor, true) {
                // Seeded with the live data's value when the observer is created. It is used only
                // so debug logging fires when the mapped state actually changes.
                private AppState lastState = DownloadAppStateLiveData.this.getValue();

                @Override
                public void onChanged(DownloadState state) {
                    // Null states are skipped. Every non-null state is mapped and handed to
                    // postValueIfNoEqual.
                    if (state != null) {
                        AppState appState = toAppState(state, DownloadAppStateLiveData.this.gameType,
                                DownloadAppStateLiveData.this.packageName);
                        if (com.transsion.game.download.DownloadEngine.DEBUG) {
                            if (!Objects.equals(lastState, appState)) {
                                Log.d("AppStateManager", "onChanged() -> " + appState);
                            }
                            lastState = appState;
                        }
                        DownloadAppStateLiveData.this.postValueIfNoEqual(appState);
                    }
                }
            };
        }

        private String getOfflineMd5() {
            Bundle data = extras;
            return data == null ? null : data.getString("offline_zip_md5");
        }

        /**
         * Takes the listener out under the lock and removes it from the client afterwards. A later
         * welcome therefore creates a new listener instead of reusing the removed one.
         */
        private void detachListener() {
            LiveDataPlus.ExecutorObserver<DownloadState> observer;
            lock.lock();
            observer = listener;
            listener = null;
            lock.unlock();
            if (observer != null) {
                downloader.removeStateObserver(gameKey, observer);
            }
        }

        @Override
        protected AppState createInitialState() {
            // Without an offline md5, the live data starts as a fixed type 1 state with status 0
            // and zero sizes. With an md5, it starts with no value and waits for the first
            // download state.
            if (TextUtils.isEmpty(getOfflineMd5())) {
                return new AppState(
                        null,
                        1,
                        packageName,
                        0,
                        0L,
                        0L,
                        0
                );
            } else {
                return null;
            }
        }

        @Override
        protected void seeYou() {
            // Unsubscribes before calling the base seeYou. With no game key, nothing was
            // subscribed, so nothing is detached.
            if (gameKey != null) {
                detachListener();
            }
            super.seeYou();
        }

        @Override
        protected void welcome() {
            // Subscribes only when a game key exists. The observer is registered with the client
            // outside the lock.
            if (gameKey != null) {
                LiveDataPlus.ExecutorObserver<DownloadState> observer = null;
                lock.lock();
                if (listener == null) {
                    listener = createListener();
                }
                observer = listener;
                lock.unlock();
                downloader.observeState(gameKey, observer);
            }
            super.welcome();
        }
    }

}
