/*
 * Carries an action, its start time and an optional callback onto the main looper. There run asks
 * LocalPushEngine to check pushes for "formal_process" and reports the result through a
 * PushDispatchCallback that reads these fields.
 */
package net.calnevio.store.runtime.service;

import net.calnevio.store.runtime.localpush.LocalPushEngine;

class PushDispatchTask implements Runnable {
    final String action;
    final long startCalculatePushTime;
    final LocalPushCheckSceneTrigger.SceneCallback callback;

    PushDispatchTask(String action, long time, LocalPushCheckSceneTrigger.SceneCallback callback) {
        this.action = action;
        this.startCalculatePushTime = time;
        this.callback = callback;
    }

    @Override
    public void run() {
        LocalPushEngine.getInstance().checkPush("formal_process", new PushDispatchCallback(this));
    }
}
