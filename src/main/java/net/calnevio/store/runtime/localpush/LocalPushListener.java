/*
 * Single-method callback that receives notification content prepared for a local push.
 */
package net.calnevio.store.runtime.localpush;

import net.calnevio.store.bean.NotificationBaseContent;

public interface LocalPushListener {

    void onContent(NotificationBaseContent content);
}
