package net.calnevio.store;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import net.calnevio.backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.context.AppContext;
import app.context.AppInfoBuilder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the backend stand-in on a free loopback port and points the app at it by its own
 * setting (key.assetsDebug.env), as the start command does. While the manifest's Application is not
 * in the build, it does the part of TheApplication.attachBaseContext the jobs need (AppContext.init).
 */
public class BackendRule extends ExternalResource {
    public BackendServer backend;

    @Override
    protected void before() throws Exception {
        backend = new BackendServer(0, Paths.get("stubs/server/data")).start();
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        if (app.getClass() == Application.class) {
            AppContext.init(new AppInfoBuilder(app).setChannel("gp").setDeviceId("release").setScheme("aha")
                    .putExtra("db_daos", net.calnevio.store.db.DbDaos.all()));
        }
        MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE).encode("key.assetsDebug.env", "local:" + backend.port());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /**
     * Binds the app's own services as a device does: a bindService to one of them gets the binder
     * of that service, created here (Robolectric otherwise answers a null binder).
     */
    @SafeVarargs
    public static void bindServices(Class<? extends Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> service : services) {
            Intent intent = new Intent(app, service);
            IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
        }
    }

    /** Runs the main looper until the condition holds (answers come back on OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
