/*
 * Holds the list of notification condition entries carried by one response.
 */
package net.calnevio.store.bean;

import java.util.List;

public class NotificationConditionResponse {

    public List<NotificationConditionBean> list;
}
