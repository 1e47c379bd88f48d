package net.calnevio.store.statistics;

import java.util.UUID;

import app.event.EventClient;

import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.statistics.frame.StatisticsTracker;

/**
 * Entry to the statistics frame: one tracker per process, whose session id every event carries.
 */
public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private final StatisticsTracker tracker = new StatisticsTracker(UUID.randomUUID().toString());

    private StatisticsManager() {
    }

    public static StatisticsManager get() {
        return INSTANCE;
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public static StatisticsTracker getTracker() {
        return INSTANCE.tracker;
    }

    public EventBuilder newEvent() {
        return tracker.newEvent();
    }

    public EventBuilder clickEvent() {
        return tracker.newEvent().action("Click");
    }

    public EventBuilder newClickEvent() {
        return clickEvent();
    }

    /** The event client of the app's other event model. */
    public EventClient events() {
        return EventClientProvider.getClient();
    }
}
