package net.calnevio.store.ahacomponent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import net.calnevio.store.datamanager.table.TagTable;

/**
 * A label of a game (category tag), as the server sends it.
 */
@Keep
public class Tag implements Parcelable {

    public String id;
    public String name;

    public Tag() {
    }

    protected Tag(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Copies the tag onto the given row, or onto a new row with the tag's id; a null tag returns
     * the row unchanged.
     */
    public static TagTable tagToTagTable(Tag tag, TagTable tagTable) {
        if (tag == null) {
            return tagTable;
        }
        if (tagTable == null) {
            tagTable = new TagTable(tag.id == null ? 0 : Integer.parseInt(tag.id));
        }
        tagTable.name = tag.name;
        return tagTable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Tag{id='" + id + "', name='" + name + "'}";
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
