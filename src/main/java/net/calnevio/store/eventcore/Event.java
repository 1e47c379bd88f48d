/*
 * Holds a statistics event in two forms: Event is the finished, parcelable record, and
 * Event.Builder gathers the same values under its own field names before build() copies them
 * across. The builder keeps elements as ElementData, so each level may hold a finished Element or
 * an Element.Builder; getElement() swaps in a builder on demand, and build() turns every level
 * into a new Element. Parcelling writes every field in one fixed order that the Parcel constructor
 * reads back the same way, with the parent event nested through from. copy() duplicates a builder
 * under a new trace id.
 */
package net.calnevio.store.eventcore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.Set;

/**
 * A statistics event. Its elements are keyed by level: 5 header, 7 cell, 10 card (sub), 15 page,
 * 20 module (page group); the element at index 0 is the innermost one. It travels in intents as
 * the calling source of a screen.
 */
public class Event implements Parcelable {

    public String traceId;
    public String name;
    /**
     * The event this one came from.
     */
    public Event from;
    /**
     * SparseArray keeps its keys sorted ascending, which is why index 0 is the lowest level; may
     * be null on an event made with the no-argument constructor.
     */
    public SparseArray<Element> elementStructure;
    public Long durTime;
    public String action;
    public String result;
    public boolean hasResult;
    public String resultError;
    public boolean trigger;
    public boolean realTime;
    public String[] flagList;
    public String[] varIds;
    public String userId;
    public String userName;
    public String netType;
    public long flags;
    public Bundle extras;
    public boolean undefined;
    /**
     * Filled from the builder's sourceName by build().
     */
    public String itemSource;

    public Event() {
    }

    public String getExtra(String key) {
        return extras == null ? null : extras.getString(key);
    }

    /**
     * A null element array counts as empty, so the index lookups below return null instead of
     * failing.
     */
    public int getElementCount() {
        return elementStructure == null ? 0 : elementStructure.size();
    }

    /**
     * The element at that index (0 is the lowest level), or null.
     */
    public Element getElement(int index) {
        // Index is a position, not a level: with levels {5, 15}, index 0 gives the header, index 1
        // the page, and index 2 null.
        return index < 0 || index >= getElementCount() ? null : elementStructure.valueAt(index);
    }

    public Element elementAt(int index) {
        return getElement(index);
    }

    /**
     * The element kept under that level, or null.
     */
    public Element findElement(int level) {
        // Looks up by level key; with levels {5, 15}, findElement(15) is the page while
        // getElement(15) is null.
        return elementStructure == null ? null : elementStructure.get(level);
    }

