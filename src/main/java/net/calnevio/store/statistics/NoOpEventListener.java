/*
 * A listener that ignores every event builder; DefaultEventClientBuilderFactory passes it to
 * EventRouter.
 */
package net.calnevio.store.statistics;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventListener;

public class NoOpEventListener implements EventListener {
    @Override
    public void onEvent(Event.Builder builder) {
        // no-op
    }
}
