/*
 * Parcelable pair of a module name and a callback action. ConfigModule hands it to a ConfigSyncer
 * directly, or puts it in a broadcast under "key_request". The action is the one the requesting
 * module's receiver listens on.
 */
package net.calnevio.store.ahacomponent.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置数据请求，由请求方通过广播或直接调用传递给数据提供方。
 */
public class ConfigRequest implements Parcelable {
    public final String module;
    public final String callbackAction;

    public ConfigRequest(String module, String callbackAction) {
        this.module = module;
        this.callbackAction = callbackAction;
    }

    @Override
    public String toString() {
        return "ConfigRequest{" +
                "module='" + module + '\'' +
                ", callbackAction='" + callbackAction + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads module and then
        // callbackAction.
        dest.writeString(module);
        dest.writeString(callbackAction);
    }

    protected ConfigRequest(Parcel in) {
        module = in.readString();
        callbackAction = in.readString();
    }

    public static final Creator<ConfigRequest> CREATOR = new Creator<ConfigRequest>() {
        @Override
        public ConfigRequest createFromParcel(Parcel in) {
            return new ConfigRequest(in);
        }

        @Override
        public ConfigRequest[] newArray(int size) {
            return new ConfigRequest[size];
        }
    };
}