    /**
     * The level of the element at that index, or Integer.MAX_VALUE when there is none.
     */
    public int getElementLevel(int index) {
        // Integer.MAX_VALUE marks an index with no element, so it is above every real level: with
        // levels {5, 15}, index 2 gives Integer.MAX_VALUE.
        return index < 0 || index >= getElementCount() ? Integer.MAX_VALUE : elementStructure.keyAt(index);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one must be added at the
     * same place in the other.
     */
    protected Event(Parcel in) {
        traceId = in.readString();
        name = in.readString();
        // The parent event is read as a nested parcelable, so a chain of from events is rebuilt
        // one level after another.
        from = in.readParcelable(Event.class.getClassLoader());
        int size = in.readInt();
        // A size of -1 leaves elementStructure null, so an event without an element array comes
        // back without one rather than with an empty one.
        if (size >= 0) {
            elementStructure = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                int level = in.readInt();
                Element element = new Element();
                element.id = in.readString();
                element.type = in.readString();
                element.style = in.readString();
                element.name = in.readString();
                element.title = in.readString();
                element.value = in.readString();
                element.detail = in.readString();
                element.loader = in.readString();
                element.valuesMd5 = in.readString();
                element.userId = in.readString();
                element.action = in.readString();
                // readValue is used because position and count are Integer and may be null.
                element.position = (Integer) in.readValue(Integer.class.getClassLoader());
                element.count = (Integer) in.readValue(Integer.class.getClassLoader());
                element.identity = in.readInt();
                element.extras = in.readBundle(Event.class.getClassLoader());
                elementStructure.put(level, element);
            }
        }
        durTime = (Long) in.readValue(Long.class.getClassLoader());
        action = in.readString();
        result = in.readString();
        hasResult = in.readByte() != 0;
        resultError = in.readString();
        trigger = in.readByte() != 0;
        realTime = in.readByte() != 0;
        // createStringArray returns null when a null array was written, so flagList and varIds
        // keep null.
        flagList = in.createStringArray();
        varIds = in.createStringArray();
        userId = in.readString();
        userName = in.readString();
        netType = in.readString();
        flags = in.readLong();
        extras = in.readBundle(Event.class.getClassLoader());
        undefined = in.readByte() != 0;
        itemSource = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeString(traceId);
        dest.writeString(name);
        dest.writeParcelable(from, parcelFlags);
        // -1 marks a null element array; the loop below then runs zero times.
        int size = elementStructure == null ? -1 : elementStructure.size();
        dest.writeInt(size);
        // Each element is written as its level followed by its fields, in the order the Parcel
        // constructor reads them back.
        for (int i = 0; i < size; i++) {
            Element element = elementStructure.valueAt(i);
            dest.writeInt(elementStructure.keyAt(i));
            dest.writeString(element.id);
            dest.writeString(element.type);
            dest.writeString(element.style);
            dest.writeString(element.name);
            dest.writeString(element.title);
            dest.writeString(element.value);
            dest.writeString(element.detail);
            dest.writeString(element.loader);
            dest.writeString(element.valuesMd5);
            dest.writeString(element.userId);
            dest.writeString(element.action);
            // writeValue writes a type marker ahead of the value, which lets a null Integer be
            // read back as null.
            dest.writeValue(element.position);
            dest.writeValue(element.count);
            dest.writeInt(element.identity);
            dest.writeBundle(element.extras);
        }
        dest.writeValue(durTime);
        dest.writeString(action);
        dest.writeString(result);
        dest.writeByte((byte) (hasResult ? 1 : 0));
        dest.writeString(resultError);
        dest.writeByte((byte) (trigger ? 1 : 0));
        dest.writeByte((byte) (realTime ? 1 : 0));
        dest.writeStringArray(flagList);
        dest.writeStringArray(varIds);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(netType);
        dest.writeLong(flags);
        dest.writeBundle(extras);
        dest.writeByte((byte) (undefined ? 1 : 0));
        dest.writeString(itemSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR for reading events back, for example from an
     * intent.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public String toString() {
        return "Event{traceId=" + traceId + ", name=" + name + ", action=" + action + ", result=" + result
                + ", flags=" + flags + ", elements=" + elementStructure + ", extras=" + extras + '}';
    }

    /**
     * Collects an event's values before build(); the elements map holds ElementData, so a level
     * may contain a finished Element or an Element.Builder being filled.
     */
    public static class Builder {

        /**
         * Fixed when the builder is made; copy() is the way to get a builder with another trace
         * id.
         */
        public final String traceId;
        public String name;
        public Event source;
        public String sourceName;
        public String traceName;
        public String[] tags;
        public SparseArray<ElementData> elementStructure = new SparseArray<>();
        public Long duration;
        public String action;
        public String actionResult;
        public String error;
        public boolean trigger;
        public boolean realTime;
        public String[] flagList;
        public String userId;
        public String userName;
        public String net;
        public long eventFlags;
        public Bundle extras;
        public boolean undefined;
        /**
         * build() does not carry autoPick, autoPickDataSet or traceName into the Event.
         */
        public boolean autoPick;
        public Set<String> autoPickDataSet;

        public Builder(String traceId) {
            this.traceId = traceId;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withAutoPickDataSet(Set<String> autoPickDataSet) {
            this.autoPickDataSet = autoPickDataSet;
            return this;
        }

        public Builder withAutoPick(boolean autoPick) {
            this.autoPick = autoPick;
            return this;
        }

        public Builder withSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder withTraceName(String traceName) {
            this.traceName = traceName;
            return this;
        }

        public Builder withTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public Builder withExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder withFlagList(String[] flagList) {
            this.flagList = flagList;
            return this;
        }

        /**
         * Keeps an element already under that level unless replace is set.
         */
        public Builder withElement(int level, ElementData element, boolean replace) {
            // A null element is ignored. Example: withElement(15, a, false) then withElement(15,
            // b, false) keeps a, while withElement(15, b, true) puts b.
            if (element != null && (replace || elementStructure.get(level) == null)) {
                // The given object itself is stored, so changes made to it before build() show up
                // in the event.
                elementStructure.put(level, element);
            }
            return this;
        }

        /**
         * Copies each element, so later changes to this builder's elements leave the given ones alone.
         */
        public <T extends ElementData> Builder withElementStructures(SparseArray<T> elements) {
            if (elements != null) {
                for (int i = 0; i < elements.size(); i++) {
                    // Each copy is a fresh Element.Builder from createElement, so a subclass that
                    // overrides it gets its own builder type here too.
                    Element.Builder copy = createElement();
                    copy.copyFrom(elements.valueAt(i));
                    // put overwrites, so a level already in this builder is replaced by the copied
                    // element.
                    elementStructure.put(elements.keyAt(i), copy);
                }
            }
            return this;
        }

        /**
         * The Bundle is made on the first parameter; the same key again overwrites the earlier
         * value.
         */
        public Builder putParam(String key, String value) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString(key, value);
            return this;
        }

        public Builder setSource(Event source) {
            this.source = source;
            return this;
        }

        /**
         * A source name is wanted when the event does not come from an earlier one.
         */
        public boolean isSourceRequired() {
            return source == null;
        }

        public String getSource() {
            return sourceName;
        }

        /**
         * Sets the source name, unlike setSource(Event), which sets the earlier event this one
         * came from.
         */
        public Builder setSource(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder setUndefined(boolean undefined) {
            this.undefined = undefined;
            return this;
        }

        public Builder setNet(String net) {
            this.net = net;
            return this;
        }

        public Builder setRealTime(boolean realTime) {
            this.realTime = realTime;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setEventFlags(long eventFlags) {
            this.eventFlags = eventFlags;
            return this;
        }

        public Builder setTrigger(boolean trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setActionResult(String actionResult) {
            this.actionResult = actionResult;
            return this;
        }

        public Builder setActionAndResult(String action, String actionResult) {
            this.action = action;
            this.actionResult = actionResult;
            return this;
        }

        /**
         * The action also names the event.
         */
        public Builder setActionName(String action) {
            // Sets action and name to the same value in one call.
            this.action = action;
            this.name = action;
            return this;
        }

        public Builder setErrorAndResult(String error, String actionResult) {
            this.error = error;
            this.actionResult = actionResult;
            return this;
        }

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setError(String error) {
            this.error = error;
            return this;
        }

        /**
         * Elements and extras are copied, so changes to them in either builder stay apart; source,
         * flagList, tags and autoPickDataSet are the same objects in both builders.
         */
        public Builder copy(String traceId) {
            Builder copy = new Builder(traceId);
            copy.name = name;
            copy.source = source;
            copy.withElementStructures(elementStructure);
            copy.duration = duration;
            copy.action = action;
            copy.actionResult = actionResult;
            copy.error = error;
            copy.trigger = trigger;
            copy.realTime = realTime;
            copy.autoPickDataSet = autoPickDataSet;
            copy.userId = userId;
            copy.userName = userName;
            copy.flagList = flagList;
            copy.tags = tags;
            copy.sourceName = sourceName;
            copy.net = net;
            copy.eventFlags = eventFlags;
            copy.extras = extras == null ? null : new Bundle(extras);
            copy.undefined = undefined;
            return copy;
        }

        /**
         * Used by getElement and withElementStructures to make element builders; a subclass can
         * override it to supply its own Element.Builder type.
         */
        protected Element.Builder createElement() {
            return new Element.Builder();
        }

        /**
         * The element under that level, made when there is none yet.
         */
        public Element.Builder getElement(int level) {
            // A level already holding a builder returns that same builder, so repeated calls edit
            // one object.
            ElementData data = elementStructure.get(level);
            if (data instanceof Element.Builder) {
                return (Element.Builder) data;
            }
            // A finished Element at that level is replaced by a builder copy of it, so edits reach
            // this builder's structure and not the original Element.
            Element.Builder builder = createElement();
            if (data != null) {
                builder.copyFrom(data);
            }
            // A missing level is added empty, so calling getElement only to read still leaves that
            // level in the event built later.
            elementStructure.put(level, builder);
            return builder;
        }

        public Element.Builder elementAt(int index) {
            // Turns a position into its level key first, so an Element at that position is
            // replaced by a builder just as getElement does.
            return index < 0 || index >= elementStructure.size() ? null : getElement(elementStructure.keyAt(index));
        }

        public Event build() {
            Event event = new Event();
            event.traceId = traceId;
            event.name = name;
            event.from = source;
            SparseArray<Element> elements = new SparseArray<>(elementStructure.size());
            for (int i = 0; i < elementStructure.size(); i++) {
                // Each level becomes a new Element with its own extras copy, so later edits to
                // this builder's elements do not reach a built event.
                elements.put(elementStructure.keyAt(i), new Element(elementStructure.valueAt(i)));
            }
            event.elementStructure = elements;
            event.durTime = duration;
            event.action = action;
            event.result = actionResult;
            // Only null counts as no result; an empty string still sets hasResult.
            event.hasResult = actionResult != null;
            event.resultError = error;
            event.trigger = trigger;
            event.realTime = realTime;
            event.flagList = flagList;
            // The builder's tags become the event's varIds.
            event.varIds = tags;
            event.userId = userId;
            event.userName = userName;
            event.netType = net;
            event.flags = eventFlags;
            // The Bundle itself is handed over, not copied, so a putParam on this builder after
            // build() also changes that event's extras.
            event.extras = extras;
            event.undefined = undefined;
            // The builder's sourceName is kept as the event's itemSource.
            event.itemSource = sourceName;
            return event;
        }
    }
}
