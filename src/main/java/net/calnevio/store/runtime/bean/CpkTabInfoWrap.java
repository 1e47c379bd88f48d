/*
 * Carries one tab's data across a Parcel. writeToParcel and the Parcel constructor move every
 * field in the same order, and CREATOR rebuilds the object from that order.
 */
package net.calnevio.store.runtime.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the quick-games lobby: its id, key, name, icon and colours, the recommendation data
 * it was chosen with, its type, and whether its list must be reloaded when shown.
 */
public class CpkTabInfoWrap implements Parcelable {
    public int id;
    public String key;
    public String name;
    public String imageUrl;
    public String startColor;
    public String endColor;
    public String namePreSelectColor;
    public String nameSelectedColor;
    public String selectedStartColor;
    public String selectedEndColor;
    public String algo_info;
    public String abTest;
    public String type;
    public String gameType;
    public boolean refresh;

    /**
     * Leaves every field at its default (0, null, false) for code that sets the fields one by one.
     */
    public CpkTabInfoWrap() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to only one
     * side, or at a different position, shifts every later value.
     */
    protected CpkTabInfoWrap(Parcel in) {
        id = in.readInt();
        key = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        startColor = in.readString();
        endColor = in.readString();
        namePreSelectColor = in.readString();
        nameSelectedColor = in.readString();
        selectedStartColor = in.readString();
        selectedEndColor = in.readString();
        algo_info = in.readString();
        abTest = in.readString();
        type = in.readString();
        gameType = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        refresh = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(startColor);
        dest.writeString(endColor);
        dest.writeString(namePreSelectColor);
        dest.writeString(nameSelectedColor);
        dest.writeString(selectedStartColor);
        dest.writeString(selectedEndColor);
        dest.writeString(algo_info);
        dest.writeString(abTest);
        dest.writeString(type);
        dest.writeString(gameType);
        dest.writeByte((byte) (refresh ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static field with this name, which Android uses to rebuild
     * instances.
     */
    public static final Creator<CpkTabInfoWrap> CREATOR = new Creator<CpkTabInfoWrap>() {
        @Override
        public CpkTabInfoWrap createFromParcel(Parcel in) {
            return new CpkTabInfoWrap(in);
        }

        @Override
        public CpkTabInfoWrap[] newArray(int size) {
            return new CpkTabInfoWrap[size];
        }
    };
}
