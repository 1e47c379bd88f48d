/*
 * Bundles the launch parameters for a game so they can be passed between Android components as a
 * Parcelable: its cpkId and package name, plus optional experiment data, source, attribute,
 * orientation, post and popup values, game type, verification and page values. Only cpkId and
 * packageName are fixed at construction. Every other field is public and is set afterwards by
 * callers.
 */
package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order differs from declaration order: cpkId, packageName, exprData, originSource,
 * gameAttribute, orientation, postId, closePopup, playNow, gameType, verifyType, webPage, exprId.
 * Any change must be mirrored in both writeToParcel and the Parcel constructor.
 */
public class QuickAppArgument implements Parcelable {
  public String exprData;

  public final Integer cpkId;

  public final String packageName;

  public Integer gameAttribute;

  public Integer orientation;

  public String originSource;

  public String postId;

  public String closePopup;

  public String playNow;

  /** The game's flow (1 to 5: match and challenge types), the exit check (verifyType) and its page. */
  public Integer gameType;

  public String verifyType;

  public String webPage;

  public String exprId;

  /**
   * Leaves every optional field null; a parcel of a fresh object therefore has 0 flag bytes for
   * gameAttribute and orientation, and null strings elsewhere.
   */
  public QuickAppArgument(Integer cpkId, String packageName) {
    this.cpkId = cpkId;
    this.packageName = packageName;
  }

  /**
   * Prints the fields up to gameType; verifyType, webPage and exprId are not included.
   */
  @Override
  public String toString() {
    return "QuickAppArgument{" +
           "cpkId=" + cpkId +
           ", packageName='" + packageName + '\'' +
           ", exprData='" + exprData + '\'' +
           ", gameAttribute=" + gameAttribute +
           ", orientation=" + orientation +
           ", originSource='" + originSource + '\'' +
           ", postId='" + postId + '\'' +
           ", closePopup='" + closePopup + '\'' +
           ", playNow='" + playNow + '\'' +
           ", gameType=" + gameType +
           '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Nullable Integers are written as a presence byte followed by the int, and the constructor
    // reads them back with the same byte check.
    if (cpkId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(cpkId);
    }
    dest.writeString(packageName);
    dest.writeString(exprData);
    dest.writeString(originSource);
    if (gameAttribute == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(gameAttribute);
    }
    if (orientation == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(orientation);
    }
    dest.writeString(postId);
    dest.writeString(closePopup);
    dest.writeString(playNow);
    // gameType uses writeValue instead, which writes its own type tag before the int, or a null
    // tag. It must therefore be read back with readValue, not with a flag byte.
    dest.writeValue(gameType);
    dest.writeString(verifyType);
    dest.writeString(webPage);
    dest.writeString(exprId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  protected QuickAppArgument(Parcel in) {
    if (in.readByte() == 0) {
      cpkId = null;
    } else {
      cpkId = in.readInt();
    }
    packageName = in.readString();
    exprData = in.readString();
    originSource = in.readString();
    if (in.readByte() == 0) {
      gameAttribute = null;
    } else {
      gameAttribute = in.readInt();
    }
    if (in.readByte() == 0) {
      orientation = null;
    } else {
      orientation = in.readInt();
    }
    postId = in.readString();
    closePopup = in.readString();
    playNow = in.readString();
    // readValue returns an Integer or null, depending on the tag that writeValue wrote.
    gameType = (Integer) in.readValue(Integer.class.getClassLoader());
    verifyType = in.readString();
    webPage = in.readString();
    exprId = in.readString();
  }

  public static final Creator<QuickAppArgument> CREATOR = new Creator<QuickAppArgument>() {
    @Override
    public QuickAppArgument createFromParcel(Parcel in) {
      return new QuickAppArgument(in);
    }

    @Override
    public QuickAppArgument[] newArray(int size) {
      return new QuickAppArgument[size];
    }
  };
}
