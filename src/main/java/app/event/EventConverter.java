package app.event;

import net.calnevio.store.eventcore.ElementConverter;

/**
 * used for an object that converts itself into an element of an event builder
 */
public interface EventConverter extends ElementConverter<EventBuilder> {
}
