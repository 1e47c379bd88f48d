/*
 * Carries a payment request's identifiers, item and order references, scene code and description,
 * amount, and country, currency, mcc and USD-rate values between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the same fifteen fields in the same
 * order, so a field added to one must be added to the other at the same position. CREATOR rebuilds
 * each instance through that constructor.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class AhaPayInfo implements Parcelable {

  public final long payId;

  public final int gameId;

  public final String callbackAction;

  public final String cpid;

  public final String apid;

  public final String apikey;

  @Nullable
  public String itemId;

  @Nullable
  public String orderId;

  public int sceneCode;

  @Nullable
  public String sceneDesc;

  public final Double payAmount;

  public final String countryCode;

  public final String currency;

  public final String mcc;

  public final Double usdRate;

  /**
   * Reads the fields in exactly the order writeToParcel wrote them; any mismatch shifts every
   * later read and yields wrong values.
   */
  protected AhaPayInfo(Parcel in) {
    payId = in.readLong();
    gameId = in.readInt();
    callbackAction = in.readString();
    cpid = in.readString();
    apid = in.readString();
    apikey = in.readString();
    itemId = in.readString();
    orderId = in.readString();
    sceneCode = in.readInt();
    sceneDesc = in.readString();
    // A null Double cannot go through readDouble/writeDouble, so a marker byte comes first: 0
    // means null with no double following, and 1 means a double follows.
    if (in.readByte() == 0) {
      payAmount = null;
    } else {
      payAmount = in.readDouble();
    }
    countryCode = in.readString();
    currency = in.readString();
    mcc = in.readString();
    if (in.readByte() == 0) {
      usdRate = null;
    } else {
      usdRate = in.readDouble();
    }
  }

  @Override
  public String toString() {
    return "AhaPayInfo{" +
           "payId=" + payId +
           ", gameId=" + gameId +
           ", cpid=" + cpid +
           ", apid=" + apid +
           ", apikey=" + apikey +
           ", itemId=" + itemId +
           ", orderId=" + orderId +
           ", sceneDesc=" + sceneDesc +
           ", callbackAction='" + callbackAction + '\'' +
           ", payAmount=" + payAmount +
           ", countryCode='" + countryCode + '\'' +
           ", currency='" + currency + '\'' +
           ", mcc='" + mcc + '\'' +
           ", usdRate=" + usdRate +
           '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(payId);
    dest.writeInt(gameId);
    dest.writeString(callbackAction);
    dest.writeString(cpid);
    dest.writeString(apid);
    dest.writeString(apikey);
    dest.writeString(itemId);
    dest.writeString(orderId);
    dest.writeInt(sceneCode);
    dest.writeString(sceneDesc);
    // For a payAmount of 9.99 the parcel holds byte 1 and then 9.99; for null it holds only byte
    // 0, which is what the constructor checks.
    if (payAmount == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(payAmount);
    }
    dest.writeString(countryCode);
    dest.writeString(currency);
    dest.writeString(mcc);
    if (usdRate == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(usdRate);
    }
  }

  /**
   * 0 declares that the parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<AhaPayInfo> CREATOR = new Creator<AhaPayInfo>() {
    @Override
    public AhaPayInfo createFromParcel(Parcel in) {
      return new AhaPayInfo(in);
    }

    @Override
    public AhaPayInfo[] newArray(int size) {
      return new AhaPayInfo[size];
    }
  };
}
