/*
 * An event builder bound to an EventClient; every setter is narrowed to return this type so calls
 * can be chained. It can be seeded from an existing event, copied under a new trace id from its
 * client, and turned into an Event by that client. Without a client, buildEvent returns null and
 * attachTo does nothing. Elements are kept under integer keys: 5 is the header/item, 10 the sub
 * element, 15 the page and 20 the module. Each is an ElementBuilder that links back to this
 * builder, so a chain of calls can move from an element to its siblings and on to buildEvent.
 */
package app.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Objects;
import java.util.Set;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.ElementData;
import net.calnevio.store.eventcore.Event;

public class EventBuilder extends Event.Builder {

    /**
     * Transient, so Java serialization leaves it out. It may be null: buildEvent then returns
     * null, attachTo skips attaching and copyForClient throws.
     */
    private final transient EventClient client;

    public EventBuilder(String traceId, EventClient client) {
        super(traceId);
        this.client = client;
    }

    public EventBuilder(String traceId, Event event, EventClient client) {
        super(traceId);
        this.client = client;
        // Fields are read from the event directly, so the event must not be null. flagList is
        // carried over here, while copy below carries autoPickDataSet and does not pass flagList.
        setSource(event.from)
                .setElementStructures(event.elementStructure)
                .setDuration(event.durTime)
                .setAction(event.action)
                .setActionResult(event.result)
                .setError(event.resultError)
                .setTrigger(event.trigger)
                .setRealTime(event.realTime)
                .setFlagList(event.flagList)
                .setUserId(event.userId)
                .setNet(event.netType)
                .setEventFlags(event.flags)
                .setExtras(event.extras)
                .setUndefined(event.undefined);
    }

    public Event buildEvent() {
        if (client != null) {
            // The client turns this builder into the finished Event.
            return client.createEvent(this);
        }
        return null;
    }

    public EventBuilder attachTo(Object object) {
        if (object == null) return this;
        if (client != null) {
            // Attaching is handed to the client's attacher; a null object has already returned
            // above.
            client.getAttacher().attach(object, this);
        }
        return this;
    }

    /**
     * @param object to convert data from
     */
    public EventBuilder convertWith(Object object) {
        // Only EventConverter objects are converted, and the element the converter returns is
        // tagged with the object's identity hash.
        if (object instanceof EventConverter) {
            ((EventConverter) object).onConvert(this, object).setIdentity(System.identityHashCode(object));
        }
        return this;
    }

    public EventBuilder copyForClient() {
        // Fails at once with a NullPointerException whose message is "no client" when this builder
        // has no client.
        Objects.requireNonNull(client, "no client");
        // The copy gets a new trace id from the client and keeps the other fields passed by copy.
        return copy(client.newTraceId());
    }

    public EventBuilder setAutoPickDataSet(Set<String> autoPickDataSet) {
        super.withAutoPickDataSet(autoPickDataSet);
        return this;
    }

    public EventBuilder setSourceName(String source) {
        super.withSourceName(source);
        return this;
    }

    public EventBuilder setTraceName(String traceName) {
        super.withTraceName(traceName);
        return this;
    }

    public EventBuilder setTags(String[] strings) {
        super.withTags(strings);
        return this;
    }

    public EventBuilder setExtras(Bundle bundle) {
        super.withExtras(bundle);
        return this;
    }

    public EventBuilder putElement(int name, ElementData copy, boolean replace) {
        super.withElement(name, copy, replace);
        return this;
    }

    public <T extends ElementData> EventBuilder setElementStructures(SparseArray<T> elementMap) {
        super.withElementStructures(elementMap);
        return this;
    }

    /** Adds flag bits to the event's flags (setEventFlags replaces them). */
    public EventBuilder addFlag(long flag) {
        // Bits are ORed in; for example, flags 0b0101 after addFlag(0b0010) become 0b0111.
        super.setEventFlags(eventFlags | flag);
        return this;
    }

    @Override
    public EventBuilder putParam(String key, String value) {
        super.putParam(key, value);
        return this;
    }

