/*
 * Bundles the data for a post to be published and passes it between Android components as a
 * Parcelable. It covers group, post type and source, text and images, ids, title and summary,
 * cover and video URLs, selected games, and challenge and topic details. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel stores no field
 * names.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;

public class MomentsPublishArgument implements Parcelable {
    public String groupName;
    public int postType;
    public int publishSource;

    public String content;
    public List<MomentsImageInfo> contentImages;

    public String contentId;
    public String postId;

    public String postTitle;
    public String summary;

    public String coverUrl;
    public String videoUrl;

    public List<GameInfo> gameList;
    public int gameCount;

    public String challengeName;

    public String gameName;

    public String topicName;

    public int challengeStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seventeen fields in a fixed order that differs from declaration order. A new
     * field must go at the same position here and in the Parcel constructor, or every later value
     * is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeInt(this.postType);
        dest.writeInt(this.publishSource);
        dest.writeString(this.content);
        dest.writeString(this.contentId);
        dest.writeString(this.postId);
        dest.writeString(this.postTitle);
        dest.writeString(this.summary);
        dest.writeInt(this.challengeStatus);
        dest.writeString(this.challengeName);
        dest.writeString(this.gameName);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoUrl);
        dest.writeTypedList(this.contentImages);
        dest.writeTypedList(this.gameList);
        dest.writeInt(this.gameCount);
        dest.writeString(this.topicName);
    }

    public MomentsPublishArgument() {
    }

    /**
     * Reads back in writeToParcel's order. Lists come from createTypedArrayList, so a null list
     * written by writeTypedList returns as null, and both MomentsImageInfo and GameInfo must
     * supply a CREATOR.
     */
    protected MomentsPublishArgument(Parcel in) {
        this.groupName = in.readString();
        this.postType = in.readInt();
        this.publishSource = in.readInt();
        this.content = in.readString();
        this.contentId = in.readString();
        this.postId = in.readString();
        this.postTitle = in.readString();
        this.summary = in.readString();
        this.challengeStatus = in.readInt();
        this.challengeName = in.readString();
        this.gameName = in.readString();
        this.coverUrl = in.readString();
        this.videoUrl = in.readString();
        this.contentImages = in.createTypedArrayList(MomentsImageInfo.CREATOR);
        this.gameList = in.createTypedArrayList(GameInfo.CREATOR);
        this.gameCount = in.readInt();
        this.topicName = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MomentsPublishArgument> CREATOR = new Parcelable.Creator<MomentsPublishArgument>() {
        @Override
        public MomentsPublishArgument createFromParcel(Parcel source) {
            return new MomentsPublishArgument(source);
        }

        @Override
        public MomentsPublishArgument[] newArray(int size) {
            return new MomentsPublishArgument[size];
        }
    };
}
