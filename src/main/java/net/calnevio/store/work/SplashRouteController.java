package net.calnevio.store.work;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import net.calnevio.store.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.route.RouteRequest;

/**
 * Leaves the splash phase: from SplashActivity, or from MainActivity's splash-ad phase, it opens
 * the target the launch carried (a deep link in the payload, "key.data" or the tab module) or the
 * main screen. While a splash ad holds it, the route waits; it goes on when the ad ends, when the
 * ad is skipped, or after the timeout. Tasks given to runWhenReady run once the route is ready.
 */
public class SplashRouteController {
    /** How long a splash ad may hold the route before it goes on by itself. */
    public static final long AD_TIMEOUT_MS = 3000L;

    private final Activity activity;
    private final String launchUrl;
    private final long createdAt = SystemClock.uptimeMillis();
    private final List<Runnable> whenReady = new ArrayList<>();
    private boolean holding;
    private boolean ready;
    private boolean routed;
    private boolean waitBackResume;

    public SplashRouteController(Activity activity, String payload) {
        this.activity = activity;
        Uri link = parseDeepLink(payload);
        this.launchUrl = isValidRoute(link) ? link.toString() : null;
    }

    /** The payload as a uri of the app's scheme or http(s), or null when it is none. */
    public static Uri parseDeepLink(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        Uri uri = Uri.parse(payload.trim());
        return uri.getScheme() == null ? null : uri;
    }

    public static boolean isValidRoute(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return false;
        }
        String scheme = uri.getScheme();
        return scheme.equals(AppContext.getScheme()) || scheme.equals("http") || scheme.equals("https");
    }

    /** The deep link this launch carried, or null. */
    public String getLaunchUrl() {
        return launchUrl;
    }

    /** Routes at once, as the splash does when no ad is shown. */
    public void route() {
        startRoute();
    }

    public void startRoute() {
        ready = true;
        runReadyTasks();
        routeNext();
    }

    /** Goes on to the target unless an ad holds the route. */
    public void routeNext() {
        ready = true;
        runReadyTasks();
        if (holding || routed) {
            return;
        }
        routed = true;
        toMain();
        if (launchUrl != null) {
            new RouteRequest.Builder(activity).navigateToUrl(launchUrl);
        }
    }

    /** An ad is shown: the route waits for resumeRoute, or goes on after the timeout. */
    public void holdForAd() {
        holding = true;
        ready = true;
        runReadyTasks();
        ThreadUtils.postDelayed(() -> {
            if (holding && !waitBackResume) {
                resumeRoute();
            }
        }, AD_TIMEOUT_MS);
    }

    public boolean isTimedOut() {
        return SystemClock.uptimeMillis() - createdAt > AD_TIMEOUT_MS;
    }

    /** The ad has ended or was skipped. */
    public void resumeRoute() {
        holding = false;
        waitBackResume = false;
        routeNext();
    }

    /** The ad was clicked and opened another page: the route goes on when the user comes back. */
    public void setWaitBackResumeRoute(String target, Long delay) {
        waitBackResume = true;
    }

    /** Leaves the ad after an optional delay, opening the given tab url first when there is one. */
    public void navigate(Long delay, String tabUrl) {
        Runnable go = () -> {
            if (!TextUtils.isEmpty(tabUrl)) {
                new RouteRequest.Builder(activity).navigateToUrl(tabUrl);
            }
            resumeRoute();
        };
        if (delay == null || delay <= 0) {
            go.run();
        } else {
            ThreadUtils.postDelayed(go, delay);
        }
    }

    public void runWhenReady(Runnable task) {
        if (ready) {
            task.run();
        } else {
            whenReady.add(task);
        }
    }

    /** Opens the main screen; the splash itself closes. */
    public void toMain() {
        if (!activity.getClass().getSimpleName().equals("MainActivity")) {
            new RouteRequest.Builder(activity).navigateToUri(Uri.parse(AppContext.getScheme() + "://main"));
            activity.finish();
        }
    }

    private void runReadyTasks() {
        List<Runnable> tasks = new ArrayList<>(whenReady);
        whenReady.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
