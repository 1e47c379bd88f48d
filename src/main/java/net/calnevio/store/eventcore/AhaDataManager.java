package net.calnevio.store.eventcore;

/**
 * Makes the builders of an event client: a fresh one, one under a name (renaming origin when
 * given), and one that starts from an earlier event.
 */
public interface AhaDataManager {

    Event.Builder onNamed(EventSource source, String name, Event.Builder origin);

    Event.Builder onCreate(EventSource source);

    Event.Builder onCreateWithEvent(EventSource source, String name, Event parent);
}
