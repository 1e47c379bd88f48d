/*
 * Defers the splash-to-main navigation of a MainActivity to a PreLoadRunnable slot.
 */
package net.calnevio.store.work;

import android.app.Activity;

import net.calnevio.store.interfaces.PreLoadRunnable;
import net.calnevio.store.view.activity.MainActivity;

public class ToMainRunnable extends PreLoadRunnable {

    private final MainActivity mainActivity;

    public ToMainRunnable(int delayType, int priority, Activity activity) {
        super(delayType, priority);
        // The Activity passed in must be a MainActivity, or the cast throws.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onRun() {
        SplashRouteController routeController = mainActivity.getRouteController();
        // Without a route controller, nothing happens.
        if (routeController == null) {
            return;
        }
        routeController.toMain();
    }
}
