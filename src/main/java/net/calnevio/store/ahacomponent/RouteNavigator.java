package net.calnevio.store.ahacomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.context.AppContext;
import app.route.RouteRequest;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.viewcomponent.ComponentNavigator;

/**
 * Opens route URIs (aha://...) that come from outside a screen: a URI whose screen may start
 * directly is opened as it is, any other goes through the entry activity, which starts the app
 * first. The app names its navigator through a Factory class kept under Target in its AppInfo.
 */
public abstract class RouteNavigator {

    /**
     * Key of the Factory class in the app's extras.
     */
    public interface Target {
    }

    public interface Factory {
        RouteNavigator create();
    }

    private static volatile RouteNavigator instance;

    /**
     * The entry activity, started for URIs that can't be opened directly.
     */
    public final Class<? extends Activity> activityClass;
    public final Class<?> receiverClass;
    /**
     * The main activity of the app.
     */
    public final Class<? extends Activity> activityRef;

    protected RouteNavigator(Class<? extends Activity> activityClass, Class<?> receiverClass,
                             Class<? extends Activity> activityRef) {
        this.activityClass = activityClass;
        this.receiverClass = receiverClass;
        this.activityRef = activityRef;
    }

    /**
     * True when the route is handled elsewhere and must not be opened.
     */
    protected abstract boolean shouldIntercept(Uri routeUri);

    public abstract boolean canLaunchDirectly(Uri routeUri);

    public static RouteNavigator getInstance() {
        RouteNavigator navigator = instance;
        if (navigator == null) {
            synchronized (RouteNavigator.class) {
                navigator = instance;
                if (navigator == null) {
                    Class<?> factoryClass = AppContext.getParams().getExtra(Target.class.getName());
                    try {
                        navigator = ((Factory) factoryClass.newInstance()).create();
                    } catch (IllegalAccessException | InstantiationException e) {
                        throw new RuntimeException(e);
                    }
                    instance = navigator;
                }
            }
        }
        return navigator;
    }

    /**
     * The page a route opens: the simple name of its screen, else the URI's host.
     */
    public static String resolvePage(Uri uri) {
        Class<?> clazz = ComponentNavigator.findComponentClass(uri.toString());
        return clazz != null ? clazz.getSimpleName() : uri.getHost();
    }

    /**
     * Opens uri with the extras, the event as the calling source and the intent flags; false when
     * it was intercepted or could not be opened.
     */
    public static boolean navigate(Context context, Uri uri, Bundle extras, Event event, int flags) {
        RouteNavigator navigator = getInstance();
        if (navigator.shouldIntercept(uri)) {
            return false;
        }
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        if (navigator.canLaunchDirectly(uri)) {
            return new RouteRequest.Builder(context)
                    .setCallingSource(event)
                    .putExtras(extras)
                    .addFlags(flags)
                    .navigateToUri(uri);
        }
        Intent intent = new Intent(context, navigator.activityClass).setData(uri).addFlags(flags);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (event != null) {
            RouteRequest.addCallingSource(intent, event);
        }
        context.startActivity(intent);
        return true;
    }
}
