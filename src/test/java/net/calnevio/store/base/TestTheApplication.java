package net.calnevio.store.base;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.mmkv.MMKV;
import com.transsion.game.download.DownloadService;
import com.transsion.game.download.EngineFactory;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import standin.keystore.AndroidKeyStoreProvider;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import app.context.AppContext;

import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's application for the start command and the tests that run the app whole: TheApplication, with the
 * app's services bindable from its first line (its onCreate binds the login service), as on a device.
 */
public class TestTheApplication extends TheApplication {
    @Override
    public void onCreate() {
        // a device has the Android keystore, which the database passphrase lives in (DatabaseKeyHook): without it the
        // first DAO call (the start's background work makes it) would leave the app on its placeholder database
        AndroidKeyStoreProvider.install();
        // a device has its external storage mounted (Robolectric's starts removed): the self-update queues its apk there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's own setting points it at this machine before its first request: the start command's backend
        // stand-in port, or in a test a closed port until the test's stand-in starts (BackendRule), so no request
        // made at start waits on a name lookup of the real hosts
        MMKV.initialize(this);
        MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE).encode("key.assetsDebug.env", "local:" + Integer.getInteger("backend.port", 1));
        try {
            bindServicesAsTheSystemDoes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Robolectric hands bindService only the binders registered with it (else a null component and binder). As a
     * device does, each service of the manifest is created on its first use through the binder it returns from onBind;
     * the download service gets the extras that the app's DownloadIpcClient puts on its bind intent.
     */
    private void bindServicesAsTheSystemDoes() throws Exception {
        Application app = this;
        for (ServiceInfo si : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> cls;
            try {
                cls = Class.forName(si.name).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent bind = new Intent(app, cls);
            if (cls == DownloadService.class) {
                Class<?> factory = (Class<?>) AppContext.getParams().getExtra("DownloadClientFactoryClass");
                bind.putExtra("DownloadClientFactoryClass", factory);
                Bundle extras = new Bundle();
                extras.putBinder("DownloadSyncerBinder", ((EngineFactory) factory.getDeclaredConstructor().newInstance()).createSyncer().asBinder());
                bind.putExtras(extras);
            }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls), new LazyServiceBinder(cls, bind));
        }
    }

    private static final class LazyServiceBinder extends Binder {
        private final Class<? extends Service> cls;
        private final Intent intent;
        private volatile IBinder binder;

        LazyServiceBinder(Class<? extends Service> cls, Intent intent) {
            this.cls = cls;
            this.intent = intent;
        }

        private IBinder binder() {
            IBinder b = binder;
            if (b != null || Looper.myLooper() == Looper.getMainLooper()) return b != null ? b : create();
            // first used from a client's own thread (a Messenger made on its executor): the system makes a service on
            // the main thread, so it is made there
            FutureTask<IBinder> created = new FutureTask<>(this::create);
            new Handler(Looper.getMainLooper()).post(created);
            try {
                return created.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }

        private synchronized IBinder create() {
            if (binder == null) binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
            return binder;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return binder() == null ? null : binder().queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return binder() != null && binder().transact(code, data, reply, flags);
        }
    }

}
