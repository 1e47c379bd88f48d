package net.calnevio.store.eventcore;

/**
 * Fills a builder from the object (screen, dialog ...) the event happens on.
 */
public interface DownloadStateDaoImpl {

    void attach(Object owner, Event.Builder builder);
}
