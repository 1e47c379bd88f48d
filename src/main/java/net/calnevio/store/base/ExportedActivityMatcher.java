/*
 * Route navigator that decides whether a route URI may open its target activity directly.
 * canLaunchDirectly resolves the URI to a component class and reads that activity's manifest
 * entry. It rejects the route when the activity runs in a process other than the app's
 * package-named one, or belongs to one of five activity families. It also rejects a
 * window-translucent theme, or any preload group marked in PreLoadController. shouldIntercept
 * never claims a route. The constructor hands the superclass the exported launch activity, the
 * route broadcast receiver and the main activity.
 */
package net.calnevio.store.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.RouteNavigator;
import net.calnevio.store.lanrolix.view.activity.LanroLixActivity;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.service.RouteBroadcastReceiver;
import net.calnevio.store.view.activity.ExportedLaunchActivity;
import net.calnevio.store.view.activity.BigTurnTableActivity;
import net.calnevio.store.view.activity.H5Activity;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.view.activity.SearchActivity;
import net.calnevio.store.viewcomponent.ComponentNavigator;

public class ExportedActivityMatcher extends RouteNavigator {

    public ExportedActivityMatcher() {
        super(
                ExportedLaunchActivity.class,
                RouteBroadcastReceiver.class,
                MainActivity.class
        );
    }

    @Override
    protected boolean shouldIntercept(Uri routeUri) {
        // No route is ever intercepted here.
        return false;
    }

    /**
     * The URI argument is ignored; the check holds for BigTurnTableActivity and any subclass of
     * it.
     */
    private static boolean isBigTurnTableActivity(Uri linkUri, Class<?> clazz) {
        boolean isFeaturedClass = BigTurnTableActivity.class.isAssignableFrom(clazz);
        if (isFeaturedClass) {
            return true;
        }
        return false;
    }

    private static boolean isH5WebGameActivity(Uri linkUri, Class<?> clazz) {
        boolean isFeaturedClass = H5WebGameActivity.class.isAssignableFrom(clazz);
        if (isFeaturedClass) {
            return true;
        }
        // A class that is not a web-game activity still counts if the rewriter changes the link.
        // The check uses reference comparison, so a rewriter that returns a new but equal Uri is
        // also treated as a rewrite.
        Uri navigateUri = RouteUriRewriter.rewrite(linkUri, clazz);
        if (linkUri == navigateUri) {
            return false;
        }
        return true;
    }

    private boolean isH5Activity(Uri linkUri, Class<?> clazz) {
        boolean isFeaturedClass = H5Activity.class.isAssignableFrom(clazz);
        if (isFeaturedClass) {
            return true;
        }
        return false;
    }

    private static boolean isLanroLixActivity(Uri linkUri, Class<?> clazz) {
        boolean isFeaturedClass = LanroLixActivity.class.isAssignableFrom(clazz);
        if (isFeaturedClass) {
            return true;
        }
        return false;
    }

    private static boolean isSearchActivity(Uri linkUri, Class<?> clazz) {
        boolean isFeaturedClass = SearchActivity.class.isAssignableFrom(clazz);
        if (isFeaturedClass) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canLaunchDirectly(Uri routeUrl) {
        String strRouteUrl = routeUrl.toString();
        // The lookup uses the URI's string form; no class means no known component, so it cannot
        // be launched directly.
        Class<?> routeClazz = ComponentNavigator.findComponentClass(strRouteUrl);
        if (routeClazz == null) {
            return false;
        }
        Application application = AppContext.getApplication();
        PackageManager pm = application.getPackageManager();
        ComponentName componentName = new ComponentName(application, routeClazz);
        ActivityInfo activityInfo;
        try {
            activityInfo = pm.getActivityInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An activity missing from the manifest is treated the same as no activity info and
            // rejected below.
            activityInfo = null;
        }
        if (activityInfo == null) {
            return false;
        }
        // The package name is compared with the activity's process name. An activity declared in a
        // separate process, for example one named "<package>:remote", is rejected.
        String currentProcessName = AppContext.getPackageName();
        String targetProcessName = activityInfo.processName;
        if (!currentProcessName.equals(targetProcessName)) {
            return false;
        }
        if (isH5WebGameActivity(routeUrl, routeClazz)) {
            return false;
        }
        if (isLanroLixActivity(routeUrl, routeClazz)) {
            return false;
        }
        if (isH5Activity(routeUrl, routeClazz)) {
            return false;
        }
        if (isSearchActivity(routeUrl, routeClazz)) {
            return false;
        }

        if (isBigTurnTableActivity(routeUrl, routeClazz)) {
            return false;
        }

        // A theme id of 0 means the activity declares no theme of its own. The translucency check
        // is then skipped and the activity counts as opaque.
        int themeResId = activityInfo.getThemeResource();
        boolean isTranslucent = false;
        if (themeResId != 0) {
            Resources.Theme theme = application.getTheme();
            // Only windowIsTranslucent is requested, so it sits at index 0 of the returned array
            // and defaults to false when the theme does not set it.
            TypedArray attrs = theme.obtainStyledAttributes(
                    themeResId,
                    new int[]{android.R.attr.windowIsTranslucent}
            );
            isTranslucent = attrs.getBoolean(0, false);
        }
        if (isTranslucent) {
            return false;
        }

        // While any preload group is marked, direct launch is refused.
        if (PreLoadController.isAnyPreLoaded()) {
            return false;
        }
        return true;
    }
}
