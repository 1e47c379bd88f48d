/*
 * Holds a payment status plus amount, country, currency, mcc and USD rate, and parcels them with
 * the same null-flag scheme for its two Double fields. @Keep keeps the class from being removed or
 * renamed by code shrinking. A Gson instance set to honour @Expose serializes only payAmount,
 * countryCode, currency and mcc, leaving out payStatus and usdRate.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CounterInfo implements Parcelable {

  public final int payStatus;

  @com.google.gson.annotations.Expose
  public final Double payAmount;

  @com.google.gson.annotations.Expose
  public final String countryCode;

  @com.google.gson.annotations.Expose
  public final String currency;

  @com.google.gson.annotations.Expose
  public final String mcc;

  public final Double usdRate;

  /**
   * Only payStatus is set and the second argument is never read. A parcel written from such an
   * object holds the status, a 0 flag byte, three null strings and another 0 flag byte.
   */
  public CounterInfo(int payStatus, Object ignored) {
    this.payStatus = payStatus;
    this.payAmount = null;
    this.countryCode = null;
    this.currency = null;
    this.mcc = null;
    this.usdRate = null;
  }

  @Override
  public String toString() {
    return "CounterInfo{" +
           "payStatus=" + payStatus +
           ", payAmount=" + payAmount +
           ", countryCode='" + countryCode + '\'' +
           ", currency='" + currency + '\'' +
           ", mcc='" + mcc + '\'' +
           ", usdRate=" + usdRate +
           '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(payStatus);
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

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Must mirror writeToParcel: the status, the flagged payAmount, the three strings, then the
   * flagged usdRate.
   */
  protected CounterInfo(Parcel in) {
    payStatus = in.readInt();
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

  public static final Creator<CounterInfo> CREATOR = new Creator<CounterInfo>() {
    @Override
    public CounterInfo createFromParcel(Parcel in) {
      return new CounterInfo(in);
    }

    @Override
    public CounterInfo[] newArray(int size) {
      return new CounterInfo[size];
    }
  };
}
