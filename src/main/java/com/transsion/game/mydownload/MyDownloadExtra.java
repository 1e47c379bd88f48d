/*
 * Immutable, parcelable game metadata attached to a download task. It holds the type, links,
 * versions, element structs and red dot status. Instances are made only through the builder, and
 * newBuilder copies every field so callers can replace a few of them, as
 * DownloadDbListener.buildTaskParcel does. The parcel layout marks each nullable number with a
 * presence byte, and the Parcel constructor must read in the same order.
 */
package com.transsion.game.mydownload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.calnevio.store.eventcore.ElementParsable;

public class MyDownloadExtra implements Parcelable {
    public final static int RED_DOT_UNKNOWN = -1;
    public final static int RED_DOT_NEED_SHOW = 1;
    public final static int RED_DOT_ALREADY_SHOW = 2;

    /**
     * Numbers are boxed so a missing value stays null instead of defaulting to zero, which the
     * presence bytes in the parcel preserve.
     */
    public final Integer gameType;
    public final String link;
    public final String versionName;
    public final Long versionCode;
    public final String iconLink;
    public final List<ElementParsable> elementStructs;
    public final Integer redDotStatus;
    public final Long oldVersionCode;

    /**
     * Any field not set stays null in the built object.
     */
    public static class MyDownloadExtraBuilder {
        private Integer gameType;
        private String link;
        private String versionName;
        private Long versionCode;
        private String iconLink;
        private List<ElementParsable> elementStructs;
        private Integer redDotStatus;
        private Long oldVersionCode;

        public MyDownloadExtra build() {
            return new MyDownloadExtra(this);
        }

        public MyDownloadExtraBuilder setElementStructs(List<ElementParsable> elementStructs) {
            this.elementStructs = elementStructs;
            return this;
        }

        public MyDownloadExtraBuilder setGameType(Integer gameType) {
            this.gameType = gameType;
            return this;
        }

        public MyDownloadExtraBuilder setIconLink(String iconLink) {
            this.iconLink = iconLink;
            return this;
        }

        public MyDownloadExtraBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public MyDownloadExtraBuilder setOldVersionCode(Long oldVersionCode) {
            this.oldVersionCode = oldVersionCode;
            return this;
        }

        public MyDownloadExtraBuilder setRedDotStatus(Integer redDotStatus) {
            this.redDotStatus = redDotStatus;
            return this;
        }

        public MyDownloadExtraBuilder setVersionCode(Long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public MyDownloadExtraBuilder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }
    }

    /**
     * Copies all eight fields, so only the setters called afterwards change anything in the
     * result.
     */
    public MyDownloadExtraBuilder newBuilder() {
        return new MyDownloadExtraBuilder()
                .setElementStructs(this.elementStructs)
                .setGameType(this.gameType)
                .setIconLink(this.iconLink)
                .setLink(this.link)
                .setRedDotStatus(this.redDotStatus)
                .setVersionCode(this.versionCode)
                .setVersionName(this.versionName)
                .setOldVersionCode(this.oldVersionCode);
    }

    private MyDownloadExtra(MyDownloadExtraBuilder builder) {
        this.gameType = builder.gameType;
        this.link = builder.link;
        this.versionName = builder.versionName;
        this.versionCode = builder.versionCode;
        this.iconLink = builder.iconLink;
        // The list reference is taken as given, so the object and the builder share the same list.
        this.elementStructs = builder.elementStructs;
        this.redDotStatus = builder.redDotStatus;
        this.oldVersionCode = builder.oldVersionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MyDownloadExtra{" +
                "gameType=" + gameType +
                ", link='" + link + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", iconLink='" + iconLink + '\'' +
                ", elementStructs=" + elementStructs +
                ", redDotStatus=" + redDotStatus +
                ", oldVersionCode=" + oldVersionCode +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same presence-byte scheme as GameKey: a null field writes 0 and nothing more, and a set
        // one writes 1 and then the value.
        if (this.gameType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.gameType);
        }
        dest.writeString(this.link);
        dest.writeString(this.versionName);
        if (this.versionCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.versionCode);
        }
        dest.writeString(this.iconLink);
        // A null list is written as a null typed list and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.elementStructs);
        if (this.redDotStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.redDotStatus);
        }
        if (this.oldVersionCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.oldVersionCode);
        }
    }

    /**
     * Must read fields in the exact order writeToParcel writes them. A new field needs a matching
     * change in both places at the same position.
     */
    protected MyDownloadExtra(Parcel in) {
        if (in.readByte() == 0) {
            this.gameType = null;
        } else {
            this.gameType = in.readInt();
        }
        this.link = in.readString();
        this.versionName = in.readString();
        if (in.readByte() == 0) {
            this.versionCode = null;
        } else {
            this.versionCode = in.readLong();
        }
        this.iconLink = in.readString();
        // Elements are rebuilt through ElementParsable.CREATOR, matching the typed list written by
        // writeToParcel.
        this.elementStructs = in.createTypedArrayList(ElementParsable.CREATOR);
        if (in.readByte() == 0) {
            this.redDotStatus = null;
        } else {
            this.redDotStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            this.oldVersionCode = null;
        } else {
            this.oldVersionCode = in.readLong();
        }
    }

    /**
     * Creator used to rebuild extras from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<MyDownloadExtra> CREATOR = new Parcelable.Creator<MyDownloadExtra>() {
        @Override
        public MyDownloadExtra createFromParcel(Parcel source) {
            return new MyDownloadExtra(source);
        }

        @Override
        public MyDownloadExtra[] newArray(int size) {
            return new MyDownloadExtra[size];
        }
    };
}
