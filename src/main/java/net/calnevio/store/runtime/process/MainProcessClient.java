/*
 * Binds MainService and turns the binder into a MainProcess proxy, held in a lazily built
 * singleton with keep-alive on and auto-connect off, the same shape as GameProcessClient.
 * startMainSync and stopMainSync post notifyStarted and shutdown through connectWith with failures
 * ignored. isMainSyncing asks the remote on the calling thread, and rebind calls connect.
 */
package net.calnevio.store.runtime.process;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.transsion.game.ipc.Callback;
import com.transsion.game.ipc.IpcConnectPool;

import app.context.AppContext;
import app.download.MainProcess;

import java.util.concurrent.Executor;

import net.calnevio.store.runtime.service.MainService;

/**
 * MainService 的 IPC 客户端，获得 MainProcess Binder。
 */
public class MainProcessClient extends IpcConnectPool<MainProcess> {
    private static class MainProcessClientHolder {
        private static final MainProcessClient instance = new MainProcessClientBuilder(AppContext.getApplication())
                .setKeepAlive(true)
                .withAutoConnect(false)
                .setLogTag("MainProcessClient")
                .build();
    }

    /**
     * 获取单例。
     */
    public static MainProcessClient getInstance() {
        return MainProcessClientHolder.instance;
    }

    /**
     * 由 Builder 构造，外部通过单例获取。
     */
    protected MainProcessClient(MainProcessClientBuilder builder) {
        super(builder);
    }

    /**
     * 从 Binder 转换为 MainProcess。
     */
    @Override
    protected MainProcess asInterface(IBinder binder) {
        return MainProcess.Stub.asInterface(binder);
    }

    /**
     * Nothing is returned to the caller, so whether notifyStarted arrived cannot be observed here.
     */
    public void startMainSync() {
        // This is asynchronous through connectWith. A failed call is silently dropped, so the
        // remote may never receive it.
        connectWith(new Callback<MainProcess>() {
            @Override
            public void onSuccess(MainProcess iService) throws RemoteException {
                iService.notifyStarted();
            }

            @Override
            public void onFailure(Throwable cause) {

            }
        });
    }

    /**
     * Posts shutdown() with the same fire-and-forget handling as startMainSync.
     */
    public void stopMainSync() {
        connectWith(new Callback<MainProcess>() {
            @Override
            public void onSuccess(MainProcess iService) throws RemoteException {
                iService.shutdown();
            }

            @Override
            public void onFailure(Throwable cause) {

            }
        });
    }

    /**
     * 同步查询远端状态；未连接或调用失败时返回 false。
     */
    public boolean isMainSyncing() {

        // No connection is started here; with no held binder the result is false.
        final MainProcess iService = getBinder();

        if (iService != null) {

            try {

                // A blocking binder call on the caller's thread. Any exception, not only
                // RemoteException, yields false, so false covers not running, not bound and failed
                // calls alike.
                return iService.isRunning();

            } catch (Exception ignored) {
                return false;
            }
        }

        return false;
    }

    /**
     * 重新连接 MainService。
     */
    public void rebind() {
        // GameProcess's constructor calls this inside its try block, so anything thrown here is
        // swallowed there.
        connect();
    }

    @Override
    protected Intent createIntent() {

        // Explicit intent for MainService, built with the application field inherited from the
        // base class.
        return new Intent(application, MainService.class);
    }

    /**
     * Mirrors GameProcessClientBuilder: setters are overridden only to return this builder type,
     * and withAutoConnect wraps setAutoConnect.
     */
    protected static class MainProcessClientBuilder extends IpcConnectPool.Builder {

        public MainProcessClientBuilder(Application application) {
            super(application);
        }

        @Override
        public MainProcessClient build() {
            return new MainProcessClient(this);
        }

        public MainProcessClientBuilder withAutoConnect(boolean autoConnect) {
            super.setAutoConnect(autoConnect);
            return this;
        }

        @Override
        public MainProcessClientBuilder setExecutor(Executor executor) {
            super.setExecutor(executor);
            return this;
        }

        @Override
        public MainProcessClientBuilder setKeepAlive(boolean keepAlive) {
            super.setKeepAlive(keepAlive);
            return this;
        }

        @Override
        public MainProcessClientBuilder setLogTag(String logTag) {
            super.setLogTag(logTag);
            return this;
        }
    }
}
