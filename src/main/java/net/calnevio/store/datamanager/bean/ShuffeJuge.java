/*
 * Carries a single int, installed, across Android Parcels: writeToParcel stores it and the Parcel
 * constructor, reached through CREATOR, reads it back from that one slot.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShuffeJuge implements Parcelable {

    public final int installed;

    public ShuffeJuge(int installed) {
        this.installed = installed;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.installed);
    }

    protected ShuffeJuge(Parcel in) {
        this.installed = in.readInt();
    }

    public static final Creator<ShuffeJuge> CREATOR = new Creator<ShuffeJuge>() {
        @Override
        public ShuffeJuge createFromParcel(Parcel source) {
            return new ShuffeJuge(source);
        }

        @Override
        public ShuffeJuge[] newArray(int size) {
            return new ShuffeJuge[size];
        }
    };
}
