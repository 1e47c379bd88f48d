/*
 * Carries an int id and an int push frequency that can be passed between Android components as a
 * Parcel, and declares Cloneable so Object.clone can make a field-by-field copy.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LongTimeNoSeeResponse implements Cloneable, Parcelable {
    public int id;
    // 推送频率
    public int frequency;

    @Override
    public String toString() {
        return "LongTimeNoSeeResponse{" +
                "id=" + id +
                ", frequency=" + frequency +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.frequency);
    }

    /**
     * The only declared constructor, so instances come from a Parcel through CREATOR; it reads id
     * and then frequency, the order writeToParcel uses.
     */
    protected LongTimeNoSeeResponse(Parcel in) {
        this.id = in.readInt();
        this.frequency = in.readInt();
    }

    public static final Parcelable.Creator<LongTimeNoSeeResponse> CREATOR = new Parcelable.Creator<LongTimeNoSeeResponse>() {
        @Override
        public LongTimeNoSeeResponse createFromParcel(Parcel source) {
            return new LongTimeNoSeeResponse(source);
        }

        @Override
        public LongTimeNoSeeResponse[] newArray(int size) {
            return new LongTimeNoSeeResponse[size];
        }
    };
}
