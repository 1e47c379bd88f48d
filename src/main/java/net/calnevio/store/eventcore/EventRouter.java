package net.calnevio.store.eventcore;

/**
 * Tells the listener of each builder, then lets the enricher fill it.
 */
public class EventRouter implements DownloadQueueDao {

    private final EventListener listener;
    private final EventEnricher enricher;

    public EventRouter(EventListener listener, EventEnricher enricher) {
        this.listener = listener;
        this.enricher = enricher;
    }

    @Override
    public void onBuild(Event.Builder builder) {
        listener.onEvent(builder);
        enricher.enrich(builder);
    }
}
