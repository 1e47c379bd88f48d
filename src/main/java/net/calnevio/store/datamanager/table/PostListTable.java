/*
 * Holds one entry of a post list, identified by a final pair of tag and postId, with related user
 * ids, an update time, a sequence and an embedded PostTable. It carries all of this through a
 * Parcel. The nested post is written with writeParcelable, which stores its class name alongside
 * its data, so the reading side needs a class loader that can find PostTable.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class PostListTable implements Parcelable {
    public final String tag;
    public final String postId;
    public String likedUserId;
    public String followUserId;
    public String bindUserId;
    public long updateTime;
    public int sequence;
    public PostTable post;

    /**
     * Only tag and postId are set here; post stays null until it is assigned.
     */
    public PostListTable(String tag, String postId) {
        this.tag = tag;
        this.postId = postId;
    }

    @Override
    public String toString() {
        // Includes post through its own toString, or "null" when there is no post.
        return "PostListTable{" +
                "tag='" + tag + '\'' +
                ", postId='" + postId + '\'' +
                ", likedUserId='" + likedUserId + '\'' +
                ", followUserId='" + followUserId + '\'' +
                ", bindUserId='" + bindUserId + '\'' +
                ", updateTime=" + updateTime +
                ", sequence=" + sequence +
                ", post=" + post +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeString(this.postId);
        dest.writeString(this.likedUserId);
        dest.writeString(this.followUserId);
        dest.writeString(this.bindUserId);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.sequence);
        // writeParcelable writes a null marker for a null post, so a missing post round-trips as
        // null.
        dest.writeParcelable(this.post, flags);
    }

    protected PostListTable(Parcel in) {
        this.tag = in.readString();
        this.postId = in.readString();
        this.likedUserId = in.readString();
        this.followUserId = in.readString();
        this.bindUserId = in.readString();
        this.updateTime = in.readLong();
        this.sequence = in.readInt();
        // Uses PostTable's class loader to resolve the class name written by writeParcelable. The
        // result is null when post was null.
        this.post = in.readParcelable(PostTable.class.getClassLoader());
    }

    /**
     * The platform uses this to rebuild instances through the protected Parcel constructor and to
     * allocate arrays of them.
     */
    public static final Creator<PostListTable> CREATOR = new Creator<PostListTable>() {
        @Override
        public PostListTable createFromParcel(Parcel source) {
            return new PostListTable(source);
        }

        @Override
        public PostListTable[] newArray(int size) {
            return new PostListTable[size];
        }
    };
}
