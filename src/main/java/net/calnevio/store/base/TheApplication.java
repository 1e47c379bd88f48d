/*
 * Sets up the process in two steps. attachBaseContext records start times and hands AppContext a
 * builder filled with per-key extras and config settings. onCreate then starts monitoring, error
 * handling, networking and components. AppContext.init receives the builder only after every extra
 * is added, and it runs before onCreate, which already reads from AppContext. Traffic counting and
 * the daily notification run only in the main process.
 */
package net.calnevio.store.base;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import net.calnevio.store.ahacomponent.CronetEngineHolder;
import net.calnevio.store.ahacomponent.MmkvStorage;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.ResultSource;
import net.calnevio.store.ahacomponent.RouteNavigator;
import net.calnevio.store.ahacomponent.ValueHolder;
import net.calnevio.store.ahacomponent.apm.block.BlockMonitor;
import net.calnevio.store.ahacomponent.config.ConfigSettings;
import net.calnevio.store.ahacomponent.manager.ComponentManagerKey;
import net.calnevio.store.config.AdIdConfigProvider;
import net.calnevio.store.config.CacheConfigProvider;
import net.calnevio.store.config.FirebaseConfigProvider;
import net.calnevio.store.db.DbDaos;
import net.calnevio.store.helpers.ComponentFilter;
import net.calnevio.store.statistics.DefaultEventClientBuilderFactory;
import net.calnevio.store.statistics.EventClientBuilderFactory;
import net.calnevio.store.statistics.LaunchActivityTracker;
import net.calnevio.store.statistics.RepayConfig;
import net.calnevio.store.statistics.ProcessSourceTracker;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.AppUtil;
import net.calnevio.store.widget.TrafficManager;

import app.context.AppContext;
import app.context.AppInfoBuilder;
import app.download.DownloadEngineFactory;
import app.download.DownloadStateManagerFactory;
import errors.ErrorHandler;
import app.event.FactoryService;
import network.NetworkMonitor;
import app.notify.handler.DailyNewGameNotification;
import pushnotify.PushMessageReceiver;
import app.stats.ErrorReporter;
import results.DefaultResultSource;
import app.cipher.PasswordProvider;
import app.cipher.StatisticsListener;
import app.storage.MigrationSource;
import net.calnevio.store.statistics.frame.StatisticsFrame;
import net.calnevio.store.receiver.FinishAppReceiver;

public class TheApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {

        // Three clocks are sampled before anything else: wall time, uptime that stops in deep
        // sleep, and elapsed time that includes it; all go to setTimes below.
        long startTime = System.currentTimeMillis();
        long startTick = SystemClock.uptimeMillis();
        long startElapsed = SystemClock.elapsedRealtime();
        // the cold-start measurement that the home list reports when it is first drawn
        net.calnevio.store.statistics.LaunchTimer.INSTANCE.startColdStart();
        Log.d("LifecycleLog", "application attachBaseContext()-> start");

        // super attaches the base context, which has to happen before this application is handed
        // to the builder.
        super.attachBaseContext(base);

        // Extras map keys, mostly class names, to a mix of Class objects and created instances;
        // the config settings are added last, inside the init call.
        AppInfoBuilder appInfoBuilder = new AppInfoBuilder(this)
                .setTimes(startTime, startTick, startElapsed).setChannel("gp").setDeviceId("release")
                .setScheme("aha")
                // uri 解析
                .putExtra(RouteNavigator.Target.class.getName(), UriMatcherFactory.class)

                //@formatter:off
                .putExtra("db_daos", DbDaos.all())
                .putExtra("key_is_test", Boolean.FALSE)
                .putExtra("key_is_pre", Boolean.FALSE)
                .putExtra("key_is_release", Boolean.TRUE)

                // Event
                .putExtra(EventClientBuilderFactory.class.getName(), DefaultEventClientBuilderFactory.class)
                .putExtra(FactoryService.class.getName(), new ValueHolder(new RequestFactory()))

