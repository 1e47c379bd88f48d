/*
 * Stores event elements with their levels as a parcelable list and puts them back into an event
 * builder. asElementParsable turns an event's level-keyed array into that list, and
 * appendElementBuilder rebuilds Elements from it, so the two form a round trip for id, type,
 * style, name, title, value, position and extras only. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package net.calnevio.store.eventcore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of an event with its level, in a form that can be parcelled and stored with a
 * download, so the download's later events carry the same elements.
 */
public class ElementParsable implements Parcelable {

    /**
     * The key the element had in the event's level-keyed SparseArray, used to put it back at the
     * same level.
     */
    public int level;
    public String id;
    public String type;
    public String style;
    public String name;
    public String title;
    public String value;
    public Integer position;
    public Bundle extras;

    public ElementParsable() {
    }

    /**
     * Only these fields are kept; detail, loader, valuesMd5, userId, action, count and identity do
     * not travel with the stored element.
     */
    public ElementParsable(int level, ElementData data) {
        this.level = level;
        this.id = data.id;
        this.type = data.type;
        this.style = data.style;
        this.name = data.name;
        this.title = data.title;
        this.value = data.value;
        this.position = data.position;
        this.extras = data.extras == null ? null : new Bundle(data.extras);
    }

    public static List<ElementParsable> asElementParsable(SparseArray<? extends ElementData> elements) {
        // A null array gives an empty list; the list follows the SparseArray's ascending key
        // order, so levels 15 and 5 come out as 5, then 15.
        List<ElementParsable> list = new ArrayList<>(elements == null ? 0 : elements.size());
        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                list.add(new ElementParsable(elements.keyAt(i), elements.valueAt(i)));
            }
        }
        return list;
    }

    /**
     * Puts each stored element into builder under its level, keeping elements the builder has.
     */
    public static void appendElementBuilder(Event.Builder builder, List<ElementParsable> elements) {
        // A null list leaves the builder untouched.
        if (elements == null) {
            return;
        }
        for (ElementParsable p : elements) {
            // Fields not stored here stay null, and identity stays 0, on the rebuilt element.
            Element element = new Element();
            element.id = p.id;
            element.type = p.type;
            element.style = p.style;
            element.name = p.name;
            element.title = p.title;
            element.value = p.value;
            element.position = p.position;
            // The Bundle is handed over as it is, so the element and this stored entry share it.
            element.extras = p.extras;
            // With replace false, the builder's own element wins: if it has a level 15 and the
            // list holds levels 15 and 7, only level 7 is added.
            builder.withElement(p.level, element, false);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes; a change to one needs the same change
     * to the other.
     */
    protected ElementParsable(Parcel in) {
        level = in.readInt();
        id = in.readString();
        type = in.readString();
        style = in.readString();
        name = in.readString();
        title = in.readString();
        value = in.readString();
        // A flag byte tells a null position from a set one: position 3 is written as byte 1 then
        // 3, and null as byte 0 alone.
        position = in.readByte() == 0 ? null : in.readInt();
        extras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(style);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(value);
        if (position == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(position);
        }
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR for reading entries back, for example from an
     * intent or a stored download.
     */
    public static final Creator<ElementParsable> CREATOR = new Creator<ElementParsable>() {
        @Override
        public ElementParsable createFromParcel(Parcel source) {
            return new ElementParsable(source);
        }

        @Override
        public ElementParsable[] newArray(int size) {
            return new ElementParsable[size];
        }
    };
}
