/*
 * Category tag holding its own id, name, algorithm info and optional position, plus the owning
 * category's id, name and optional position. It moves through Parcels and exposes its id as a
 * string. Each nullable position is written as a presence flag, and the int follows only when the
 * position is present.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryTag implements Parcelable, ICommonData {
    public int id;
    public String name;
    public String algo_info;
    public Integer position;

    public int categoryId;
    public String categoryName;
    public Integer categoryPosition;
    /**
     * Not written to the Parcel, so it is null after unparcelling.
     */
    public ShareSelectedPosition shareSelectedPosition;

    public CategoryTag(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getId() {
        // Returns the int id as text; for example, 42 becomes "42".
        return String.valueOf(id);
    }

    /**
     * Reads in the same order as writeToParcel. A flag of 0 means the position is null and no int
     * follows.
     */
    protected CategoryTag(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.algo_info = in.readString();
        if (in.readByte() == 0) {
            this.position = null;
        } else {
            this.position = in.readInt();
        }
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        if (in.readByte() == 0) {
            this.categoryPosition = null;
        } else {
            this.categoryPosition = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.algo_info);
        if (this.position == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.position);
        }
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        if (this.categoryPosition == null) {
            // The flag is written with writeInt. The constructor reads it with readByte, which
            // also takes one int slot, because Parcel stores a byte as an int.
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(this.categoryPosition);
        }
    }

    public static final Parcelable.Creator<CategoryTag> CREATOR = new Parcelable.Creator<CategoryTag>() {
        public CategoryTag createFromParcel(Parcel source) {
            return new CategoryTag(source);
        }

        public CategoryTag[] newArray(int size) {
            return new CategoryTag[size];
        }
    };

    /**
     * Mutable holder for a selected position, starting at -1. Because it is a reference, tags
     * holding the same instance see one value.
     */
    public static class ShareSelectedPosition {
        public int position = -1;
    }
}
