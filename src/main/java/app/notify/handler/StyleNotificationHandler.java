/*
 * Abstract base for style-based push handlers, constructed with no context and no data.
 */
package app.notify.handler;

import app.notification.BaseNotificationParams;

import java.util.Map;

import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;
import pushnotify.PushHelper;

public abstract class StyleNotificationHandler extends NtfRemoteBaseHandler {



    protected StyleNotificationHandler() {
        super(null, null);
    }

    public static int createNotification(Map<String, String> data) {
        // Derives an id by hashing five message fields. A key missing from the map passes null to
        // PushHelper.computeHash.
        int identifier = PushHelper.computeHash(data.get("stylenew"), data.get("uri"), data.get("notificationtitle"), data.get("notificationcontent"), data.get("ABTest"));
        return identifier;
    }


    @Override
    protected BaseNotificationParams buildConfig(Map data) {
        // Throws whenever it is called, so any subclass that gets used must override buildConfig.
        throw new AbstractMethodError();
    }


}
