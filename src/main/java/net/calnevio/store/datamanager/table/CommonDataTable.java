/*
 * Holds one cached data record identified by module, group and id, which are fixed at
 * construction, along with mutable updateTime, sequence, data and element. It moves across Android
 * Parcels through writeToParcel and the Parcel constructor, which CREATOR calls.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonDataTable implements Parcelable {

    public final String module;
    public final String group;
    public final String id;
    public long updateTime;
    public int sequence;
    public String data;
    public String element;

    /**
     * Only the three key fields are set here; updateTime and sequence start at 0, and data and
     * element start at null until assigned.
     */
    public CommonDataTable(String module, String group, String id) {
        this.module = module;
        this.group = group;
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (module, group, id, updateTime, sequence, data, element) must match the reads in
        // the Parcel constructor exactly.
        dest.writeString(this.module);
        dest.writeString(this.group);
        dest.writeString(this.id);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.sequence);
        dest.writeString(this.data);
        dest.writeString(this.element);
    }

    protected CommonDataTable(Parcel in) {
        this.module = in.readString();
        this.group = in.readString();
        this.id = in.readString();
        // readLong and readInt must match writeLong and writeInt; reading updateTime as an int
        // would misalign every field after it.
        this.updateTime = in.readLong();
        this.sequence = in.readInt();
        this.data = in.readString();
        this.element = in.readString();
    }

    public static final Creator<CommonDataTable> CREATOR = new Creator<CommonDataTable>() {
        @Override
        public CommonDataTable createFromParcel(Parcel source) {
            return new CommonDataTable(source);
        }

        @Override
        public CommonDataTable[] newArray(int size) {
            return new CommonDataTable[size];
        }
    };
}
