/*
 * Runs the main-process startup sequence from init. WorkManager is configured with the shared
 * thread executor before anything else asks for it; the game-core SDK follows. Then come the
 * deep-active check, a delayed periodic config sync plus an immediate one, and a series of feature
 * managers. Ad SDK setup is deferred twice: first by 5 seconds, then until the message queue is
 * idle. The network monitor's API whitelist is read from remote config and parsed on a background
 * thread. Most steps run only within init; push setup and whitelist loading swallow their own
 * errors.
 */
package net.calnevio.store.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.context.AppInfo;
import app.download.SilentWorkExceptionHandler;
import error.UpdateUtils;
import app.json2.JsonParser;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.calnevio.store.ad.AdLoader;
import net.calnevio.store.ahacomponent.config.ConfigSources;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.ahacomponent.util.AhaLogger;
import net.calnevio.store.manager.tabOperation.TabOperationManager;
import net.calnevio.store.repo.handler.H5ZipUpgradeUpdater;
import net.calnevio.store.repo.impl.DesktopToAhaDataManager;
import net.calnevio.store.runtime.repo.UserAgentDataSync;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.work.LocalPushListenableWorker;
import net.calnevio.store.runtime.work.WorkEnqueuer;
import net.calnevio.store.statistics.AthenaReporter;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.CommonUtils;
import net.calnevio.store.work.PushInitializer;
import com.transsion.gamecore.GameCoreInitializer;
import net.calnevio.store.work.SyncConfigWork;
import abtest.AbTestHelper;
import app.session.DailyPromptManager;
import ad.shield.AdShieldManager;

public class MainProcessInitializer {

   /**
    * The config key is read on the calling thread and only the JSON parsing goes to the
    * background. Any failure is logged and not propagated, so init continues.
    */
   private  void configNetworkMonitorComponent(){
        try{
            String apiStr=ConfigSources.firebaseSource().setKey(
                    "network_monitor_white_server_apis").setRequireDataSources(1).build().getString();
            AhaLogger.debug("MainProcessInitializerWork", "configNetworkMonitorComponent-> " + CommonUtils.toLogString(apiStr));
            ThreadUtils.runInBackground(()->loadWhiteApiList(apiStr));
        }catch (Throwable e){
            AhaLogger.error("MainProcessInitializerWork","",e);
        }
    }
    private void scheduleHsInit() {
        // After 5000 ms the idle handler is registered on the message queue of whichever thread
        // runs the delayed task.
        ThreadUtils.postDelayed(MainProcessInitializer::scheduleHsInitOnIdle, 5000L);
    }
    private void startDeepActiveWorker(Application application) {
        // Enqueues the local-push check under the "DeepActive" tag; the application argument is
        // not used.
        LocalPushListenableWorker.enqueueCheck("DeepActive");
    }
    private void initBackgroundTasks(Application app) {
        try {
            // Push setup errors are swallowed so the remaining init steps still run.
            PushInitializer.initPush(app);
        } catch (Exception ignore) {
        }
    }
    private void loadWhiteApiList(String apiStr){
        try{
            JsonParser parser=new JsonParser();
            // WhiteApiListType supplies List<String> as the target type. A null or empty result
            // leaves the existing whitelist untouched.
            List<String> whiteApiList=(List<String>)parser.fromJson(apiStr,new WhiteApiListType().getType());
            if(!CommonUtils.isEmpty(whiteApiList)){
                UpdateUtils.INSTANCE.setWhiteApis(whiteApiList.toArray(new String[0]));
                AhaLogger.debug("MainProcessInitializerWork","whiteApiList size:"+whiteApiList.size());
            }
        }catch (Throwable e)
        {
            AhaLogger.error("MainProcessInitializerWork","",e);
        }
    }

    private static void triggerSyncConfig() {
        SyncConfigWork.syncConfig(true);
    }

    private static void logHsInitSuccess() {
        Log.d("HsHelper", "hs init success");
    }

    private static boolean initHsSdk() {
        AdLoader.getInstance().init(MainProcessInitializer::logHsInitSuccess);
        // Returning false removes the idle handler after its first run, so the ad loader is
        // initialised once per scheduling.
        return false;
    }


    private static void scheduleHsInitOnIdle() {
        Looper.myQueue().addIdleHandler(MainProcessInitializer::initHsSdk);
    }

    private void scheduleSyncConfigWork(AppInfo appInfo) {
        WorkEnqueuer.Builder builder = new WorkEnqueuer.Builder()
                .setContext(appInfo.application);
        // The initial delay of 3600000 ms is one hour. The work needs a connected network and
        // battery not low. Retries back off linearly in one-hour steps.
        OneTimeWorkRequest syncRequest = new OneTimeWorkRequest.Builder(SyncConfigWork.class).setInitialDelay(
                3600000L,
                TimeUnit.MILLISECONDS
        ).setConstraints(
                new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build()
        ).setBackoffCriteria(
                BackoffPolicy.LINEAR, 1L, TimeUnit.HOURS
        ).build();

        // With KEEP, an already pending "SyncConfig" work is left in place and this request is
        // dropped, so repeated launches do not stack syncs.
        builder.setRequest(syncRequest)
                .setName("SyncConfig")
                .setPolicy(ExistingWorkPolicy.KEEP)
                .build().enqueue();
    }

    @SuppressLint("RestrictedApi")
    public void init(AppInfo appInfo) {
        Application app = appInfo.application;

        // WorkManager.initialize must run before any getInstance call, and calling it a second
        // time throws. That is why this is the first step and getInstance follows right after.
        WorkManager.initialize(app, new Configuration.Builder()
                .setExecutor(ThreadUtils.getExecutor())
                .setTaskExecutor(ThreadUtils.getExecutor())
                .setInitializationExceptionHandler(new SilentWorkExceptionHandler()).build());
        WorkManager.getInstance(app);
        // The game-core SDK (its encryptor serves the encrypted requests). No app key is kept in the
        // tree: the package name identifies the app to the backend.
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app, appInfo.packageName).setExecutor(ThreadUtils.getExecutor()));

        startDeepActiveWorker(app);
        scheduleSyncConfigWork(appInfo);
        // Runs a sync now in the background, alongside the one-hour delayed work scheduled just
        // above.
        ThreadUtils.runInBackground(MainProcessInitializer::triggerSyncConfig);
        ViewDialogs.getDispatcher();

        AthenaReporter.reportGdprGrant(true);
        DailyPromptManager.getInstance().show();
        initBackgroundTasks(app);
        scheduleHsInit();
        AbTestHelper.preload();
        UserAgentDataSync.pullUserAgentIfDue();
        H5PackageManager.resumeInstallingAsync();
        TabOperationManager.getInstance().tryPull();
        DesktopToAhaDataManager.entrance();
        new H5ZipUpgradeUpdater().fetchUpgrades();
        AdShieldManager.getInstance().scheduleSync();
        // Kept last; its own failures are caught inside, so nothing after it depends on it.
        configNetworkMonitorComponent();
    }
}
