/*
 * Binds GameService from another process and turns the binder into a GameProcess2 proxy, held in a
 * lazily built singleton with keep-alive on and auto-connect off. Most remote calls go through
 * connectWith with empty failure handlers, so errors are ignored. Once bound, it sends stop to the
 * game process and runs any scheduled user-agent sync. launchH5Game skips binder calls entirely
 * when the current process is already the game process.
 */
package net.calnevio.store.runtime.process;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.transsion.game.ipc.Callback;
import com.transsion.game.ipc.IpcConnectPool;

import app.context.AppContext;
import app.download.GameProcess2;

import java.util.concurrent.Executor;

import net.calnevio.store.ahacomponent.util.ProcessUtils;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.repo.UserAgentDataSync;
import net.calnevio.store.runtime.service.GameService;

/**
 * 游戏进程的 IPC 客户端，绑定 GameService 并获得 GameProcess2 Binder。
 */
public class GameProcessClient extends IpcConnectPool<GameProcess2> {

    private static class GameProcessClientHolder {
        private static final GameProcessClient instance = new GameProcessClientBuilder(AppContext.getApplication())
                .setKeepAlive(true)
                .withAutoConnect(false)
                .setLogTag("GameProcessClient")
                .build();
    }

    /**
     * 获取单例。
     */
    public static GameProcessClient getInstance() {
        return GameProcessClientHolder.instance;
    }

    /**
     * 由 Builder 构造，外部通过单例获取。
     */
    protected GameProcessClient(GameProcessClientBuilder builder) {
        super(builder);
    }

    /**
     * 从 Binder 转换为 GameProcess2。
     */
    @Override
    protected GameProcess2 asInterface(IBinder binder) {
        return GameProcess2.Stub.asInterface(binder);
    }

    @Override
    protected void onBound(final GameProcess2 iService) {
        super.onBound(iService);
        onConnectedSync();
    }

    private void onConnectedSync() {

        // stop() on the remote side schedules a WebView preload in the background.
        releaseRemote();

        UserAgentDataSync.syncProcessIfScheduled();
    }

    private void releaseRemote() {

        // This is asynchronous through connectWith, and a failure is silently dropped.
        connectWith(new Callback<GameProcess2>() {
            @Override
            public void onSuccess(GameProcess2 iService) throws RemoteException {
                iService.stop();
            }

            @Override
            public void onFailure(Throwable cause) {

            }
        });
    }

    public void notifyAppExit() {
        connectWith(new Callback<GameProcess2>() {
            @Override
            public void onSuccess(GameProcess2 iService) throws RemoteException {

                // start() on the remote side notifies the app lifecycle of a start.
                iService.start();
            }

            @Override
            public void onFailure(Throwable cause) {

            }
        });
    }

    /**
     * 启动 H5 游戏：当前已在游戏进程时直接调用，否则经 Binder 跨进程调用。
     */
    public void launchH5Game(final H5GameArgument gameArgument) {

        // Inside the game process the GameProcess singleton is called directly with no
        // marshalling; any exception is dropped and the method returns without touching the
        // binder.
        if (ProcessUtils.isGameProcess(AppContext.getProcessName())) {

            try {

                GameProcess.getInstance().launchH5Game(gameArgument);

            } catch (Exception ignored) {

            }

            return;
        }

        // Only a binder already held is used; with none, the launch is dropped and no connection
        // is attempted here, unlike the connectWith calls.
        final GameProcess2 iService = getBinder();

        if (iService != null) {

            try {

                iService.launchH5Game(gameArgument);

            } catch (Exception ignored) {

            }
        }
    }

    public void clearCache() {

        connectWith(new Callback<GameProcess2>() {
            @Override
            public void onSuccess(GameProcess2 iService) throws RemoteException {

                // pause() on the remote side syncs the user-agent cache from its database.
                iService.pause();
            }

            @Override
            public void onFailure(Throwable cause) {

            }
        });
    }

    /**
     * 重新连接 GameService。
     */
    public void reconnect() {
        connect();
    }

    @Override
    protected Intent createIntent() {

        // Explicit intent for GameService, built with the application field from the base class.
        return new Intent(application, GameService.class);
    }

    /**
     * Each setter is overridden only to narrow its return type, so chained calls keep this builder
     * type and build() returns a GameProcessClient.
     */
    protected static class GameProcessClientBuilder extends IpcConnectPool.Builder {

        public GameProcessClientBuilder(Application application) {
            super(application);
        }

        @Override
        public GameProcessClient build() {
            return new GameProcessClient(this);
        }

        /**
         * Wraps setAutoConnect under a new name rather than overriding it, keeping the subclass
         * return type for chaining.
         */
        public GameProcessClientBuilder withAutoConnect(boolean autoConnect) {
            super.setAutoConnect(autoConnect);
            return this;
        }

        @Override
        public GameProcessClientBuilder setExecutor(Executor executor) {
            super.setExecutor(executor);
            return this;
        }

        @Override
        public GameProcessClientBuilder setKeepAlive(boolean keepAlive) {
            super.setKeepAlive(keepAlive);
            return this;
        }

        @Override
        public GameProcessClientBuilder setLogTag(String logTag) {
            super.setLogTag(logTag);
            return this;
        }
    }
}