    public EventBuilder setFlagList(String[] strings) {
        super.withFlagList(strings);
        return this;
    }

    public EventBuilder setAutoPick(boolean autoPick) {
        super.withAutoPick(autoPick);
        return this;
    }

    public EventBuilder setActionIfEmpty(String action) {
        // Null and "" both count as empty; for example, an action of "" becomes "click", while
        // "open" stays "open".
        if (TextUtils.isEmpty(this.action)) {
            this.action = action;
        }
        return this;
    }

    @Override
    public EventBuilder setSource(Event event) {
        super.setSource(event);
        return this;
    }

    @Override
    public EventBuilder setUndefined(boolean undefined) {
        super.setUndefined(undefined);
        return this;
    }

    @Override
    public EventBuilder setNet(String net) {
        super.setNet(net);
        return this;
    }

    @Override
    public EventBuilder setRealTime(boolean realTime) {
        super.setRealTime(realTime);
        return this;
    }

    @Override
    public EventBuilder setUserName(String userName) {
        super.setUserName(userName);
        return this;
    }

    @Override
    public EventBuilder setEventFlags(long eventFlags) {
        super.setEventFlags(eventFlags);
        return this;
    }

    @Override
    public EventBuilder setTrigger(boolean trigger) {
        super.setTrigger(trigger);
        return this;
    }

    @Override
    public EventBuilder setUserId(String userId) {
        super.setUserId(userId);
        return this;
    }

    @Override
    public EventBuilder setAction(String action) {
        super.setAction(action);
        return this;
    }

    @Override
    public EventBuilder setActionResult(String actionResult) {
        super.setActionResult(actionResult);
        return this;
    }

    @Override
    public EventBuilder setActionAndResult(String action, String actionResult) {
        super.setActionAndResult(action, actionResult);
        return this;
    }

    @Override
    public EventBuilder setActionName(String action) {
        super.setActionName(action);
        return this;
    }

    @Override
    public EventBuilder setErrorAndResult(String error, String actionResult) {
        super.setErrorAndResult(error, actionResult);
        return this;
    }

