/*
 * Parcelable argument with a type and an optional lower and upper id; the bounds are boxed
 * Integers so either can be absent.
 */
package net.calnevio.store.bean2;

import android.os.Parcel;
import android.os.Parcelable;

public class CpkTagListArgument implements Parcelable {
    public final int type;
    public final Integer minId;
    public final Integer maxId;

    public CpkTagListArgument(int type, Integer minId, Integer maxId) {
        this.type = type;
        this.minId = minId;
        this.maxId = maxId;
    }


    /**
     * readValue restores each boxed Integer, or null, as writeValue recorded it, so a missing
     * bound survives the round trip.
     */
    protected CpkTagListArgument(Parcel in) {
        this.type = in.readInt();
        this.minId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeValue tags each value with its kind, which is what allows null here; a plain
        // writeInt would unbox and throw on a null bound.
        dest.writeValue(this.minId);
        dest.writeValue(this.maxId);
    }

    public static final Creator<CpkTagListArgument> CREATOR = new Creator<CpkTagListArgument>() {
        @Override
        public CpkTagListArgument createFromParcel(Parcel source) {
            return new CpkTagListArgument(source);
        }

        @Override
        public CpkTagListArgument[] newArray(int size) {
            return new CpkTagListArgument[size];
        }
    };

}
