/*
 * Holds one post record (author, text, images, counts, status codes, challenge ranking and forum
 * link) and lets it travel as an Android Parcel. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must visit the same fields in the same order. CREATOR is the hook the
 * platform calls to rebuild instances from a Parcel. The public constructor sets only id and
 * leaves every other field for the caller to assign.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.calnevio.store.datamanager.bean.ChallengeRankBean;
import net.calnevio.store.datamanager.bean.GameSimpleInfo;
import net.calnevio.store.datamanager.bean.Image;

public class PostTable implements Parcelable {

    /**
     * Marked non-null and set by both constructors; it is also the first value written to a
     * Parcel.
     */
    @NonNull
    public String id;
    @Nullable
    public String authorId;
    @Nullable
    public String authorName;
    @Nullable
    public String authorAvatar;
    public long createTime;
    @Nullable
    public String textContent;
    /**
     * Written with writeTypedList and read back through Image.CREATOR, so each element is
     * flattened by Image's own Parcelable code.
     */
    @NonNull
    public List<Image> imageContent;
    @Nullable
    public List<GameSimpleInfo> gameContent;
    public int likeNum;
    public int commentNum;
    public int status;
    public int postType;
    public int challengeStatus;

    public ChallengeRankBean myRank;
    public List<ChallengeRankBean> rankList;

    public String forumId;

    /**
     * Nested record written with writeParcelable, which stores the class name ahead of the data,
     * so reading it back needs ForumTable's class loader.
     */
    public ForumTable forum;

    public String contentId;

    public PostTable(@NonNull String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "PostTable{" +
                "id='" + id + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorAvatar='" + authorAvatar + '\'' +
                ", createTime=" + createTime +
                ", textContent='" + textContent + '\'' +
                ", imageContent=" + imageContent +
                ", gameContent=" + gameContent +
                ", likeNum=" + likeNum +
                ", commentNum=" + commentNum +
                ", status=" + status +
                ", postType=" + postType +
                ", challengeStatus=" + challengeStatus +
                ", myRank=" + myRank +
                ", rankList=" + rankList +
                ", forumId='" + forumId + '\'' +
                ", forum=" + forum +
                ", contentId=" + contentId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: four strings, a long, a typed list, five ints,
        // forumId, the nested forum and contentId. A new field has to go in at the same position
        // here and in the Parcel constructor, or every later read picks up the wrong bytes.
        dest.writeString(this.id);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorAvatar);
        dest.writeLong(this.createTime);
        dest.writeString(this.textContent);
        dest.writeTypedList(this.imageContent);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.status);
        dest.writeInt(this.postType);
        dest.writeInt(this.challengeStatus);
        dest.writeString(this.forumId);
        dest.writeParcelable(this.forum, flags);
        dest.writeString(this.contentId);
    }

    /**
     * Rebuilds a post by reading values back in exactly the order writeToParcel wrote them.
     */
    protected PostTable(Parcel in) {
        this.id = in.readString();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.authorAvatar = in.readString();
        this.createTime = in.readLong();
        this.textContent = in.readString();
        this.imageContent = in.createTypedArrayList(Image.CREATOR);
        this.likeNum = in.readInt();
        this.commentNum = in.readInt();
        this.status = in.readInt();
        this.postType = in.readInt();
        this.challengeStatus = in.readInt();
        this.forumId = in.readString();
        // readParcelable gives null when null was written, so forum can come back null.
        this.forum = in.readParcelable(ForumTable.class.getClassLoader());
        this.contentId = in.readString();
    }

    /**
     * Platform entry point for unparcelling; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<PostTable> CREATOR = new Creator<PostTable>() {
        @Override
        public PostTable createFromParcel(Parcel source) {
            return new PostTable(source);
        }

        @Override
        public PostTable[] newArray(int size) {
            return new PostTable[size];
        }
    };
}
