/*
 * Holds a ranking label (name, numeric rank and type string) and parcels it in the order name,
 * rank, type.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RankTag implements Parcelable {
    public String name;
    public int rank;
    public String type;

    /**
     * The only constructor declared takes a Parcel and reads the fields in the same order
     * writeToParcel writes them.
     */
    protected RankTag(Parcel in) {
        name = in.readString();
        rank = in.readInt();
        type = in.readString();
    }

    @Override
    public String toString() {
        return "RankTag{" +
                "name='" + name + '\'' +
                ", rank=" + rank +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.rank);
        dest.writeString(this.type);
    }

    /**
     * Parcel uses CREATOR to rebuild RankTag instances, and it delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<RankTag> CREATOR = new Parcelable.Creator<RankTag>() {
        @Override
        public RankTag createFromParcel(Parcel source) {
            return new RankTag(source);
        }

        @Override
        public RankTag[] newArray(int size) {
            return new RankTag[size];
        }
    };
}
