package net.calnevio.store.base;

import android.os.Environment;

import com.tencent.mmkv.MMKV;

import org.robolectric.shadows.ShadowEnvironment;

import standin.keystore.AndroidKeyStoreProvider;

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
        // a bind of one of the app's services creates it and hands its onBind the intent the app sent, as the system
        // does (Robolectric otherwise answers a bind with a null binder)
        System.setProperty("robolectric.bindRealServices", "true");
        super.onCreate();
    }
}
