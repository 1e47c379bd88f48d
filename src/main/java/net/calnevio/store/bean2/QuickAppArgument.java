/*
 * Carries a cpk id, a package name and an optional exprData string across Android Parcels.
 * writeToParcel and the Parcel constructor must handle the three fields in the same order, or they
 * are read back into the wrong fields.
 */
package net.calnevio.store.bean2;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickAppArgument implements Parcelable {
    public final Integer cpkId;
    public final String packageName;
    public String exprData;

    public QuickAppArgument(Integer cpkId, String packageName) {
        this.cpkId = cpkId;
        this.packageName = packageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeInt so that a null cpkId survives the round trip. The
        // constructor reads it back with readValue.
        dest.writeValue(this.cpkId);
        dest.writeString(this.packageName);
        dest.writeString(this.exprData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads cpkId, packageName and exprData in that order, matching writeToParcel. If either side
     * changes its order, the values land in the wrong fields.
     */
    protected QuickAppArgument(Parcel in) {
        this.cpkId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packageName = in.readString();
        this.exprData = in.readString();
    }

    public static final Parcelable.Creator<QuickAppArgument> CREATOR = new Parcelable.Creator<QuickAppArgument>() {
        public QuickAppArgument createFromParcel(Parcel source) {
            return new QuickAppArgument(source);
        }

        public QuickAppArgument[] newArray(int size) {
            return new QuickAppArgument[size];
        }
    };

    @Override
    public String toString() {
        return "QuickAppArgument{" +
                "cpkId=" + cpkId +
                ", packageName='" + packageName + '\'' +
                ", exprData='" + exprData + '\'' +
                '}';
    }
}
