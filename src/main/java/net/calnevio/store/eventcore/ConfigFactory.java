package net.calnevio.store.eventcore;

/**
 * Remembers which (page, item) pairs events were already seen for.
 */
public interface ConfigFactory {

    void forget(Object o);

    boolean isPaired(Object parent, Object child);

    /**
     * True when the event's pair was seen before; with tryAdd an unseen pair is remembered.
     */
    boolean markEvent(Event event, boolean tryAdd);

    void clear();
}
