/*
 * Converts events to and from plain public-field structs that JSON can hold. asList follows an
 * event's from links and flattens the chain newest first. asEventBuilder turns such a list back
 * into a builder, reading from the tail so each older event is built and set as the source of the
 * one before it. Bundle extras travel as string maps, and elements as a list tagged with their
 * level.
 */
package net.calnevio.store.eventcore;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An event in a form that JSON can hold. A stored event is a list: the event first, then the event
 * it came from, and so on.
 */
public class EventStructParsable {

    /**
     * Makes the builder a stored event is read back into.
     */
    public interface BuilderFactory<T extends EventStructParsable> {
        /**
         * Receives the struct so the builder can start from its fields; fill then overwrites name,
         * action and the rest, but never traceId.
         */
        Event.Builder create(T parsable);
    }

    /**
     * One element of an event; level is its key in the event's element SparseArray.
     */
    public static class ElementStruct {
        public int level;
        public String id;
        public String type;
        public String style;
        public String name;
        public String title;
        public String value;
        public Integer position;
        public Map<String, String> extras;
    }

    public String traceId;
    public String name;
    public String action;
    public String result;
    public String error;
    public String userId;
    public String net;
    public long flags;
    public Long duration;
    public boolean trigger;
    public boolean realTime;
    public Map<String, String> extras;
    public List<ElementStruct> elements;

    /**
     * A null bundle gives null, not an empty map; each value is stored via String.valueOf, so an
     * int 5 comes back through toBundle as the string "5" and its type is lost.
     */
    private static Map<String, String> toMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value == null ? null : String.valueOf(value));
        }
        return map;
    }

    private static Bundle toBundle(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /**
     * Copies one event without its from link; asList follows that link itself.
     */
    private static EventStructParsable of(Event event) {
        EventStructParsable struct = new EventStructParsable();
        struct.traceId = event.traceId;
        struct.name = event.name;
        struct.action = event.action;
        struct.result = event.result;
        struct.error = event.resultError;
        struct.userId = event.userId;
        struct.net = event.netType;
        struct.flags = event.flags;
        struct.duration = event.durTime;
        struct.trigger = event.trigger;
        struct.realTime = event.realTime;
        struct.extras = toMap(event.extras);
        SparseArray<Element> elementStructure = event.elementStructure;
        if (elementStructure != null) {
            struct.elements = new ArrayList<>(elementStructure.size());
            // SparseArray index order is ascending key order, so elements are stored by increasing
            // level.
            for (int i = 0; i < elementStructure.size(); i++) {
                Element element = elementStructure.valueAt(i);
                ElementStruct e = new ElementStruct();
                e.level = elementStructure.keyAt(i);
                e.id = element.id;
                e.type = element.type;
                e.style = element.style;
                e.name = element.name;
                e.title = element.title;
                e.value = element.value;
                e.position = element.position;
                e.extras = toMap(element.extras);
                struct.elements.add(e);
            }
        }
        return struct;
    }

    /**
     * The event, then each event it came from.
     */
    public static List<EventStructParsable> asList(Event event) {
        List<EventStructParsable> list = new ArrayList<>();
        // Newest first: an event C made from B, which was made from A, gives [C, B, A]; a null
        // event gives an empty list.
        for (Event e = event; e != null; e = e.from) {
            list.add(of(e));
        }
        return list;
    }

    /**
     * Every field is set, nulls included, so values the factory put in the builder are replaced by
     * the stored ones.
     */
    private static <T extends EventStructParsable> Event.Builder fill(Event.Builder builder, T struct) {
        builder.withName(struct.name);
        builder.setAction(struct.action);
        builder.setActionResult(struct.result);
        builder.setError(struct.error);
        builder.setUserId(struct.userId);
        builder.setNet(struct.net);
        builder.setEventFlags(struct.flags);
        builder.setDuration(struct.duration);
        builder.setTrigger(struct.trigger);
        builder.setRealTime(struct.realTime);
        builder.withExtras(toBundle(struct.extras));
        if (struct.elements != null) {
            for (ElementStruct e : struct.elements) {
                // Each stored element goes back into the builder's element at the level it was
                // read from.
                Element.Builder element = builder.getElement(e.level);
                element.setId(e.id).setType(e.type).setStyle(e.style).setName(e.name).setTitle(e.title)
                        .setValue(e.value).setIndex(e.position).setExtras(toBundle(e.extras));
            }
        }
        return builder;
    }

    /**
     * The builder of one event read back.
     */
    public static <T extends EventStructParsable> Event.Builder asEventBuilder(BuilderFactory<T> factory, T struct) {
        // A null struct gives a null builder without calling the factory.
        return struct == null ? null : fill(factory.create(struct), struct);
    }

    /**
     * The builder of the first event of a stored list, with the rest as the events it came from;
     * null for no list.
     */
    public static <T extends EventStructParsable> Event.Builder asEventBuilder(BuilderFactory<T> factory, List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Event.Builder builder = asEventBuilder(factory, list.get(0));
        // Recurses on the tail view: for [C, B, A], A is built first and becomes the source of B,
        // then the built B becomes the source of C; recursion depth grows with the list length.
        Event.Builder from = asEventBuilder(factory, list.subList(1, list.size()));
        if (from != null) {
            builder.setSource(from.build());
        }
        return builder;
    }
}
