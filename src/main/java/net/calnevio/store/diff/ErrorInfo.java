/*
 * Carries a merge failure's code and message between processes. Code and then message must be in
 * the same order in writeToParcel and in the Parcel constructor, or the fields are read back
 * wrongly.
 */
package net.calnevio.store.diff;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why a patch merge failed: a code and a message. Parcelable to travel back from DiffService.
 */
public class ErrorInfo implements Parcelable {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Called by CREATOR. It reads the fields in the same order that writeToParcel writes them.
     */
    protected ErrorInfo(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel in) {
            return new ErrorInfo(in);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };

    @Override
    public String toString() {
        // A null message prints as the text null.
        return "ErrorInfo{code=" + code + ", message='" + message + "'}";
    }
}
