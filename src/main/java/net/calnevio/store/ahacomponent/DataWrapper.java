package net.calnevio.store.ahacomponent;

import app.event.EventBuilder;
import app.event.EventClient;
import app.event.EventConverter;
import app.event.NodeSource;

/**
 * Item data in a list together with its place in the tree of data it came from (parent, index,
 * depth) and extra values for its view. Building an event from it turns every level of the chain
 * into an element of the event.
 */
public interface DataWrapper<T> extends NodeSource {

    /**
     * Wraps value as a child at index (1-based position) under this one.
     */
    <ChildType> DataWrapper<ChildType> child(ChildType value, int index, EventConverter converter);

    Object attribute(String key);

    void putAttribute(String key, Object value);

    T getData();

    default <ChildType> DataWrapper<ChildType> createChild(ChildType value, int index, EventConverter converter) {
        return child(value, index, converter);
    }

    default <ChildType> DataWrapper<ChildType> wrap(ChildType value, int index, EventConverter converter) {
        return child(value, index, converter);
    }

    default <ChildType> DataWrapper<ChildType> bind(ChildType value, int index, EventConverter converter) {
        return child(value, index, converter);
    }

    default <ChildType> DataWrapper<ChildType> copy(ChildType value, int index, EventConverter converter) {
        return child(value, index, converter);
    }

    default <ChildType> DataWrapper<ChildType> createBinder(ChildType value, int index, EventConverter converter) {
        return child(value, index, converter);
    }

    default Object get(String key) {
        return attribute(key);
    }

    default Object getExtra(String key) {
        return attribute(key);
    }

    default void putExtra(String key, Object value) {
        putAttribute(key, value);
    }

    default EventBuilder toEventBuilder(EventClient client) {
        return build(client);
    }

    default EventBuilder createEvent(EventClient client) {
        return build(client);
    }

    default EventBuilder beginEvent(EventClient client) {
        return build(client);
    }

    default EventBuilder newEvent(EventClient client) {
        return build(client);
    }

    default EventBuilder newEventBuilder(EventClient client) {
        return build(client);
    }

    default EventBuilder createBuilder(EventClient client) {
        return build(client);
    }
}
