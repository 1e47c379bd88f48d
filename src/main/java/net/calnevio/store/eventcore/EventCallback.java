package net.calnevio.store.eventcore;

/**
 * Gives the name an event is sent under; null drops the event.
 */
public interface EventCallback {

    String resolveName(Event.Builder builder);
}
