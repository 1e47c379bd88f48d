/*
 * Gets each event builder; EventRouter calls it before the enricher fills the builder.
 */
package net.calnevio.store.eventcore;

public interface EventListener {

    void onEvent(Event.Builder builder);
}