                // Storage
                .putExtra(MigrationSource.class.getName(), ConfigEntryProvider.class)
                .putExtra(ProcessSourceTracker.SourceStore.class.getName(), MmkvStorage.class)

                // gdpr
                .putExtra("key_GDPR_permission", new GdprPolicy())
                .putExtra("key_GDPR_can_repay", new RepayConfig())

                // stats
                .putExtra("key_firebase_analytics", Boolean.TRUE)

                // password
                .putExtra(PasswordProvider.class.getName(), new AppKeyProvider())

                // statistics listener
                .putExtra(StatisticsListener.class.getName(), new ActivityRegistry())

                // components
                .putExtra("key_component_filter_class", ComponentFilter.class)
                .putExtra("key.notification", PushMessageReceiver.class)
                .putExtra("DownloadClientFactoryClass", DownloadEngineFactory.class)
                .putExtra(ComponentManagerKey.class.getName(), DownloadStateManagerFactory.class)
                .putExtra(ResultSource.class.getName(), DefaultResultSource.class)

                // statistics: data parsers of the modules (moments, video)
                .putExtra(StatisticsFrame.DataParseDispatcher.class.getName(), StatisticsFrame.getDispatcher());
        //@formatter:on

        //---------------------------------------
        // Settings
        //---------------------------------------

        final ConfigSettings settings = new ConfigSettings.Builder()
                .newEntry("firebase", FirebaseConfigProvider.class)
                .commit()

                .newEntry("ahaConfig", CacheConfigProvider.class)

                .commit()
                .newEntry("oneKey", AdIdConfigProvider.class)
                .commit()
                .build();

        //---------------------------------------

        AppContext.init(appInfoBuilder.putExtra("key_config_settings", settings));

        Log.d("LifecycleLog", "application attachBaseContext()-> end");


    }

    @Override
    public void onCreate() {
        Log.d("LifecycleLog", "application onCreate()-> start");
        super.onCreate();
        NetworkMonitor.init4(this);

        //初始化流量监听
        if (AppContext.isMainProcess()) {
            // Traffic counting runs only in the main process.
            TrafficManager instance = TrafficManager.getInstance();
            instance.init();
        }

        // The previous default handler is read before replacement and passed to the new handler,
        // so it stays reachable.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        final DownloadQueueDao uncatchHandler = new DownloadQueueDao(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(uncatchHandler);
        LaunchActivityTracker.register(this);
        FinishAppReceiver.register(this);


        // Cronet setup runs off the main thread; prefetch is called right after the install
        // request starts, without waiting for its completion listener.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                com.google.android.gms.net.CronetProviderInstaller.installProvider(AppContext.getApplication())
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                // A failed install is only reported; nothing is retried here.
                                ErrorReporter.reportSimpleError("quic", "gms_not_ava", "install", "");
                            }
                        });

                CronetEngineHolder.getInstance().prefetch();
            }
        });

        AppUtil.instance.init();
        AppContext.initComponents();
        // A second time sample at the end of onCreate; the earlier sample from attachBaseContext
        // went to the builder.
        long startTime = System.currentTimeMillis();
        long startTick = SystemClock.uptimeMillis();
        long startElapsed = SystemClock.elapsedRealtime();
        // Offers the time at the end of onCreate; a time already stored stays.
        AppContext.requireParams().initTimes(startTime, startTick, startElapsed);
        // The logged cost subtracts the params' lastOpenTime from this elapsed-time sample.
        Log.d("LifecycleLog", "application onCreate()-> end , cost = " + (startElapsed - AppContext.getParams().lastOpenTime) + " ms");

        // Block monitoring is tagged with the current process name, so each process starts its
        // own.
        BlockMonitor.start(AppContext.getProcessName());
        ErrorHandler.init(this, false);

        if (AppContext.isMainProcess()) {
            // The notification check runs only in the main process.
            DailyNewGameNotification.showIfNeeded();
        }

    }


}
