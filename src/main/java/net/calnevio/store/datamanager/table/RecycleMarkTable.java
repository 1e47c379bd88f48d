/*
 * Marks an item by module and id, with a position index and a data hash. module and id are fixed
 * at construction, and writeToParcel carries module, id and index in that order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class RecycleMarkTable implements Parcelable {

    public final String module;

    public final String id;

    public int index;

    public String dataHash;

    /**
     * Sets the two final keys; index starts at 0 and dataHash at null.
     */
    public RecycleMarkTable(String module, String id) {
        this.module = module;
        this.id = id;
    }

    @Override
    public String toString() {
        return "RecycleMarkTable{" +
                "module='" + module + '\'' +
                ", id='" + id + '\'' +
                ", index=" + index +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String, string, int; the Parcel constructor reads them back in the same order.
        dest.writeString(this.module);
        dest.writeString(this.id);
        dest.writeInt(this.index);
    }

    /**
     * Rebuilds module, id and index only; dataHash is left at null.
     */
    protected RecycleMarkTable(Parcel in) {
        this.module = in.readString();
        this.id = in.readString();
        this.index = in.readInt();
    }

    public static final Creator<RecycleMarkTable> CREATOR = new Creator<RecycleMarkTable>() {
        @Override
        public RecycleMarkTable createFromParcel(Parcel source) {
            return new RecycleMarkTable(source);
        }

        @Override
        public RecycleMarkTable[] newArray(int size) {
            return new RecycleMarkTable[size];
        }
    };
}
