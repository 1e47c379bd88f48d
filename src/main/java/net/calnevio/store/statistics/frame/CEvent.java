/*
 * An analytics event built from an EventBuilder. It can be cloned and passed through a Parcel. The
 * constructor copies every builder field and wraps extras in an unmodifiable map, so later changes
 * to the builder do not affect the event. source points to an earlier event and is parceled
 * recursively, so a chain of events travels as a whole. data is not parceled and is null after a
 * round trip. newBuilder copies all fields back into a builder under a chosen trace id and sender.
 */
package net.calnevio.store.statistics.frame;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class CEvent implements Cloneable, Parcelable {

    public final String action;
    public final String actionResult;
    public final boolean autoNet;
    public final boolean autoUserId;
    public final boolean realTime;
    public final boolean trigger;
    public final Integer groupPosition;
    public final String error;
    /**
     * Not final only so that cloneNoSourceEvent can clear it on the copy.
     */
    private CEvent source;
    public final String sessionId;
    public final String module;
    public final String page;
    public final String pageId;
    public final String group;
    public final String groupId;
    public final String element;
    public final String elementId;
    public final Integer position;
    public final Long duration;
    public final String traceId;
    public final String userId;
    public final String net;
    public final long eventFlags;
    public final Map<String, String> extras;
    /**
     * Never written to the Parcel, so an event read from a Parcel has null data.
     */
    private transient Object data;


    protected CEvent(EventBuilder eventBuilder) {
        this.traceId = eventBuilder.traceId;
        this.source = eventBuilder.getSource();
        this.sessionId = eventBuilder.getSessionId();
        this.module = eventBuilder.getModule();
        this.page = eventBuilder.getPage();
        this.pageId = eventBuilder.getPageId();
        this.group = eventBuilder.getGroup();
        this.groupId = eventBuilder.getGroupId();
        this.groupPosition = eventBuilder.getGroupPosition();
        this.element = eventBuilder.getElement();
        this.elementId = eventBuilder.getElementId();
        this.position = eventBuilder.getPosition();
        this.duration = eventBuilder.getDuration();
        this.action = eventBuilder.getAction();
        this.actionResult = eventBuilder.getActionResult();
        this.error = eventBuilder.getError();
        this.trigger = eventBuilder.isTrigger();
        this.realTime = eventBuilder.isRealTime();
        this.autoUserId = eventBuilder.isAutoUserId();
        this.userId = eventBuilder.getUserId();
        this.autoNet = eventBuilder.isAutoNet();
        this.net = eventBuilder.getNet();
        this.eventFlags = eventBuilder.getEventFlags();

        // A null or empty builder map becomes the shared empty map, so extras is never null after
        // either constructor.
        Map<String, String> copyMap = copyMap(eventBuilder.getExtras());
        if ((copyMap == null ? 0 : copyMap.size()) > 0) {
            this.extras = Collections.unmodifiableMap(copyMap);
        } else {
            this.extras = Collections.emptyMap();
        }
        this.data = eventBuilder.getData();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one method must
     * be made in the other.
     */
    protected CEvent(Parcel parcel) {
        this.traceId = parcel.readString();
        this.source = parcel.readParcelable(CEvent.class.getClassLoader());
        this.sessionId = parcel.readString();
        this.module = parcel.readString();
        this.page = parcel.readString();
        this.pageId = parcel.readString();
        this.group = parcel.readString();
        this.groupId = parcel.readString();

        // A nullable number is stored as a presence byte, then the value only when the byte is 1.
        if (parcel.readByte() == 0) {
            this.groupPosition = null;
        } else {
            this.groupPosition = parcel.readInt();
        }

        this.element = parcel.readString();
        this.elementId = parcel.readString();

        if (parcel.readByte() == 0) {
            this.position = null;
        } else {
            this.position = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            this.duration = null;
        } else {
            this.duration = parcel.readLong();
        }

        this.action = parcel.readString();
        this.actionResult = parcel.readString();
        this.error = parcel.readString();
        this.trigger = parcel.readByte() != 0;
        this.realTime = parcel.readByte() != 0;
        this.autoUserId = parcel.readByte() != 0;
        this.userId = parcel.readString();
        this.autoNet = parcel.readByte() != 0;
        this.net = parcel.readString();
        this.eventFlags = parcel.readLong();

        Bundle bundle = parcel.readBundle(CEvent.class.getClassLoader());

        // writeToParcel writes a null bundle when there are no extras, and that case is handled
        // here as size 0.
        int bundleSize = bundle != null ? bundle.size() : 0;
        if (bundleSize > 0) {
            ArrayMap<String, String> extrasMap = new ArrayMap<>(bundle.size());
            for (String next : bundle.keySet()) {
                // getString gives null for a value that is not a String.
                extrasMap.put(next, bundle.getString(next));
            }
            this.extras = Collections.unmodifiableMap(extrasMap);
        } else {
            this.extras = Collections.emptyMap();
        }
    }

    public static final Creator<CEvent> CREATOR = new Creator<CEvent>() {

        public CEvent createFromParcel(Parcel parcel) {
            return new CEvent(parcel);
        }

        public CEvent[] newArray(int size) {
            return new CEvent[size];
        }
    };

    /**
     * Returns null, not an empty map, for null or empty input, so the caller must check for null.
     */
    static Map<String, String> copyMap(Map<String, String> map) {
        int size = map == null ? 0 : map.size();
        ArrayMap<String, String> copy = null;
        if (size > 0) {
            copy = new ArrayMap<>(size);
            for (Map.Entry<String, String> next : map.entrySet()) {
                copy.put(next.getKey(), next.getValue());
            }
        }
        return copy;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The clone is shallow: both copies share the same source and extras map. This is fine for
     * extras because that map is unmodifiable.
     */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public CEvent cloneEvent() {
        try {
            return (CEvent) this.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; it is wrapped only because
            // clone declares the checked exception.
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Clears source and data on the copy only. All final fields stay shared with the original.
     */
    public CEvent cloneNoSourceEvent() {
        try {
            CEvent cEvent = (CEvent) this.clone();
            cEvent.source = null;
            cEvent.data = null;
            return cEvent;
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    public Object getData() {
        return this.data;
    }

    /**
     * Returns null both for a missing key and when there are no extras.
     */
    public String getExtra(String key) {
        Map<String, String> map = this.extras;
        if (map != null && !map.isEmpty()) {
            return this.extras.get(key);
        }
        return null;
    }

    public CEvent getSource() {
        return this.source;
    }

    /**
     * Reuses this event's own trace id.
     */
    public EventBuilder newBuilder(EventSender eventSender) {
        return newBuilder(this.traceId, eventSender);
    }

    public String toString() {
        Map.Entry next;

        StringBuilder sb = new StringBuilder("CEvent{traceId='" + this.traceId + '\'' + ", source=" + this.source + ", sessionId='" + this.sessionId + '\'' + ", module='" + this.module + '\'' + ", page='" + this.page + '\'' + ", pageId='" + this.pageId + '\'' + ", group='" + this.group + '\'' + ", groupId='" + this.groupId + '\'' + ", groupPosition=" + this.groupPosition + ", element='" + this.element + '\'' + ", elementId='" + this.elementId + '\'' + ", position=" + this.position + ", duration=" + this.duration + ", action='" + this.action + '\'' + ", actionResult='" + this.actionResult + '\'' + ", error='" + this.error + '\'' + ", trigger=" + this.trigger + ", realTime=" + this.realTime + ", autoUserId=" + this.autoUserId + ", userId='" + this.userId + '\'' + ", autoNet=" + this.autoNet + ", net='" + this.net + '\'' + ", eventFlags=" + this.eventFlags + ", extras=" + this.extras);

        Map<String, String> map = this.extras;
        if (map != null && map.size() > 0) {
            // The update clause closes each entry with a quote, so an entry "k" to "v" prints as ,
            // k='v' after the extras map's own text.
            for (Iterator<Map.Entry<String, String>> it = this.extras.entrySet().iterator();
                 it.hasNext();
                 sb.append('\'')) {
                next = it.next();
                sb.append(", ");
                sb.append((String) next.getKey());
                sb.append("='");
                sb.append((String) next.getValue());
            }
        }
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Writes source through writeParcelable, which recurses through the whole source chain. data
     * is left out.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.traceId);
        parcel.writeParcelable(this.source, flags);
        parcel.writeString(this.sessionId);
        parcel.writeString(this.module);
        parcel.writeString(this.page);
        parcel.writeString(this.pageId);
        parcel.writeString(this.group);
        parcel.writeString(this.groupId);
        if (this.groupPosition == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.groupPosition);
        }
        parcel.writeString(this.element);
        parcel.writeString(this.elementId);

        if (this.position == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.position);
        }
        if (this.duration == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.duration);
        }
        parcel.writeString(this.action);
        parcel.writeString(this.actionResult);
        parcel.writeString(this.error);
        parcel.writeByte(this.trigger ? (byte) 1 : 0);
        parcel.writeByte(this.realTime ? (byte) 1 : 0);
        parcel.writeByte(this.autoUserId ? (byte) 1 : 0);
        parcel.writeString(this.userId);
        parcel.writeByte(this.autoNet ? (byte) 1 : 0);
        parcel.writeString(this.net);
        parcel.writeLong(this.eventFlags);

        // A null bundle is written when there are no extras; the Parcel constructor reads that
        // back as an empty map.
        Bundle bundle = null;
        int extrasSize = this.extras != null ? this.extras.size() : 0;
        if (extrasSize > 0) {
            bundle = new Bundle(extrasSize);
            for (Map.Entry entry : this.extras.entrySet()) {
                bundle.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }
        parcel.writeBundle(bundle);
    }

    public EventBuilder newBuilder(String traceId, EventSender eventSender) {
        // Copies every field, including source and data, so the new event links to the same
        // earlier event.
        EventBuilder eventBuilder = new EventBuilder(traceId).setSource(this.source).setSessionId(this.sessionId).setModule(this.module).setPage(this.page).setPageId(this.pageId).setGroup(this.group).setGroupId(this.groupId).setGroupPosition(this.groupPosition).setElement(this.element).setElementId(this.elementId).setPosition(this.position).setDuration(this.duration).setAction(this.action).setActionResult(this.actionResult).setError(this.error).setTrigger(this.trigger).setRealTime(this.realTime).setAutoUserId(this.autoUserId).setUserId(this.userId).setAutoNet(this.autoNet).setNet(this.net).setEventFlags(this.eventFlags).setExtras(this.extras).setData(this.data);
        // The sender is set on the field directly rather than through the chain.
        eventBuilder.sender = eventSender;
        return eventBuilder;
    }
}
