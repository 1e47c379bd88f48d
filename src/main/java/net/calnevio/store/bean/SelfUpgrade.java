package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "ahaUpgrade" remote config: how long after an update (ms) and how often (ms) the background
 * upgrade check may run, and the share of devices that run it (percent). Kept as a Parcelable in
 * the config store.
 */
public class SelfUpgrade implements Parcelable {
    public Long forceUpdateInterval;
    public Long requestInterval;
    public Integer requestRate;

    public SelfUpgrade() {
    }

    protected SelfUpgrade(Parcel in) {
        forceUpdateInterval = (Long) in.readValue(Long.class.getClassLoader());
        requestInterval = (Long) in.readValue(Long.class.getClassLoader());
        requestRate = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(forceUpdateInterval);
        dest.writeValue(requestInterval);
        dest.writeValue(requestRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelfUpgrade> CREATOR = new Creator<SelfUpgrade>() {
        @Override
        public SelfUpgrade createFromParcel(Parcel in) {
            return new SelfUpgrade(in);
        }

        @Override
        public SelfUpgrade[] newArray(int size) {
            return new SelfUpgrade[size];
        }
    };
}
