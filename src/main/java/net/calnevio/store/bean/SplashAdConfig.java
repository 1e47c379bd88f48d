package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The splash ad settings of the config response (key splashAdConfig), kept in the default store as
 * a Parcelable. Times are in milliseconds; switchInterval null means no ad on a return to the
 * foreground. writeToParcel and the Parcel constructor keep the same field order.
 */
public class SplashAdConfig implements Parcelable {
    /** 1 = splash ads on */
    public int enable;
    /** 1 = no ads on the first launch day */
    public int isProtect;
    public long showInterval;
    /** 0 = no daily cap */
    public int maxShowTimes;
    /** percent of shows that go to the HS channel */
    public int hiSavanaShowRate;
    public Long switchInterval;
    public ForceStrategy forceStrategy;

    public SplashAdConfig() {
    }

    protected SplashAdConfig(Parcel in) {
        enable = in.readInt();
        isProtect = in.readInt();
        showInterval = in.readLong();
        maxShowTimes = in.readInt();
        hiSavanaShowRate = in.readInt();
        switchInterval = (Long) in.readValue(Long.class.getClassLoader());
        forceStrategy = in.readParcelable(ForceStrategy.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enable);
        dest.writeInt(isProtect);
        dest.writeLong(showInterval);
        dest.writeInt(maxShowTimes);
        dest.writeInt(hiSavanaShowRate);
        dest.writeValue(switchInterval);
        dest.writeParcelable(forceStrategy, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SplashAdConfig> CREATOR = new Creator<SplashAdConfig>() {
        @Override
        public SplashAdConfig createFromParcel(Parcel in) {
            return new SplashAdConfig(in);
        }

        @Override
        public SplashAdConfig[] newArray(int size) {
            return new SplashAdConfig[size];
        }
    };

    @Override
    public String toString() {
        return "SplashAdConfig{enable=" + enable + ", isProtect=" + isProtect + ", showInterval=" + showInterval
                + ", maxShowTimes=" + maxShowTimes + ", hiSavanaShowRate=" + hiSavanaShowRate
                + ", switchInterval=" + switchInterval + '}';
    }

    /**
     * type 1: the first count displayable turns of a day are exempted (no ad shown).
     */
    public static class ForceStrategy implements Parcelable {
        public int type;
        public int count;

        public ForceStrategy() {
        }

        protected ForceStrategy(Parcel in) {
            type = in.readInt();
            count = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(count);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ForceStrategy> CREATOR = new Creator<ForceStrategy>() {
            @Override
            public ForceStrategy createFromParcel(Parcel in) {
                return new ForceStrategy(in);
            }

            @Override
            public ForceStrategy[] newArray(int size) {
                return new ForceStrategy[size];
            }
        };
    }
}
