/*
 * Wraps the base EventNamer and returns null instead of the resolved name when the AppInfo
 * deviceId is exactly "release". Any other device id keeps the name from the superclass.
 */
package net.calnevio.store.statistics;

import app.context.AppContext;
import app.context.AppInfo;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventNamer;

public class ReleaseEventFilter extends EventNamer {

    @Override
    public String resolveName(Event.Builder builder) {
        // super is called first, so its work happens even when the result is then discarded.
        final String eventName = super.resolveName(builder);
        final AppInfo params = AppContext.requireParams();
        if ("release".equals(params.deviceId)) {
            return null;
        }
        return eventName;
    }
}
