/*
 * Keeps a list of live activities from lifecycle callbacks and caps how many stay open. When a
 * newly created activity pushes the count over the limit, it finishes the oldest entry that is not
 * a MainActivity. init stores the stats switch and registers the single instance with the
 * application. onActivityCreated repairs intent extras, marks launch timing, preloads and applies
 * input-method leak fixes before adding the activity; onActivityDestroyed removes it. The limit is
 * shared static state that exempt activities raise and lower, never below 4. When the last tracked
 * activity is destroyed, preload flags, the event policy and input-method leak state are cleared.
 */
package net.calnevio.store.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import net.calnevio.store.ahacomponent.FirstLaunchTimer;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.issues.IMMLeaks;
import net.calnevio.store.login.view.activity.LoginChooseActivity;
import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.view.activity.RequestGDPRActivity;
import net.calnevio.store.viewcomponent.ComponentNavigator;

import app.apm.pagetime.PageTimeTracker;

/**
 * Service to track activities.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by init; when false, preloading, the page-time validation change and the clearing of
     * preload flags and event policy are all skipped.
     */
    private static boolean statsEnabled = false;

    /**
     * Base cap of 4, raised on each exempt creation and lowered on each exempt destruction, with 4
     * as the floor.
     */
    private static int maxActivities = 4;

    /**
     * Guards registerCallbacks so repeated init calls do not register the same callbacks twice.
     */
    private volatile boolean registered;
    /**
     * Activities in creation order; index 0 is the oldest, which is why the eviction scan starts
     * there.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();

    private void removeActivity(Activity activity) {
        this.activities.remove(activity);
        if (isExemptActivity(activity)) {
            // Pre-decrement then floor: a cap of 5 becomes 4, while a cap of 4 drops to 3 and is
            // lifted back to 4.
            ActivityTracker.maxActivities = Math.max(4, --ActivityTracker.maxActivities);
        }
    }

    private static boolean isExemptActivity(Activity activity) {
        if (activity instanceof LoginDialogActivity) {
            return true;
        }
        if (activity instanceof LoginChooseActivity) {
            return true;
        }
        // Exempt means one of the two login screens, or a class for which ComponentNavigator finds
        // no component.
        return ComponentNavigator.findComponentByClass(activity.getClass()) == null;
    }

    public static void init(Application application, boolean enabled) {
        statsEnabled = enabled;
        // statsEnabled is overwritten on every call, even when the callbacks were already
        // registered.
        ActivityTracker.SingletonHolder.INSTANCE.registerCallbacks(application);
    }

    private void addActivity(Activity activity) {
        this.activities.add(activity);

        int mainActivityCount = 0;
        int activitiesCount = 0;

        // MainActivity instances are counted only once
        for (Activity active : this.activities) {
            if (active instanceof MainActivity) {
                if (mainActivityCount == 0) {
                    // The first MainActivity adds one and later ones add nothing: two MainActivity
                    // plus three others count as 4.
                    activitiesCount++;
                    ++mainActivityCount;
                }
            } else {
                activitiesCount++;
            }
        }

        if (isExemptActivity(activity)) {
            // The cap rises before the comparison, so an exempt activity opens without evicting:
            // at cap 4 with four counted, a login dialog makes both the count and the cap 5.
            ActivityTracker.maxActivities++;
        }

        if (activitiesCount > ActivityTracker.maxActivities) {
            int fastIndex = -1;
            // The scan stops at activitiesCount, which is below the list size when MainActivity
            // appears more than once.
            for (int i = 0; i < activitiesCount; i++) {
                Activity under = activities.get(i);
                if (!(under instanceof MainActivity)) {
                    fastIndex = i;
                    break;
                }
            }
            if (fastIndex >= 0) {
                // Only finish is called; the entry leaves the list later, when onActivityDestroyed
                // reaches removeActivity.
                activities.get(fastIndex).finish();
            }
        }

    }

    private void registerCallbacks(Application application) {
        if (this.registered) {
            return;
        }
        this.registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    private static class SingletonHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    private void onAllActivitiesClosed() {
        if (statsEnabled) {
            PreLoadController.clearFlags(0x0010);
            PreLoadController.clearFlags(0x0002);
            EventClientProvider.getClient().getPolicy().clear();
        }
        // Runs whether or not stats are enabled.
        IMMLeaks.clear();
    }

    private void fixIntentExtras(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        try {
            // Extras are read with the class loader that loaded Event, and reading one parcelable
            // unparcels the whole bundle. Any failure therefore surfaces here and clears the
            // extras, instead of surfacing inside the activity.
            intent.setExtrasClassLoader(Event.class.getClassLoader());
            intent.getParcelableExtra("extra.calling.source");
        } catch (Exception e) {
            // extras that cannot be unparcelled are dropped
            intent.replaceExtras((Bundle) null);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        // Pre-create callbacks are only dispatched from API 29, so this covers newer versions.
        fixIntentExtras(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Covers API 28 and below, where onActivityPreCreated is not called, so the repair runs
        // exactly once per creation on every version.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            fixIntentExtras(activity);
        }
        if (AppLifecycle.getStartedCount() > 1 && activity instanceof MainActivity && statsEnabled) {
            PageTimeTracker.getInstance().setValidation(false);
        }
        FirstLaunchTimer.getInstance().markFirstShown();
        if (statsEnabled) {
            PreLoadController.preLoadForActivity(activity);
        }
        IMMLeaks.fixLeaks(activity);
        addActivity(activity);
        if (!(activity instanceof MainActivity)) {
            // MainActivity is never passed to the GDPR prompt here.
            RequestGDPRActivity.showGdpr(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        // The empty check follows removal, so cleanup fires when the last tracked activity is
        // destroyed, including one finished by eviction.
        if (this.activities.isEmpty()) {
            onAllActivitiesClosed();
        }
    }
}
