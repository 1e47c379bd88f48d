/*
 * Carries the module id and type into the list as a Parcelable, written and read in the same
 * order: id, then type.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which selected-category module a "More" list shows; handed to the list as its attach params.
 */
public class CategorySelectedGameParams implements Parcelable {

    public int id;

    public int type;

    public CategorySelectedGameParams() {
    }

    /**
     * Must read id before type, matching writeToParcel; swapping either side would silently swap
     * the two values.
     */
    protected CategorySelectedGameParams(Parcel in) {
        id = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategorySelectedGameParams> CREATOR = new Creator<CategorySelectedGameParams>() {
        @Override
        public CategorySelectedGameParams createFromParcel(Parcel in) {
            return new CategorySelectedGameParams(in);
        }

        @Override
        public CategorySelectedGameParams[] newArray(int size) {
            return new CategorySelectedGameParams[size];
        }
    };
}
