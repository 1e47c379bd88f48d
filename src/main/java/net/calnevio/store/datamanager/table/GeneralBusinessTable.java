/*
 * Holds a record keyed by module, group and sequence, with an optional extra string, and copies it
 * through a Parcel by writing and reading the four fields in one fixed order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralBusinessTable implements Parcelable {
    public String module;
    public  String group;
    public  int sequence;
    public  String extra;

    /**
     * extra is not set here and stays null until a caller assigns it.
     */
    public GeneralBusinessTable(String module, String group, int sequence) {
        this.module = module;
        this.group = group;
        this.sequence = sequence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is module, group, sequence, extra. The Parcel constructor reads them back in
        // that same order, and the two must change together.
        dest.writeString(this.module);
        dest.writeString(this.group);
        dest.writeInt(this.sequence);
        dest.writeString(this.extra);
    }

    protected GeneralBusinessTable(Parcel in) {
        this.module = in.readString();
        this.group = in.readString();
        this.sequence = in.readInt();
        this.extra = in.readString();
    }

    public static final Creator<GeneralBusinessTable> CREATOR = new Creator<GeneralBusinessTable>() {
        @Override
        public GeneralBusinessTable createFromParcel(Parcel source) {
            return new GeneralBusinessTable(source);
        }

        @Override
        public GeneralBusinessTable[] newArray(int size) {
            return new GeneralBusinessTable[size];
        }
    };
}
