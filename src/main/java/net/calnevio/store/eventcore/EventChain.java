/*
 * Combines enrichers into one: ChainBuilder collects them, build snapshots the list, and enrich
 * passes the same builder through each in order, so a later enricher can overwrite values an
 * earlier one set.
 */
package net.calnevio.store.eventcore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs its enrichers in the order they were added.
 */
public class EventChain implements EventEnricher {

    private final List<EventEnricher> enrichers;

    private EventChain(List<EventEnricher> enrichers) {
        // The copy keeps later ChainBuilder.add calls from changing a chain that is already built.
        this.enrichers = Collections.unmodifiableList(new ArrayList<>(enrichers));
    }

    @Override
    public void enrich(Event.Builder builder) {
        for (EventEnricher enricher : enrichers) {
            enricher.enrich(builder);
        }
    }

    public static class ChainBuilder {

        private final List<EventEnricher> enrichers = new ArrayList<>();

        public ChainBuilder add(EventEnricher enricher) {
            enrichers.add(enricher);
            return this;
        }

        public EventChain build() {
            return new EventChain(enrichers);
        }
    }
}
