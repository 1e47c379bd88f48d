package net.calnevio.store.modecomponent.repo;

/**
 * A NetObserverFactory bound to one repo: creates the observer and (un)registers it.
 */
public interface NetObserver {

    void unregister(Object observer);

    void register(Object observer);

    Object create();
}
