/*
 * Holds the settings and local tracking state of one offline web package and moves it through a
 * Parcel using writeToParcel and the matching protected constructor. The two list the same fifteen
 * fields in the same order, including status, localPath and the error counters. CREATOR builds
 * instances through that constructor.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class H5OfflineConfigTable implements Parcelable {
    public int id;
    public String acName;
    public String pkUrl;
    public long startTime;
    public long endTime;
    public String link;
    public String md5;
    public int offlineFirst;
    public boolean isReady;
    public boolean needUpdate;

    public int status;
    public String localPath;//离线包本地存储路径
    public int md5ErrorTime;//MD5校验连续出错次数
    public int errorTime;   //用来记录单个离线包更新错误的次数
    public String oldMd5;   //旧版本MD5

    /**
     * Only id is set here; every other field starts at its Java default of null, 0 or false.
     */
    public H5OfflineConfigTable(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.acName);
        dest.writeString(this.pkUrl);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.link);
        dest.writeString(this.md5);
        dest.writeInt(this.offlineFirst);
        // Each boolean is written as a single byte, 1 for true and 0 for false. The reader treats
        // any nonzero byte as true.
        dest.writeByte(this.isReady ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
        // The tracking fields from status onward are parcelled as well, so a copy carries its
        // error counters and local path with it.
        dest.writeInt(this.status);
        dest.writeString(this.localPath);
        dest.writeInt(this.md5ErrorTime);
        dest.writeInt(this.errorTime);
        dest.writeString(this.oldMd5);
    }

    /**
     * Reads the fields back in writeToParcel's order; any field added to one side must be added at
     * the same position on the other.
     */
    protected H5OfflineConfigTable(Parcel in) {
        this.id = in.readInt();
        this.acName = in.readString();
        this.pkUrl = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.link = in.readString();
        this.md5 = in.readString();
        this.offlineFirst = in.readInt();
        this.isReady = in.readByte() != 0;
        this.needUpdate = in.readByte() != 0;
        this.status = in.readInt();
        this.localPath = in.readString();
        this.md5ErrorTime = in.readInt();
        this.errorTime = in.readInt();
        this.oldMd5 = in.readString();
    }

    /**
     * The platform uses this to rebuild instances through the protected Parcel constructor and to
     * allocate arrays of them.
     */
    public static final Creator<H5OfflineConfigTable> CREATOR = new Creator<H5OfflineConfigTable>() {
        @Override
        public H5OfflineConfigTable createFromParcel(Parcel source) {
            return new H5OfflineConfigTable(source);
        }

        @Override
        public H5OfflineConfigTable[] newArray(int size) {
            return new H5OfflineConfigTable[size];
        }
    };
}
