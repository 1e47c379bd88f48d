/*
 * Holds one key-value pair of strings with a final key and passes it through a Parcel as two
 * strings, key first.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class MapTable implements Parcelable {
    public final String key;
    public String value;

    /**
     * value starts null and is assigned separately.
     */
    public MapTable(String key) {
        this.key = key;
    }


    @Override
    public String toString() {
        return "MapTable{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    /**
     * Reads key and then value, matching writeToParcel; either one may come back null.
     */
    protected MapTable(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Creator<MapTable> CREATOR = new Creator<MapTable>() {
        @Override
        public MapTable createFromParcel(Parcel source) {
            return new MapTable(source);
        }

        @Override
        public MapTable[] newArray(int size) {
            return new MapTable[size];
        }
    };
}
