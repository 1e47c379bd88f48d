package net.calnevio.store.eventcore;

/**
 * Adds common values (source, parameters) to a builder before its event is built.
 */
public interface EventEnricher {

    void enrich(Event.Builder builder);
}
