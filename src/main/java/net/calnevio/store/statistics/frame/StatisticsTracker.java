package net.calnevio.store.statistics.frame;

/**
 * Starts the events of one session: each new event carries the tracker's session id.
 */
public class StatisticsTracker {
    private final String sessionId;

    public StatisticsTracker(String sessionId) {
        this.sessionId = sessionId;
    }

    public EventBuilder newEvent() {
        return new EventBuilder(null).setSessionId(sessionId);
    }

    /** Reports a click on an item of the given type on the page. */
    public static void trackEvent(Object page, String item, String itemType) {
        net.calnevio.store.statistics.StatisticsManager.getTracker().newEvent()
                .page(page).action("Click").item(item).itemType(itemType).report();
    }
}
