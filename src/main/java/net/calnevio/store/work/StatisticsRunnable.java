/*
 * Reports whether the app left the foreground by the user's choice or not. While the app is in the
 * foreground, a HomeWatcherReceiver is kept registered. On each move to the background its
 * home-key flag is read, the receiver is unregistered, and a ForegroundExit event is sent on a
 * worker thread. On each return to the foreground the receiver is registered again. The receiver
 * field is shared by these callbacks and guarded by the instance lock.
 */
package net.calnevio.store.work;

import app.context.AppContext;
import net.calnevio.store.base.HomeWatcherReceiver;
import net.calnevio.store.interfaces.PreLoadRunnable;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.util.lifecycle.BackFrontGroundTask;

public class StatisticsRunnable extends PreLoadRunnable {

    private static final boolean DEBUG = false;
    private static final String TAG = StatisticsRunnable.class.getSimpleName();


    public static final String USEREXIT = "userExit";
    public static final String PASSIVEEXIT = "passiveExit";

    /**
     * Null whenever no receiver is registered. It is read and written only while holding this
     * object's lock.
     */
    private HomeWatcherReceiver homeWatcherReceiver;

    public StatisticsRunnable(int delayType, int priority) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        // Registers right away only if the app is already in the foreground. Otherwise the
        // foreground task does it later.
        boolean login = AppLifecycle.isForeground();
        if (login) {
            registerReceiver();
        }


        // If no receiver is registered when the app goes to the background, the task returns early
        // and no exit event is sent. The flag is captured before unregistering so that the event
        // uses it.
        AppLifecycle.addBackgroundTask(new BackFrontGroundTask(-1) {
            @Override
            public void run() {
                final boolean isUserExit;
                synchronized (StatisticsRunnable.this) {
                    if (homeWatcherReceiver == null) {
                        return;
                    }
                    isUserExit = homeWatcherReceiver.homeKeyPressed;
                    HomeWatcherReceiver.unregister(AppContext.getApplication(), homeWatcherReceiver);
                    homeWatcherReceiver = null;
                }

                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        statistics(isUserExit);
                    }
                });
            }
        });

        AppLifecycle.addForegroundTask(new BackFrontGroundTask(-1) {
            @Override
            public void run() {
                registerReceiver();
            }
        });
    }


    /**
     * Idempotent: a second call while a receiver exists does nothing, so repeated foreground
     * events never double-register.
     */
    private void registerReceiver() {
        synchronized (this) {
            if (homeWatcherReceiver == null) {
                homeWatcherReceiver = HomeWatcherReceiver.register(AppContext.getApplication());
            }
        }
    }

    /**
     * Example: 2 activities still counted and home not pressed give passiveExit. 0 activities, or
     * home pressed, give userExit.
     */
    private void statistics(boolean isUserExit) {
        String exitType;
        int fromFront = AppLifecycle.getActivityCount();
        if (fromFront > 0 && !isUserExit) {
            exitType = PASSIVEEXIT;
        } else {
            exitType = USEREXIT;
        }

        EventClientProvider.getClient().newEvent()
                .setActionName("ForegroundExit")
                .putParam("ExitType", exitType)
                .getHeaderElement().setValue(String.valueOf(0L)).getBuilder()
                .getHeaderElement()
                .getBuilder().setSourceName("SelfApp")
                .buildEvent();
    }
}
