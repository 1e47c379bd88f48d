package net.calnevio.store.statistics.frame;

/**
 * Starts the events of one session: each new event carries the tracker's session id and the
 * process's GlobalParams.
 */
public class StatisticsTracker {
    private final String sessionId;

    public StatisticsTracker(String sessionId) {
        this.sessionId = sessionId;
    }

    public EventBuilder newEvent() {
        EventBuilder builder = new EventBuilder(null).setSessionId(sessionId);
        for (java.util.Map.Entry<String, String> param : net.calnevio.store.statistics.GlobalParams.all().entrySet()) {
            builder.put(param.getKey(), param.getValue());
        }
        return builder;
    }

    /** Reports a click on an item of the given type on the page. */
    public static void trackEvent(Object page, String item, String itemType) {
        net.calnevio.store.statistics.StatisticsManager.getTracker().newEvent()
                .page(page).action("Click").item(item).itemType(itemType).report();
    }
}
