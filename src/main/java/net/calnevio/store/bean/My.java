package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's own part of a coupon (sent by the server); it holds no field.
 */
public class My implements Parcelable {
    public My() {
    }

    protected My(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<My> CREATOR = new Creator<My>() {
        @Override
        public My createFromParcel(Parcel in) {
            return new My(in);
        }

        @Override
        public My[] newArray(int size) {
            return new My[size];
        }
    };
}
