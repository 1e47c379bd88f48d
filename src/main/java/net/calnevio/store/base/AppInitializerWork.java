/*
 * Startup work that depends on RuntimeInitializeWork. It sets the scheme used by fragments and
 * route registries, registers view holders and the URI launcher, and sets up activity tracking and
 * lifecycle hooks. Some steps run only when the process name equals the package name, treated here
 * as the main process: MainProcessInitializer, notification setup and push launch stats. The rest
 * runs in every process, including a background read of saved home data and wiring an
 * AZWidgetProvider as PCTaskManager's delegate.
 */
package net.calnevio.store.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.context.AppInfo;
import app.context.Initializer;
import app.download.PushTriggerStats;
import app.feed.registry.ViewHolderRegistry;

import net.calnevio.store.bean.HomeDataResponseRecorder;
import net.calnevio.store.lanrolix.view.activity.LanroLixRoutes;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.login.view.activity.ActivityRegistry;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.runtime.RuntimeInitializeWork;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.view.activity.MainRoutes;
import net.calnevio.store.view.fragment.BaseFragment;
import net.calnevio.store.widget.PCNotificationManager;

public class AppInitializerWork implements Initializer {

    @NonNull
    @Override
    public List<Class<? extends Initializer>> getDependencies() {
        // RuntimeInitializeWork is the only dependency declared.
        List<Class<? extends Initializer>> work = new ArrayList<>(2);
        work.add(RuntimeInitializeWork.class);
        return work;
    }

    @Override
    public void initialize(@NonNull AppInfo appInfo) {
        BaseFragment.setScheme(appInfo.scheme);
        ViewHolderRegistry.registerAll();
        // Receives the Application object, not the AppInfo, for registration.
        ActivityUriLauncher.getInstance().register(appInfo.application);

        // A process whose name equals the package name is treated as the main process, and this
        // flag decides several steps below.
        boolean isMainProcess = appInfo.packageName.equals(appInfo.processName);
        if (isMainProcess) {
            new MainProcessInitializer().init(appInfo);
        }
        // Runs in every process but is told whether this is the main process.
        ActivityTracker.init(appInfo.application, isMainProcess);
        AppLifecycle.init(appInfo.application);
        ActivityRegistry.register(appInfo.scheme);
        MainRoutes.register(appInfo.scheme);
        app.list.ActivityRouter.navigate(appInfo.scheme);
        LanroLixRoutes.registerRoutes(appInfo.scheme);
        // Repeats the main-process test itself, with the null-tolerant TextUtils.equals.
        initOnMainProcess(appInfo);
        if (isMainProcess) {
            PCNotificationManager.init();
        }
        // app 启动时从本地加载一遍首页数据
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Home data is read inside a Runnable passed to ThreadUtils.execute, not inline in
                // initialize.
                HomeDataResponseRecorder.readHomeDataResponseList();
            }
        });
        AZWidgetProvider provider = new AZWidgetProvider();
        // Every process creates its own provider and installs it as the task manager's delegate.
        PCTaskManager.getInstance().setDelegate(provider);
    }

    private void initOnMainProcess(@NonNull AppInfo appInfo) {
        String processName = appInfo.processName;
        if (TextUtils.equals(appInfo.packageName, processName)) {
            // Three stats calls made in a fixed order: prepared, finished, then report.
            PushTriggerStats.onLaunchPrepared();
            PushTriggerStats.onLaunchFinished();
            PushTriggerStats.reportLocalPushTrigger();
        }
    }
}
