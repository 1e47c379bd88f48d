/*
 * Holds one notification message and moves it through a Parcel. It has a public no-argument
 * constructor, so the caller sets every field, including id.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationMsgTable implements Parcelable {
    public long id;
    public String msgId;
    public String style;
    public String title;
    public String content;
    public String contentImg;
    public String uri;
    public String targetId;
    public int beenSent;//1 代表已经发送了  0没发送
    public long createTime;
    public long sendTime;
    public String toUserId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order differs from the declaration order, because beenSent comes straight after
        // msgId. The Parcel constructor follows the same order, so both must change together.
        dest.writeLong(this.id);
        dest.writeString(this.msgId);
        dest.writeInt(this.beenSent);
        dest.writeString(this.style);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.contentImg);
        dest.writeString(this.uri);
        dest.writeString(this.targetId);
        dest.writeLong(this.createTime);
        dest.writeLong(this.sendTime);
        dest.writeString(this.toUserId);
    }

    /**
     * Leaves every field at its default, 0 for the numbers and null for the strings, so beenSent
     * starts at 0.
     */
    public NotificationMsgTable() {
    }

    protected NotificationMsgTable(Parcel in) {
        // Reads id, then msgId, then beenSent as the third value, mirroring writeToParcel.
        this.id = in.readLong();
        this.msgId = in.readString();
        this.beenSent = in.readInt();
        this.style = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.contentImg = in.readString();
        this.uri = in.readString();
        this.targetId = in.readString();
        this.createTime = in.readLong();
        this.sendTime = in.readLong();
        this.toUserId = in.readString();
    }

    /**
     * The platform uses this to rebuild instances through the protected Parcel constructor and to
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<NotificationMsgTable> CREATOR = new Parcelable.Creator<NotificationMsgTable>() {
        @Override
        public NotificationMsgTable createFromParcel(Parcel source) {
            return new NotificationMsgTable(source);
        }

        @Override
        public NotificationMsgTable[] newArray(int size) {
            return new NotificationMsgTable[size];
        }
    };
}
