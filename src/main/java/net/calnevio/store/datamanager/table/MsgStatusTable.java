/*
 * Holds the status of one message, keyed by a final messageId, together with a user id, a type and
 * an int status. It copies the record through a Parcel in a fixed order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgStatusTable implements Parcelable {
    public final String messageId;
    public String userId;
    public String type;
    public int status;

    /**
     * Only messageId is set here; status defaults to 0 and the strings to null.
     */
    public MsgStatusTable(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is messageId, userId, type, status, and the Parcel constructor reads them in
        // the same sequence.
        dest.writeString(this.messageId);
        dest.writeString(this.userId);
        dest.writeString(this.type);
        dest.writeInt(this.status);
    }

    protected MsgStatusTable(Parcel in) {
        this.messageId = in.readString();
        this.userId = in.readString();
        this.type = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<MsgStatusTable> CREATOR = new Creator<MsgStatusTable>() {
        @Override
        public MsgStatusTable createFromParcel(Parcel source) {
            return new MsgStatusTable(source);
        }

        @Override
        public MsgStatusTable[] newArray(int size) {
            return new MsgStatusTable[size];
        }
    };
}
