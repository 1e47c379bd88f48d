package shared.app.core.report;

import app.event.EventClient;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * The statistics client that screens start their events from ({@code getInstance().newEvent()}).
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static EventClient getInstance() {
        return EventClientProvider.getClient();
    }

    public static EventClient get() {
        return EventClientProvider.getClient();
    }
}
