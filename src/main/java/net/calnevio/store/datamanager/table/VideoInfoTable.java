/*
 * Holds one video variant's fields (item id, codec, definition, URL, dimensions, size, frame rate
 * and bit rate) and lets Android pass it between components as a Parcel. writeToParcel writes the
 * four strings and then the five ints, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfoTable implements Parcelable {
    public String itemId;
    public String codecType;
    public String definition;
    public String url;
    public int width;
    public int height;
    public int size;
    public int fps;
    public int bitrate;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on only one side would shift every later
     * value into the wrong field.
     */
    protected VideoInfoTable(Parcel in) {
        itemId = in.readString();
        codecType = in.readString();
        definition = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readInt();
        fps = in.readInt();
        bitrate = in.readInt();
    }

    public static final Creator<VideoInfoTable> CREATOR = new Creator<VideoInfoTable>() {
        @Override
        public VideoInfoTable createFromParcel(Parcel in) {
            return new VideoInfoTable(in);
        }

        @Override
        public VideoInfoTable[] newArray(int size) {
            return new VideoInfoTable[size];
        }
    };

    @Override
    public String toString() {
        return "VideoInfoTable{" +
                "itemId='" + itemId + '\'' +
                ", codecType='" + codecType + '\'' +
                ", definition='" + definition + '\'' +
                ", url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                ", fps=" + fps +
                ", bitrate=" + bitrate +
                '}';
    }

    /**
     * Returns 0 because the object holds only strings and ints, with no file descriptors needing
     * special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(codecType);
        dest.writeString(definition);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(size);
        dest.writeInt(fps);
        dest.writeInt(bitrate);
    }
}
