/*
 * Collects analytics events through the DataBuild builder and sends them to Athena. A caller
 * chains put and with* calls, where each with* sets a flag bit, then calls send. dispatch moves
 * the work off the main thread when account fields are requested. processEvent lets registered
 * handlers add fields under a read lock, fills in app key, sub id, network name and account fields
 * per flag, and hands the TrackData to the library. The helper is a lazily built singleton whose
 * constructor sets up the library for a fixed app id.
 */
package com.transsion.gamecore.statistics;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.athena.data.TrackData;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.account.AccountHelper;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.netstate.NetStateSync;

import common.collection.IndexedCollection;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AthenaHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper.
     */
    private static volatile AthenaHelper instance;

    /**
     * Handlers are added under the write lock and iterated under the read lock, so concurrent
     * sends share access while a registration waits for them.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();

    private final IndexedCollection<EventDefaultHandler> handlers = new IndexedCollection<>(2);

    private final int appId;
    private final AthenaAnalytics analytics;

    /**
     * Registering also creates the helper if needed, which sets up the analytics library.
     */
    public static void addEventHandler(EventDefaultHandler handler) {
        AthenaHelper helper = getInstance();
        helper.registerHandler(handler);
    }

    private void registerHandler(EventDefaultHandler handler) {
        // Null handlers are ignored.
        if(handler == null) {
            return;
        }
        writeLock.lock();
        handlers.add(handler);
        writeLock.unlock();
    }


    /**
     * Double-checked locking: the unsynchronized read serves the common case, and the second read
     * inside the lock stops two threads from both constructing.
     */
    private static AthenaHelper getInstance() {
        AthenaHelper ref = instance;
        if (ref == null) {
            synchronized (AthenaHelper.class) {
                ref = instance;
                if (ref == null) {
                    ref = instance = new AthenaHelper();
                }
            }
        }
        return ref;
    }

    /**
     * Sets up the analytics library with the application and appId, and keeps the AthenaAnalytics
     * object obtained for appId, which sendTrack uses for every event.
     */
    private AthenaHelper() {
        Application application = GameCoreInitializer.getApplication();
        appId = 3622;
        AthenaAnalytics.x(application, null, appId, false,false);
        AthenaAnalytics.A(false);
        analytics = AthenaAnalytics.q(appId);
    }

    /**
     * Called at most once per event, and only when an account flag is set.
     */
    private AccountInfo getAccountInfo() {
        return AccountHelper.getAccountInfo(null);
    }

    /**
     * Only the account flags are tested. E.g. withAppKey, withNet and withWlan0 give flags 0x26;
     * masked with 0x39 this leaves 0x20, so a call from the main thread runs on the executor.
     * withAppKey and withNet alone give 0x06 & 0x39 = 0, so the event is processed inline.
     */
    private void dispatch(final String eventName, final DataBuild build) {
        // account lookups are moved off the main thread
        int flags = build.flags & (DataBuild.FLAME_UID | DataBuild.FLAME_AID | DataBuild.FLAME_UUID | DataBuild.FLAME_WLAN0);
        if(flags != 0 && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GameCoreInitializer.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    processEvent(eventName, build);
                }
            });
        } else {
            processEvent(eventName, build);
        }
    }

    /**
     * Entry point for callers; nothing is sent until send is called on the result.
     */
    public static DataBuild create(String eventName) {
        return new DataBuild(eventName);
    }

    /**
     * The first log always runs; event details are logged only when the AthenaLog tag is loggable
     * at DEBUG.
     */
    private void sendTrack(String eventName, TrackData trackData) {
        boolean test = false;
        Log.d("AthenaLog", "sendEventInternal()-> TEST = " + test + " , Loggable = " + Log.isLoggable("AthenaLog", Log.DEBUG));
        if (Log.isLoggable("AthenaLog", Log.DEBUG)) Log.d("AthenaLog", "sendEvent()-> eventName = " + eventName + " , trackData = " + trackData.a());
        analytics.C(eventName, trackData, appId);
    }

    /**
     * Handlers run before the flag fields are filled, so flags a handler sets are honored below,
     * but the main-thread check in dispatch has already been made by then.
     */
    private void processEvent(String eventName, DataBuild build) {
        readLock.lock();
        try {
            int count = handlers.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    EventDefaultHandler handler = handlers.valueAt(i);
                    if (handler != null) {
                        handler.handle(build);
                    }
                }
            }
        } finally {
            readLock.unlock();
        }
        // app_key is put even when empty, while sub_id below is added only when non-empty.
        if ((build.flags & DataBuild.FLAME_APP_KEY) != 0) {
            GameCoreInitializer initializer = GameCoreInitializer.getInstance();
            build.put("app_key", initializer.appKey);
        }

        if((build.flags & DataBuild.FLAME_GAME_VER) != 0) {
            GameCoreInitializer initializer = GameCoreInitializer.getInstance();
            if(!TextUtils.isEmpty(initializer.subId)) {
                build.put("sub_id", initializer.subId);
            }
        }

        if ((build.flags & DataBuild.FLAME_NET) != 0) {
            build.put("net", NetStateSync.getNetName());
        }
        // One account lookup is shared by the aid, uuid, uid and w0 steps, and each field is added
        // only when non-empty.
        AccountInfo account = null;
        if ((build.flags & DataBuild.FLAME_AID) != 0) {
            account = getAccountInfo();
            if (!TextUtils.isEmpty(account.androidId)) {
                build.put("aid", account.androidId);
            }
        }
        if ((build.flags & DataBuild.FLAME_UUID) != 0) {
            if(account == null) {
                account = getAccountInfo();
            }
            if (!TextUtils.isEmpty(account.uuid)) {
                build.put("uuid", account.uuid);
            }
        }
        if ((build.flags & DataBuild.FLAME_UID) != 0) {
            if (account == null) {
                account = getAccountInfo();
            }
            if (!TextUtils.isEmpty(account.uid)) {
                build.put("uid", account.uid);
            }
        }
        if ((build.flags & DataBuild.FLAME_WLAN0) != 0) {
            if (account == null) {
                account = getAccountInfo();
            }
            if (!TextUtils.isEmpty(account.wlan0)) {
                build.put("w0", account.wlan0);
            }
        }
        sendTrack(eventName, build.trackData);
    }

    /**
     * Builder for one event: put writes straight into the TrackData, while each with* call sets a
     * bit that processEvent later turns into a field; setting a bit twice has no extra effect.
     */
    public static class DataBuild {

        private static final int FLAME_UID       = 0x1;
        private static final int FLAME_APP_KEY   = 0x2;
        private static final int FLAME_NET       = 0x4;
        private static final int FLAME_AID       = 0x8;
        private static final int FLAME_UUID      = 0x10;
        private static final int FLAME_WLAN0     = 0x20;
        /**
         * Set by withSubId and turned into the sub_id field.
         */
        private static final int FLAME_GAME_VER     = 0x40;

        /**
         * Bit set of the FLAME_ constants, read by dispatch and processEvent.
         */
        private int flags;

        private final String eventName;
        private final TrackData trackData = new TrackData();

        public DataBuild(String eventName) {
            this.eventName = eventName;
        }

        public DataBuild put(String key, String value) {
            trackData.l(key, value);
            return this;
        }

        public DataBuild withAid() {
            flags |= FLAME_AID;
            return this;
        }

        public DataBuild withAppKey() {
            flags |= FLAME_APP_KEY;
            return this;
        }

        public DataBuild withNet() {
            flags |= FLAME_NET;
            return this;
        }

        public DataBuild withSubId() {
            flags |= FLAME_GAME_VER;
            return this;
        }

        public DataBuild withUid() {
            flags |= FLAME_UID;
            return this;
        }

        public DataBuild withUuid() {
            flags |= FLAME_UUID;
            return this;
        }

        public DataBuild withWlan0() {
            flags |= FLAME_WLAN0;
            return this;
        }

        /**
         * Hands this builder to the singleton; the event may finish sending on the executor after
         * this returns.
         */
        public void send() {
            AthenaHelper helper = AthenaHelper.getInstance();
            helper.dispatch(eventName, this);
        }
    }
}
