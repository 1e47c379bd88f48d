/*
 * Holds one user's profile as mutable public fields and can be passed through a Parcel, for
 * example in an Intent or across a binder. equals and hashCode use all sixteen instance fields, so
 * two copies count as equal only when every field matches. writeToParcel and the Parcel
 * constructor must list the fields in the same order and with the same types, because a Parcel is
 * read back by position.
 */
package net.calnevio.store.login.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 这只是一个普通的数据类
 */
public class UserInfo implements Parcelable {
    public String avatar;
    public String nickname;
    public String email;
    public String phone;
    public int gender;
    public String country;
    /**
     * Starts at Integer.MAX_VALUE, 2147483647, rather than 0. Since equals compares it, a fresh
     * instance is not equal to one whose birthday was set to 0.
     */
    public long birthday = Integer.MAX_VALUE;
    public String phoneCode;
    public String mcc;
    public String userId;
    public String accountName;
    public long registerTime;
    public long loginTime;
    public int canEditNickname;
    /**
     * Starts at -1 rather than 0 and keeps that value until one is assigned.
     */
    public int avatarId = -1;
    public int bindType;

    /**
     * Codes for gender; the gender field itself defaults to 0, which matches none of them.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    public static final int OTHERS = 3;

    public UserInfo(){
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // UserInfo.
        if (o == null || getClass() != o.getClass()) return false;
        UserInfo userInfo = (UserInfo) o;
        return bindType==userInfo.bindType&&canEditNickname==userInfo.canEditNickname && avatarId==userInfo.avatarId && gender == userInfo.gender && birthday == userInfo.birthday && registerTime == userInfo.registerTime && loginTime == userInfo.loginTime && Objects.equals(avatar, userInfo.avatar) && Objects.equals(nickname, userInfo.nickname) && Objects.equals(email, userInfo.email) && Objects.equals(phone, userInfo.phone) && Objects.equals(country, userInfo.country) && Objects.equals(phoneCode, userInfo.phoneCode) && Objects.equals(mcc, userInfo.mcc) && Objects.equals(userId, userInfo.userId) && Objects.equals(accountName, userInfo.accountName);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so equal objects always get equal
        // hash codes.
        return Objects.hash(bindType,canEditNickname,avatarId,avatar, nickname, email, phone, gender, country, birthday, phoneCode, mcc, userId, accountName, registerTime, loginTime);
    }

    @Override
    public String toString() {
        // Lists every field except bindType.
        return "UserInfo{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", gender=" + gender +
                ", country='" + country + '\'' +
                ", birthday=" + birthday +
                ", phoneCode='" + phoneCode + '\'' +
                ", mcc='" + mcc + '\'' +
                ", userId='" + userId + '\'' +
                ", accountName='" + accountName + '\'' +
                ", registerTime=" + registerTime +
                ", loginTime=" + loginTime +
                ", canEditNickname=" + canEditNickname +
                ", avatarId=" + avatarId +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. A field added or moved here must change the Parcel
        // constructor at the same spot, or every later field is read into the wrong member.
        // writeString also stores null, which reads back as null.
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeInt(gender);
        dest.writeString(country);
        dest.writeLong(birthday);
        dest.writeString(phoneCode);
        dest.writeString(mcc);
        dest.writeString(userId);
        dest.writeString(accountName);
        dest.writeLong(registerTime);
        dest.writeLong(loginTime);
        dest.writeInt(canEditNickname);
        dest.writeInt(avatarId);
        dest.writeInt(bindType);
    }

    /**
     * Android finds this creator through the field name CREATOR when rebuilding a UserInfo from a
     * Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {

        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    protected UserInfo(Parcel in) {
        avatar = in.readString();
        nickname = in.readString();
        email = in.readString();
        phone = in.readString();
        gender = in.readInt();
        country = in.readString();
        birthday = in.readLong();
        phoneCode = in.readString();
        mcc = in.readString();
        userId = in.readString();
        accountName = in.readString();
        registerTime = in.readLong();
        loginTime = in.readLong();
        canEditNickname = in.readInt();
        avatarId = in.readInt();
        bindType = in.readInt();
    }
}
