/*
 * Application entry point that installs a context helper in attachBaseContext. In onCreate it
 * wraps AppInitializer.init between optional before and after hooks, which are chosen by process
 * name. The default uncaught exception handler captured at the start of onCreate is put back at
 * its end, replacing any handler that the hooks or the initializer set.
 */
package net.calnevio.store.base;

import android.app.Application;
import android.content.Context;

import platform.core.common.hook.AppHook;
import platform.core.common.process.ProcessUtils;
import support.startup.ContextInstaller;

public class ApplicationAdapter extends Application {

    /**
     * Only the process named "net.calnevio.store" gets hooks; any other or null process name yields
     * null.
     */
    private static AppHook selectHandler(final String processName) {
        if (processName == null) {
            return null;
        }

        if (processName.equals("net.calnevio.store")) {
            return AppHookProvider.getMainHook();
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Thread.getDefaultUncaughtExceptionHandler();
        ContextInstaller.install(base);
    }

    @Override
    public void onCreate() {
        // Keep the handler present before initialization and restore it afterwards.
        Thread.UncaughtExceptionHandler u = Thread.getDefaultUncaughtExceptionHandler();
        // Hooks run only in the main process. Anywhere else handlerFactory is null and both hook
        // calls are skipped.
        AppHook handlerFactory = selectHandler(ProcessUtils.getProcessName());

        if (handlerFactory != null) {
            handlerFactory.beforeCreate(this);
        }

        super.onCreate();
        AppInitializer initializer = new AppInitializer();
        initializer.init(this);

        if (handlerFactory != null) {
            handlerFactory.afterCreate(this);
        }

        Thread.setDefaultUncaughtExceptionHandler(u);
    }
}
