/*
 * Game entry record that can be written to a Parcel and rebuilt from one through CREATOR. A
 * no-argument constructor is kept for ordinary creation.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickAppTable implements Parcelable {
    public int id;

    public String name;
    public String version;
    public long versionCode;
    public String gamePackage;
    public String iconPictureLink;
    public String themePictureLink;
    public String description;
    public String size;
    public int type;
    public int orientation;
    public String md5;
    public String link;
    public String introduction;
    public String exprData;
    /**
     * Still written to and read from the parcel despite being deprecated, so removing it means
     * changing both sides.
     */
    @Deprecated
    public String bgPictureLink;
    public int player_num;
    @Deprecated
    public String flag;
    public int gameAttribute;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all nineteen fields in declaration order. The Parcel constructor must read them back
     * in exactly this order and type, for example versionCode as a long between version and
     * gamePackage, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeLong(this.versionCode);
        dest.writeString(this.gamePackage);
        dest.writeString(this.iconPictureLink);
        dest.writeString(this.themePictureLink);
        dest.writeString(this.description);
        dest.writeString(this.size);
        dest.writeInt(this.type);
        dest.writeInt(this.orientation);
        dest.writeString(this.md5);
        dest.writeString(this.link);
        dest.writeString(this.introduction);
        dest.writeString(this.exprData);
        dest.writeString(this.bgPictureLink);
        dest.writeInt(this.player_num);
        dest.writeString(this.flag);
        dest.writeInt(this.gameAttribute);
    }

    public QuickAppTable() {
    }

    /**
     * Mirrors writeToParcel field by field. A null written with writeString comes back as null.
     */
    protected QuickAppTable(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.version = in.readString();
        this.versionCode = in.readLong();
        this.gamePackage = in.readString();
        this.iconPictureLink = in.readString();
        this.themePictureLink = in.readString();
        this.description = in.readString();
        this.size = in.readString();
        this.type = in.readInt();
        this.orientation = in.readInt();
        this.md5 = in.readString();
        this.link = in.readString();
        this.introduction = in.readString();
        this.exprData = in.readString();
        this.bgPictureLink = in.readString();
        this.player_num = in.readInt();
        this.flag = in.readString();
        this.gameAttribute = in.readInt();
    }

    /**
     * newArray only allocates an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<QuickAppTable> CREATOR = new Parcelable.Creator<QuickAppTable>() {
        @Override
        public QuickAppTable createFromParcel(Parcel source) {
            return new QuickAppTable(source);
        }

        @Override
        public QuickAppTable[] newArray(int size) {
            return new QuickAppTable[size];
        }
    };
}
