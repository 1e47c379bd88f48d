/*
 * Holds the process-wide core configuration as a single instance built once from a Builder. init
 * publishes that instance under a class lock and initializes the data store. On the executor it
 * then registers the stat tracker, starts network-state sync and sends the encoded account digest.
 * getInstance throws until init has assigned the instance, so everything that depends on it must
 * run after init. The executor and handler fall back to the AsyncTask pool and a main-looper
 * handler when they are not set.
 */
package com.transsion.gamecore;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.transsion.game.datastore.DataInitializer;
import com.transsion.gamecore.account.AccountHelper;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.httprequest.HelloWorld;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.statistics.GameCoreStatTracker;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerHelper;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class GameCoreInitializer {
    /**
     * Volatile so that the double-checked read in init and the unlocked read in getInstance see a
     * fully built instance.
     */
    private static volatile GameCoreInitializer instance;
    public final Application application;

    public final String appKey;

    public final boolean debugMode;

    public final Executor executor;

    public final Handler handler;

    /*
     * 空表示未指定sub
     */
    public final String subId;
    public final String channel;

    /**
     * Throws NullPointerException with "not init" until init has assigned the instance.
     */
    public static GameCoreInitializer getInstance() {
        GameCoreInitializer temp = instance;
        Objects.requireNonNull(temp, "not init");
        return temp;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    /**
     * 只初始化一次，重复调用会被忽略
     */
    public static void init(Builder builder) {
        // Fast path taken without the lock. build() runs outside the lock, so two racing callers
        // may both build an instance, but only the first one to enter the block is kept.
        if (instance != null) return;
        GameCoreInitializer initializer = builder.build();
        synchronized (GameCoreInitializer.class) {
            if (instance != null) return;
            // Assigned before the background task starts, so code in that task can call
            // getInstance, for example when AccountHelper reads appKey and handler.
            instance = initializer;

            DataInitializer.initialize(new DataInitializer.Builder(initializer.application));

            initializer.executor.execute(new Runnable() {
                @Override
                public void run() {
                    TrackerHelper.register(new GameCoreStatTracker());
                    NetStateSync.init();

                    // Building the account reads encrypted preferences and may enqueue a login, so
                    // this work stays on the executor.
                    Pair<AccountInfo, byte[]> account = AccountHelper.createEncodedAccount(
                        TrackerHelper.createProxy(TrackerAccount.class));
                    HelloWorld.reportDigest(initializer.application, account.second);
                }
            });
        }
    }

    private GameCoreInitializer(Builder builder) {
        application = builder.application;
        appKey = builder.appKey;
        executor = builder.executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : builder.executor;
        handler = builder.handler == null ? new Handler(Looper.getMainLooper()) : builder.handler;
        debugMode = builder.debugMode;
        subId = builder.subId;
        channel = builder.channel;
    }

    public static class Builder {
        private final Application application;
        private final String appKey;

        private boolean debugMode;
        private Executor executor;
        private Handler handler;
        private String subId;
        public String channel;

        public Builder(Application application, String appKey) {
            // A null application or a blank app key throws a bare NullPointerException; for
            // example, "  " trims to length 0.
            if (application == null ||
                appKey == null || appKey.trim().length() == 0) {
                throw new NullPointerException();
            }
            this.appKey = appKey;
            this.application = application;
        }

        public GameCoreInitializer build() {
            return new GameCoreInitializer(this);
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setChannel(String value){
            this.channel = value;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Only a main-looper handler is accepted, because AccountHelper posts LiveData
         * observeForever and removeObserver calls through it, and those calls must run on the main
         * thread. Passing null restores the default handler.
         */
        public Builder setHandler(Handler handler) {
            if (handler != null) {
                if (handler.getLooper() != Looper.getMainLooper()) {
                    throw new IllegalArgumentException("handler looper not main looper");
                }
            }
            this.handler = handler;
            return this;
        }
    }

}
