package net.calnevio.store.eventcore;

/**
 * Remembers which (page, item) pairs events were already seen for.
 */
public interface ConfigFactory {

    void forget(Object o);

    /**
     * Drops what was seen under the page with that identity hash (the page itself may be gone).
     */
    void forgetIdentity(int identity);

    boolean isPaired(Object parent, Object child);

    /**
     * True when the event's pair was seen before; with tryAdd an unseen pair is remembered.
     */
    boolean markEvent(Event event, boolean tryAdd);

    void clear();
}
