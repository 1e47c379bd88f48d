/*
 * Category title with an id and a name that moves through Parcels and exposes its id as a string;
 * only id, name and algo_info are parcelled.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryTitle implements ICommonData, Parcelable {
    public int id;
    public String name;
    public String algo_info;
    /**
     * type, position and shareMenuSelectedPosition are not parcelled, so after unparcelling they
     * are 0, null and null.
     */
    public int type;

    public Integer position;
    public ShareMenuSelectedPosition shareMenuSelectedPosition;

    public CategoryTitle(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        // Returns the int id as text; for example, 7 becomes "7".
        return String.valueOf(id);
    }

    protected CategoryTitle(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.algo_info = in.readString();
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
    }

    public static final Creator<CategoryTitle> CREATOR = new Creator<CategoryTitle>() {
        public CategoryTitle createFromParcel(Parcel source) {
            return new CategoryTitle(source);
        }

        public CategoryTitle[] newArray(int size) {
            return new CategoryTitle[size];
        }
    };

    /**
     * Mutable selected-position holder starting at -1. Because it is a reference, titles holding
     * the same instance see one value.
     */
    public static class ShareMenuSelectedPosition {
        public int position = -1;
    }
}
