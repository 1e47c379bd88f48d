/*
 * Keeps the played quick games in a LiveData and prunes the Cocos runtime's stored game packages
 * against them. getRuntimeInfos and updateGame both start load, which reads the play records on
 * the IO thread and posts a fresh list. A caller can pass that list to syncRuntimeInfos, which
 * lists the runtime's packages and removes those whose app id is not in it. refreshGame removes
 * one package directly, and each removal reports through RemoveLog.
 */
package net.calnevio.store.runtime.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cocos.game.CocosGame;
import com.cocos.game.CocosGameRuntime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.bean.PlayGame;
import net.calnevio.store.runtime.SingletonHolder;
import net.calnevio.store.runtime.bean2.GameRuntimeInfo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The core service's records of the quick games: the played quick games of this install (game id
 * and the runtime's app id, the game package), and the Cocos runtime's game packages kept in line
 * with them.
 */
public final class ServiceDataManager {
    private static final String TAG = "ServiceDataManager";

    /**
     * The one shared instance, made by SingletonHolder through create.
     */
    public static final SingletonHolder<ServiceDataManager> INSTANCE = new SingletonHolder<ServiceDataManager>() {
        @Override
        protected ServiceDataManager create() {
            return new ServiceDataManager();
        }
    };

    /**
     * Written only with postValue from the IO thread, so observers receive the list on the main
     * thread. It holds no value until the first load finishes.
     */
    private final MutableLiveData<List<GameRuntimeInfo>> runtimeInfos = new MutableLiveData<>();

    private ServiceDataManager() {
    }

    /** The played quick games, read afresh in the background. */
    public LiveData<List<GameRuntimeInfo>> getRuntimeInfos() {
        // Each call starts a new read, so observers can receive the list again even when it has
        // not changed.
        load();
        return runtimeInfos;
    }

    /** Removes the runtime's game packages whose app id no recorded game holds. */
    public void syncRuntimeInfos(List<GameRuntimeInfo> infos) {
        // Without a runtime there are no packages to prune.
        final CocosGameRuntime runtime = CocosGame.getRuntime();
        if (runtime == null) {
            return;
        }
        final Set<String> known = new HashSet<>();
        // A null list leaves known empty, and then every listed package that has an app id is
        // removed.
        if (infos != null) {
            for (GameRuntimeInfo info : infos) {
                known.add(info.appId);
            }
        }
        runtime.listGame(new CocosGameRuntime.GameListListener() {
            @Override
            public void onSuccess(Bundle[] packages) {
                List<String> stale = new ArrayList<>();
                // Example: with known {a, b} and runtime packages a and c, stale is [c]. A package
                // without an app id is never removed.
                for (Bundle item : packages) {
                    String appId = item.getString(CocosGameRuntime.KEY_GAME_ITEM_APP_ID);
                    if (appId != null && !known.contains(appId)) {
                        stale.add(appId);
                    }
                }
                // Skips the remove call when nothing is stale.
                if (!stale.isEmpty()) {
                    runtime.removeGameList(stale.toArray(new String[0]), new RemoveLog());
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                Log.w(TAG, "listGame failed", ex);
            }
        });
    }

    /** A game's package changed: the records are read again. */
    public void updateGame(String packageName) {
        // packageName is not used; the whole list is read again.
        load();
    }

    /** Drops the runtime's package of the game, so that its next run fetches it afresh. */
    public void refreshGame(String packageName) {
        CocosGameRuntime runtime = CocosGame.getRuntime();
        // The package name is passed as the runtime's app id, which matches load storing
        // packageName as appId.
        if (runtime != null && !TextUtils.isEmpty(packageName)) {
            runtime.removeGameList(new String[]{packageName}, new RemoveLog());
        }
    }

    private void load() {
        ThreadUtils.executeIo(() -> {
            List<GameRuntimeInfo> infos = new ArrayList<>();
            List<PlayGame> games = DaoProvider.getTaskDao().getPlayGames(new int[]{1}, 100);
            if (games != null) {
                for (PlayGame game : games) {
                    // Null entries and rows with an empty package are skipped, so every posted
                    // info has an app id.
                    if (game == null || TextUtils.isEmpty(game.packageName)) {
                        continue;
                    }
                    GameRuntimeInfo info = new GameRuntimeInfo();
                    info.id = game.id;
                    info.appId = game.packageName;
                    infos.add(info);
                }
            }
            // Posts an empty list too, so observers also hear when no game is recorded.
            runtimeInfos.postValue(infos);
        });
    }

    /**
     * Only logs: it ignores remove starts and overall success, and logs each finished package and
     * each failure.
     */
    private static final class RemoveLog implements CocosGameRuntime.GameRemoveListener {
        @Override
        public void onRemoveStart(String appId, String gamePath) {
        }

        @Override
        public void onRemoveFinish(String appId, String gamePath) {
            Log.i(TAG, "removed game package " + appId);
        }

        @Override
        public void onSuccess(String[] appIds) {
        }

        @Override
        public void onFailure(Throwable ex) {
            Log.w(TAG, "removeGameList failed", ex);
        }
    }
}
