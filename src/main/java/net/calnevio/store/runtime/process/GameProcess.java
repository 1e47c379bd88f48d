/*
 * Serves the game-process end of the GameProcess2 binder interface as a lazily created singleton.
 * Remote callers register a single GameEvent listener, launch H5 games and trigger start, stop and
 * pause work. Local code reports game status back through notifyStatus. The listener field is the
 * only mutable shared state and is guarded by the instance lock. Status reports copy it under the
 * lock and deliver it on a worker thread, so a slow remote never blocks the reporter.
 */
package net.calnevio.store.runtime.process;

import android.os.RemoteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.context.AppContext;
import ixnoria.JsSdkCacheManager;
import app.download.GameEvent;
import app.download.GameProcess2;
import net.calnevio.store.repo.impl.AppUpdateHelper;
import webview.WebViewPool;

import net.calnevio.store.runtime.bean2.Command;
import net.calnevio.store.runtime.bean2.GameComponentParams;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.repo.UserAgentCache;
import net.calnevio.store.runtime.web.session.GameLoader;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;

/**
 * 游戏进程的 IPC Stub 实现（单例）。
 */
public class GameProcess extends GameProcess2.Stub {

    /**
     * The JVM initializes this holder, and so runs the constructor, once and thread-safely on the
     * first getInstance call.
     */
    private static class GameProcessHolder {
        private static final GameProcess instance = new GameProcess();
    }

    public static GameProcess getInstance() {
        return GameProcessHolder.instance;
    }

    private final UserAgentCache repository;

    private GameEvent callback; //这里只会持有一个

    private GameProcess() {

        repository = new UserAgentCache();

        JsSdkCacheManager.getInstance().sync();

        // 初始化失败时静默跳过
        try {
            new AppUpdateHelper(AppContext.getApplication()).ensureInitialized();
            FirebaseCrashlytics.getInstance();
            MainProcessClient.getInstance().rebind();
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the WebView pool to schedule a preload; stop() is the only caller and runs it in the
     * background.
     */
    private static void shutdownEngine() {
        WebViewPool.getInstance().schedulePreload();
    }

    @Override
    public void unregisterListener(GameEvent callback) throws RemoteException {

        synchronized (this) {
            // Clears the held listener whichever callback argument is passed.
            this.callback = null;
        }

    }

    @Override
    public void registerListener(GameEvent callback) throws RemoteException {

        synchronized (this) {
            this.callback = callback;
        }
    }

    @Override
    public void launchH5Game(H5GameArgument arg) throws RemoteException {
        GameLoader.getInstance().load(arg);
    }


    @Override
    public void start() {

        AppLifecycle.notifyStart();

    }

    @Override
    public void stop() throws RemoteException {

        ThreadUtils.runInBackground(() -> {
            shutdownEngine();
        });

    }

    @Override
    public void pause() throws RemoteException {

        repository.syncFromDb();
    }

    @Override
    public GameComponentParams getComponentParams(Command command) throws RemoteException {
        return null;
    }

    public UserAgentCache getRepository(){

        synchronized (this) {
            return repository;
        }
    }

    public void notifyStatus(final int gameId, final int status) {

        final GameEvent callback;

        synchronized (this) {
            // Copied under the lock so a concurrent unregister cannot null it between the check
            // and the posted call.
            callback = this.callback;
        }

        if (callback == null) {
            return;
        }

        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {

                try {

                    // The remote receives status first and gameId second, the reverse of this
                    // method's parameter order.
                    callback.reportEvent(status, gameId);

                } catch (RemoteException ignored) {

                }
            }
        });
    }
}
