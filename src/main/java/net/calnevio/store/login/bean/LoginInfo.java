/*
 * Immutable Parcelable snapshot of a login state: status code, user info and token. It is the
 * payload sent to registered login callbacks. Parcel order is int, then the user parcelable, then
 * the string, and the Parcel constructor reads them back in the same order.
 */
package net.calnevio.store.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.login.table.UserInfo;

public class LoginInfo implements Parcelable {

    /**
     * 登录状态
     */
    public final int loginStatus;

    /**
     * 用户信息
     */
    public final UserInfo userInfo;

    public final String token;

    /**
     * The parameter order (user, status, token) differs from the parcel order, so callers must
     * pass the user info first.
     */
    public LoginInfo(UserInfo userInfo, int loginStatus, String token) {
        this.loginStatus = loginStatus;
        this.userInfo = userInfo;
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "loginStatus=" + loginStatus +
                ", userInfo=" + userInfo +
                ", token='" + token + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.loginStatus);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.token);
    }

    protected LoginInfo(Parcel in) {
        this.loginStatus = in.readInt();
        // UserInfo is read with its own class loader and comes back null if null was written.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.token = in.readString();
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
