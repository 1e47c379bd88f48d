/*
 * Holds one message record about a package, keyed by an int id, with a package name, name, icon,
 * version name and message text. It carries the record through a Parcel in one fixed field order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallMsgTable implements Parcelable {
    public final int id;

    public String packageName;
    public String name;
    public String icon;
    public String versionName;
    public String msg;

    /**
     * Only id is fixed here; the string fields stay null until they are assigned.
     */
    public InstallMsgTable(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null'.
        return "InstallMsgTable{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", versionName='" + versionName + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id and then the five strings in declaration order. The Parcel constructor must
        // read them back in the same order.
        dest.writeInt(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.versionName);
        dest.writeString(this.msg);
    }

    protected InstallMsgTable(Parcel in) {
        this.id = in.readInt();
        this.packageName = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.versionName = in.readString();
        this.msg = in.readString();
    }

    /**
     * The platform uses this to rebuild instances through the protected Parcel constructor and to
     * allocate arrays of them.
     */
    public static final Creator<InstallMsgTable> CREATOR = new Creator<InstallMsgTable>() {
        @Override
        public InstallMsgTable createFromParcel(Parcel source) {
            return new InstallMsgTable(source);
        }

        @Override
        public InstallMsgTable[] newArray(int size) {
            return new InstallMsgTable[size];
        }
    };
}
