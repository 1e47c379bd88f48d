package net.calnevio.store.eventcore;

/**
 * Names an event by the name it was given, else by its action.
 */
public class EventNamer implements EventCallback {

    @Override
    public String resolveName(Event.Builder builder) {
        return builder.name != null ? builder.name : builder.action;
    }
}
