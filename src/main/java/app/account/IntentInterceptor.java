/*
 * Interceptor whose createIntent returns the given intent unchanged, ignoring the route request
 * and component info.
 */
package app.account;

import android.content.Intent;

import app.route.RouteRequest;
import net.calnevio.store.ahacomponent.BackTargetInterceptor;
import net.calnevio.store.viewcomponent.ComponentInfo;

public class IntentInterceptor extends BackTargetInterceptor {
    public Intent createIntent(RouteRequest routeRequest, ComponentInfo viewHost, Intent intent) {
        return intent;
    }
}
