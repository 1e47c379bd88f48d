/*
 * Holds how one tab looks and is ordered: name, key, image URL, six color strings for the
 * unselected and selected states, sort sequence, algo_info and abTest. All thirteen fields travel
 * through an Android Parcel, with writeToParcel and the Parcel constructor following declaration
 * order. The no-argument constructor leaves everything at zero or null, so callers fill the public
 * fields directly.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickAppTabTable implements Parcelable {

    public int id;

    public String name;

    public String key;

    public String imageUrl;

    public String namePreSelectColor;

    public String nameSelectedColor;

    public String startColor;

    public String endColor;

    public String selectedStartColor;

    public String selectedEndColor;

    public int sequence;

    public String algo_info;

    public String abTest;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, eleven strings with sequence as an int between them, then algo_info and
        // abTest; the Parcel constructor mirrors it field for field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeString(this.imageUrl);
        dest.writeString(this.namePreSelectColor);
        dest.writeString(this.nameSelectedColor);
        dest.writeString(this.startColor);
        dest.writeString(this.endColor);
        dest.writeString(this.selectedStartColor);
        dest.writeString(this.selectedEndColor);
        dest.writeInt(this.sequence);
        dest.writeString(this.algo_info);
        dest.writeString(this.abTest);
    }

    /**
     * Leaves every field at 0 or null; nothing here checks that name or key are set.
     */
    public QuickAppTabTable() {
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them.
     */
    protected QuickAppTabTable(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.key = in.readString();
        this.imageUrl = in.readString();
        this.namePreSelectColor = in.readString();
        this.nameSelectedColor = in.readString();
        this.startColor = in.readString();
        this.endColor = in.readString();
        this.selectedStartColor = in.readString();
        this.selectedEndColor = in.readString();
        this.sequence = in.readInt();
        this.algo_info = in.readString();
        this.abTest = in.readString();
    }

    public static final Creator<QuickAppTabTable> CREATOR = new Creator<QuickAppTabTable>() {
        @Override
        public QuickAppTabTable createFromParcel(Parcel source) {
            return new QuickAppTabTable(source);
        }

        @Override
        public QuickAppTabTable[] newArray(int size) {
            return new QuickAppTabTable[size];
        }
    };
}
