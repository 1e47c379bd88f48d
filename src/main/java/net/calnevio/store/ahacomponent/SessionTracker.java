/*
 * Extends the page tracker with load timestamps and a queue of ProxyEvents. buildSessionInfo takes
 * a snapshot of the timer's times and lifecycle state together with the load times. Each pause
 * sends every queued event through EventBridge with the page's stay duration, and destroy drops
 * the queue.
 */
package net.calnevio.store.ahacomponent;

import androidx.lifecycle.Lifecycle;

import java.util.LinkedList;

import app.bridge.EventBridge;
import net.calnevio.store.ahacomponent.bean.ProxyEvent;
import net.calnevio.store.ahacomponent.bean.SessionEnvInfo;

public class SessionTracker extends PageStatsTracker {

    private Long startLoadTime;
    private Long endLoadTime;
    private LinkedList<ProxyEvent> pendingEvents;

    public SessionEnvInfo buildSessionInfo() {
        SessionEnvInfo info = new SessionEnvInfo();
        info.reqTime = this.timer.getJumpTime();
        info.createTime = this.timer.getCreateTime();
        info.fShowTime = this.timer.getFirstResumeTime();
        info.latestShowTime = this.timer.getLastResumeTime();
        Lifecycle.Event hostState = this.timer.getLifecycleEvent();
        // The lifecycle event is stored as its enum ordinal, or as null when the timer has none.
        info.hostState = hostState == null ? null : hostState.ordinal();
        info.startLoadTime = this.startLoadTime;
        info.endLoadTime = this.endLoadTime;
        return info;
    }

    public void markLoadStart() {
        startLoadTime = System.currentTimeMillis();
        // Clearing the end time lets a snapshot taken during a load show a start time without an
        // end.
        endLoadTime = null;
    }

    public void markLoadEnd(boolean success) {
        endLoadTime = System.currentTimeMillis();
    }

    public Long getStartLoadTime() {
        return startLoadTime;
    }

    public Long getEndLoadTime() {
        return endLoadTime;
    }

    public void addEvent(ProxyEvent proxyEvent) {
        // The list is created on first use; adding, sending and clearing all take the lock on this
        // tracker.
        synchronized (this) {
            if (pendingEvents == null) {
                pendingEvents = new LinkedList<>();
            }
            pendingEvents.add(proxyEvent);
        }
    }

    @Override
    protected void clearEvents() {
        synchronized (this) {
            this.pendingEvents = null;
        }
    }

    @Override
    protected void reportEvents(long stays, String slideRatio) {
        synchronized (this) {
            // Sending does not empty the list, so a later pause sends the same events again until
            // clearEvents runs on destroy.
            int counts = pendingEvents == null ? 0 : pendingEvents.size();
            if (counts > 0) {
                for (ProxyEvent event : pendingEvents) {
                    EventBridge.sendWithDuration(event, stays);
                }
            }
        }
    }
}
