package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Local-push config: whether background requests may show a push, whether only users active in the
 * last 30 days get it, and the interval between update notices in minutes (-1 = none).
 */
public class ConfigLocalPushResponse implements Parcelable {
    public boolean canBackgroundRequest;
    public boolean targetMAU;
    public long updateMsgInternal;

    public ConfigLocalPushResponse() {
    }

    /** The config used while none was received: background allowed, everyone, a notice a day. */
    public static ConfigLocalPushResponse defaultConstructor() {
        ConfigLocalPushResponse config = new ConfigLocalPushResponse();
        config.canBackgroundRequest = true;
        config.updateMsgInternal = 24 * 60;
        return config;
    }

    protected ConfigLocalPushResponse(Parcel in) {
        canBackgroundRequest = in.readByte() != 0;
        targetMAU = in.readByte() != 0;
        updateMsgInternal = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canBackgroundRequest ? 1 : 0));
        dest.writeByte((byte) (targetMAU ? 1 : 0));
        dest.writeLong(updateMsgInternal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfigLocalPushResponse> CREATOR = new Creator<ConfigLocalPushResponse>() {
        @Override
        public ConfigLocalPushResponse createFromParcel(Parcel in) {
            return new ConfigLocalPushResponse(in);
        }

        @Override
        public ConfigLocalPushResponse[] newArray(int size) {
            return new ConfigLocalPushResponse[size];
        }
    };
}
