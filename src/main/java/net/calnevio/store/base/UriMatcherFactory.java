package net.calnevio.store.base;

import net.calnevio.store.ahacomponent.RouteNavigator;

/**
 * Supplies the route navigator factory, creating a new ExportedActivityMatcher on each create
 * call.
 */
public class UriMatcherFactory implements RouteNavigator.Factory {
    @Override
    public RouteNavigator create() {
        return new ExportedActivityMatcher();
    }
}
