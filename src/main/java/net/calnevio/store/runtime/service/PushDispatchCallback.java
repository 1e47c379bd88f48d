/*
 * Bridges the local-push engine back to the scene trigger: when content arrives it records the
 * match with the task's action and start time, then finishes the task's SceneCallback if one was
 * given.
 */
package net.calnevio.store.runtime.service;

import net.calnevio.store.bean.NotificationBaseContent;
import net.calnevio.store.runtime.localpush.LocalPushListener;

class PushDispatchCallback implements LocalPushListener {
    final PushDispatchTask outer;

    PushDispatchCallback(PushDispatchTask outer) {
        this.outer = outer;
    }

    @Override
    public void onContent(NotificationBaseContent content) {
        LocalPushCheckSceneTrigger.recordPush(content, outer.action, outer.startCalculatePushTime);
        if (outer.callback != null) {
            outer.callback.onFinished();
        }
    }
}
