/*
 * Holds one tab record keyed by id, module and an owner userId, with type, name, icon, update time
 * and sequence, and copies it through an Android Parcel in declaration order. The public
 * constructors make sure userId is never null by turning a missing owner into an empty string.
 * toString prints all eight fields.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TabTable implements Parcelable {

    @NonNull
    public final String id;

    @NonNull
    public final String module;

    /**
     * Both public constructors map null to "", so a tab built with no user gets the empty string
     * as its owner.
     */
    @NonNull
    public final String userId;

    public String type;

    public String name;

    public String icon;

    public long updateTime;

    /**
     * A long, unlike the int sequence in the other tab tables, so it is written and read with
     * writeLong and readLong.
     */
    public long sequence;

    /**
     * Delegates with a null userId, which the three-argument constructor turns into "".
     */
    public TabTable(@NonNull String id, @NonNull String module) {
        this(id, module, null);
    }

    public TabTable(@NonNull String id, @NonNull String module, @Nullable String userId) {
        this.id = id;
        this.module = module;
        // For example, new TabTable("a", "m", null) gives userId "", while ("a", "m", "u1") keeps
        // "u1".
        this.userId = userId == null ? "" : userId;
    }

    @Override
    public String toString() {
        return "TabTable{" +
                "id='" + id + '\'' +
                ", module='" + module + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", updateTime=" + updateTime +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three keys, three strings, then two longs; the Parcel constructor must read in this
        // order.
        dest.writeString(this.id);
        dest.writeString(this.module);
        dest.writeString(this.userId);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.sequence);
    }

    /**
     * Takes userId straight from the Parcel, so it holds whatever value the sender wrote.
     */
    protected TabTable(Parcel in) {
        this.id = in.readString();
        this.module = in.readString();
        this.userId = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.updateTime = in.readLong();
        this.sequence = in.readLong();
    }

    public static final Creator<TabTable> CREATOR = new Creator<TabTable>() {
        @Override
        public TabTable createFromParcel(Parcel source) {
            return new TabTable(source);
        }

        @Override
        public TabTable[] newArray(int size) {
            return new TabTable[size];
        }
    };
}
