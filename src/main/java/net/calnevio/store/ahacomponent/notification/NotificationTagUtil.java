package net.calnevio.store.ahacomponent.notification;

/**
 * The id under which the summary notification of a notification group is posted.
 */
public class NotificationTagUtil {

    public static int getNotificationId(String group) {
        return group == null ? 0 : group.hashCode();
    }
}
