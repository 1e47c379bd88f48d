/*
 * Wallet display and payment settings with version limits, passed between components as a
 * Parcelable. The field initializers give the defaults: wallet shown (1), tourist payment off (0)
 * and empty version strings. The only constructor reads every field from a Parcel, so those
 * defaults are overwritten whenever an instance is built that way.
 */
package net.calnevio.store.runtime.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletConfigResponse implements Cloneable, Parcelable {
    // 是否可以显示
    public int isShowWallet = 1;
    // 是否允许游客注册支付
    public int touristIsCanRegisterPay = 0;
    // 聚合最低版本
    public String minVer = "";
    // 排除版本
    public String excludeVer = "";

    /**
     * Reads the two ints and then the two strings, in the same order that writeToParcel writes
     * them. Changing one side without the other shifts every value into the wrong field.
     */
    protected WalletConfigResponse(Parcel in) {
        isShowWallet = in.readInt();
        touristIsCanRegisterPay = in.readInt();
        minVer = in.readString();
        excludeVer = in.readString();
    }

    @Override
    public String toString() {
        // minVer and excludeVer print without quotes, so an empty string shows as nothing after
        // the equals sign.
        return "WalletConfigResponse{" +
                "isShowWallet=" + isShowWallet +
                ", touristIsCanRegisterPay=" + touristIsCanRegisterPay +
                ", minVer=" + minVer +
                ", excludeVer=" + excludeVer +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isShowWallet);
        dest.writeInt(touristIsCanRegisterPay);
        dest.writeString(minVer);
        dest.writeString(excludeVer);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray supplies correctly
     * typed arrays when Parcel reads arrays.
     */
    public static final Creator<WalletConfigResponse> CREATOR = new Creator<WalletConfigResponse>() {
        @Override
        public WalletConfigResponse createFromParcel(Parcel in) {
            return new WalletConfigResponse(in);
        }

        @Override
        public WalletConfigResponse[] newArray(int size) {
            return new WalletConfigResponse[size];
        }
    };
}