    @Override
    public EventBuilder setDuration(Long duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    public EventBuilder setError(String error) {
        super.setError(error);
        return this;
    }

    @Override
    public EventBuilder copy(String traceId) {
        // The new builder shares this builder's client and receives each field passed below;
        // flagList is not among them.
        return new EventBuilder(traceId, client)
                .setSource(source)
                .setElementStructures(elementStructure)
                .setDuration(duration)
                .setAction(action)
                .setActionResult(actionResult)
                .setError(error)
                .setTrigger(trigger)
                .setRealTime(realTime)
                .setAutoPickDataSet(autoPickDataSet)
                .setUserId(userId)
                .setNet(net)
                .setEventFlags(eventFlags)
                .setExtras(extras)
                .setUndefined(undefined);
    }

    @Override
    protected ElementBuilder createElement() {
        return new ElementBuilder(this);
    }

    @Override
    public ElementBuilder getElement(int name) {
        return (ElementBuilder) super.getElement(name);
    }

    public ElementBuilder getSubElement() {
        // Key 10 holds the sub element.
        return getElement(10);
    }

    /** The item element (key 5), as EventDsl.element() gives it. */
    public ElementBuilder element() {
        // element() and getHeaderElement() both return key 5.
        return getElement(5);
    }

    public ElementBuilder getHeaderElement() {
        return getElement(5);
    }

    public ElementBuilder getModuleElement() {
        return getElement(20);
    }

    public ElementBuilder getPageElement() {
        // Key 15 is the page, the element IdentityPairTracker.markEvent looks up with
        // findElement(15).
        return getElement(15);
    }

    public ElementBuilder getElementAt(int index) {
        // Uses the base elementAt lookup instead of the keyed getElement.
        return (ElementBuilder) super.elementAt(index);
    }

    @Override
    public String toString() {
        return "EventBuilderOld{" +
                "client=" + client +
                ", traceId='" + traceId + '\'' +
                ", source=" + source +
                ", elementStructure='" + elementStructure + '\'' +
                ", duration=" + duration +
                ", action='" + action + '\'' +
                ", actionResult='" + actionResult + '\'' +
                ", error='" + error + '\'' +
                ", trigger=" + trigger +
                ", realTime=" + realTime +
                ", userId='" + userId + '\'' +
                ", autoPickDataSet=" + autoPickDataSet +
                ", net='" + net + '\'' +
                ", eventFlags=" + eventFlags +
                ", extras=" + extras +
                '}';
    }

    /**
     * An element builder that keeps its owning event builder, so element calls can reach the
     * sibling elements and the event itself.
     */
    public static class ElementBuilder extends Element.Builder {

        /**
         * Transient and final, so a reset never detaches the element from its event builder.
         */
        private final transient EventBuilder builder;

        public ElementBuilder(EventBuilder builder) {
            this.builder = builder;
        }

        public EventBuilder getBuilder() {
            return builder;
        }

        public ElementBuilder reset() {
            // Only the base element fields are cleared; the link to the owning builder stays.
            super.clear();
            return this;
        }

        @Override
        public ElementBuilder setIdentity(int identity) {
            super.setIdentity(identity);
            return this;
        }

        @Override
        public ElementBuilder setId(String id) {
            super.setId(id);
            return this;
        }

        @Override
        public ElementBuilder setStyle(String style) {
            super.setStyle(style);
            return this;
        }

        @Override
        public ElementBuilder setType(String type) {
            super.setType(type);
            return this;
        }

        @Override
        public ElementBuilder setValue(String value) {
            super.setValue(value);
            return this;
        }

        /** The result of what the element reports is the event's action result. */
        public ElementBuilder setResult(String result) {
            // The value goes into the owning event builder rather than the element, yet the
            // element is returned so the chain can continue.
            builder.setActionResult(result);
            return this;
        }

        public ElementBuilder setIdentityOf(Object object) {
            // A null object clears the whole element through reset instead of setting an identity.
            return object == null ? reset() : setIdentity(System.identityHashCode(object));
        }

        @Override
        public ElementBuilder setDetail(String detail) {
            super.setDetail(detail);
            return this;
        }

        @Override
        public ElementBuilder setLoader(String loader) {
            super.setLoader(loader);
            return this;
        }

        @Override
        public ElementBuilder setValuesMd5(String valuesMd5) {
            super.setValuesMd5(valuesMd5);
            return this;
        }

        @Override
        public ElementBuilder setDevelopId(String developId) {
            super.setDevelopId(developId);
            return this;
        }

        @Override
        public ElementBuilder putExtra(String key, String value) {
            super.putExtra(key, value);
            return this;
        }

        @Override
        public ElementBuilder putAttribute(String key, String value) {
            super.putAttribute(key, value);
            return this;
        }

        public ElementBuilder getRootElement() {
            // The root here is the header element under key 5.
            return builder.getHeaderElement();
        }

        public ElementBuilder getModuleElement() {
            return builder.getModuleElement();
        }

        public ElementBuilder getPageElement() {
            return builder.getPageElement();
        }

        public ElementBuilder getSubElement() {
            return builder.getSubElement();
        }

        public Event buildEvent() {
            // Builds the whole event from the owning builder, giving null when that builder has no
            // client.
            return builder.buildEvent();
        }

        @Override
        public ElementBuilder setExtras(Bundle extras) {
            super.setExtras(extras);
            return this;
        }

        @Override
        public ElementBuilder setUserId(String userId) {
            super.setUserId(userId);
            return this;
        }

        @Override
        public ElementBuilder setTitle(String developTitle) {
            super.setTitle(developTitle);
            return this;
        }

        @Override
        public ElementBuilder setName(String developName) {
            super.setName(developName);
            return this;
        }

        @Override
        public ElementBuilder setAction(String action) {
            super.setAction(action);
            return this;
        }

        @Override
        public ElementBuilder setIndex(Integer index) {
            super.setIndex(index);
            return this;
        }

        @Override
        public ElementBuilder setCount(Integer count) {
            super.setCount(count);
            return this;
        }

    }

}
