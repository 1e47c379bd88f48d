/*
 * Parcelable result of a configuration request. It arrives either through SyncCallback.onSynced or
 * as the "key_response" extra of a broadcast. It carries a success flag, the module name and a
 * data-source value; ConfigModule.onResponse acts on success alone.
 */
package net.calnevio.store.ahacomponent.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置数据响应，由数据提供方发送回请求方（广播接收器或同进程回调）。
 */
public class ConfigResponse implements Parcelable {
    public final boolean success;
    public final String module;
    public final int dataSource;

    public ConfigResponse(boolean success, String store, int type) {
        this.success = success;
        this.module = store;
        this.dataSource = type;
    }

    @Override
    public String toString() {
        return "ConfigResponse{" +
                "success=" + success +
                ", module='" + module + '\'' +
                ", dataSource=" + dataSource +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        // The order success, module, dataSource must match the Parcel constructor.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(module);
        dest.writeInt(dataSource);
    }

    protected ConfigResponse(Parcel in) {
        success = in.readByte() != 0;
        module = in.readString();
        dataSource = in.readInt();
    }

    public static final Creator<ConfigResponse> CREATOR = new Creator<ConfigResponse>() {
        @Override
        public ConfigResponse createFromParcel(Parcel in) {
            return new ConfigResponse(in);
        }

        @Override
        public ConfigResponse[] newArray(int size) {
            return new ConfigResponse[size];
        }
    };
}
