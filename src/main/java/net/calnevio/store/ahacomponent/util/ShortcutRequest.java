/*
 * Describes one home-screen shortcut and carries it between components as a Parcelable. The
 * chained setters fill in uri, icon and pin after the constructor, and source is set directly on
 * its field. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package net.calnevio.store.ahacomponent.util;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home-screen shortcut to create: its id, label, the URI it opens and its icon; pin asks for a
 * pinned shortcut. source names where the request came from, for statistics.
 */
public class ShortcutRequest implements Parcelable {

    public final String id;
    public final String label;
    public String uri;
    public Bitmap icon;
    public boolean pin;
    public String source;

    /**
     * Leaves uri, icon and source null until they are set.
     */
    public ShortcutRequest(boolean pin, String id, String label) {
        this.pin = pin;
        this.id = id;
        this.label = label;
    }

    public ShortcutRequest setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public ShortcutRequest setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public ShortcutRequest setPinned(boolean pin) {
        this.pin = pin;
        return this;
    }

    /**
     * Must read in exactly the order writeToParcel writes (id, label, uri, icon, pin, source), so
     * any change to one side must also be made to the other.
     */
    protected ShortcutRequest(Parcel in) {
        id = in.readString();
        label = in.readString();
        uri = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        pin = in.readByte() != 0;
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(uri);
        dest.writeParcelable(icon, flags);
        // pin is sent as a byte, 1 or 0, and read back as true when it is non-zero.
        dest.writeByte((byte) (pin ? 1 : 0));
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortcutRequest> CREATOR = new Creator<ShortcutRequest>() {
        @Override
        public ShortcutRequest createFromParcel(Parcel source) {
            return new ShortcutRequest(source);
        }

        @Override
        public ShortcutRequest[] newArray(int size) {
            return new ShortcutRequest[size];
        }
    };
}
