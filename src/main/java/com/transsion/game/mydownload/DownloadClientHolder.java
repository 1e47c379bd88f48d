/*
 * Builds the single shared IPC download client on first use and returns that same instance on
 * every later call. Creation is guarded by double-checked locking. The client factory class comes
 * from the app's initialize params, and the client is configured with keep-alive, a
 * DownloadKeyGenerator, GameKeyAdapter as state id selector and the app's shared executor.
 */
package com.transsion.game.mydownload;

import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadKeyGenerator;

import app.context.AppContext;
import app.context.AppInfo;
import net.calnevio.store.thread.ThreadUtils;

public class DownloadClientHolder {
    /**
     * Volatile so a thread that skips the lock still sees a fully built client written by another
     * thread.
     */
    private static volatile DownloadIpcClient client = null;

    public static DownloadIpcClient getClient() {
        if (client == null) {
            synchronized (DownloadClientHolder.class) {
                if (client == null) {
                    AppInfo appInfo = AppContext.getParams();
                    // the factory class is handed over through the initialize params
                    Class factoryClass = (Class) appInfo.getExtra("DownloadClientFactoryClass");
                    // Without the factory extra this throws, and client stays null, so each later
                    // call repeats the lookup and throws again until the param is set.
                    if (factoryClass == null)
                        throw new NullPointerException("not found set key<DownloadClientFactoryClass>'s value into initialize params");
                    client = new DownloadIpcClient.Builder(appInfo.application, factoryClass)
                            .setKeepAlive(true)
                            .setIdGenerator(new DownloadKeyGenerator())
                            .setStateIdSelector(new GameKeyAdapter())
                            .setExecutor(ThreadUtils.getExecutor())
                            .build();
                }
            }
        }
        return client;
    }
}
