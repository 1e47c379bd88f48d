/*
 * Carries the arguments for opening a paged game list, built through static factories. Each
 * factory fixes a list id and fills only the fields that list kind needs. Every factory except the
 * banner one passes the shared displayType as colorDisplayType; the banner factory takes an
 * explicit color and display type. Instances move between Android components as a Parcelable, and
 * the write and read methods must keep the same field order.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PagedListArgument implements Parcelable {

    public static final Creator<PagedListArgument> CREATOR = new Creator<PagedListArgument>() {
        @Override
        public PagedListArgument createFromParcel(Parcel in) {
            return new PagedListArgument(in);
        }

        @Override
        public PagedListArgument[] newArray(int size) {
            return new PagedListArgument[size];
        }
    };
    /**
     * Shared default colorDisplayType for every factory except createBannerTopicListParams;
     * nothing in this private scope reassigns it.
     */
    private static int displayType = -1;
    /**
     * Set after construction; writeToParcel does not write it, so a copy read from a Parcel has it
     * null.
     */
    public String backTargetTab;
    public final int id;
    public final String title;
    public final String tagIds;
    public final Integer tagId;
    public final Integer appId;
    public final int colorDisplayType;
    /**
     * transient keeps backTarget and fragmentId out of Java serialization; neither is written to
     * the Parcel either, so an unparceled copy has both null.
     */
    transient public String backTarget;
    public String backgroundColor;
    transient public Integer fragmentId;


    public PagedListArgument(int id, String title, String tagIds, Integer tagId, Integer appId, String backgroundColor, int colorDisplayType) {
        this.id = id;
        this.title = title;
        this.tagIds = tagIds;
        this.tagId = tagId;
        this.appId = appId;
        this.backgroundColor = backgroundColor;
        this.colorDisplayType = colorDisplayType;
    }

    /**
     * Topic lists use the caller's id directly, while the tag-based factories below use fixed
     * negative ids.
     */
    public static PagedListArgument createTopicListParams(int id, String title) {
        return new PagedListArgument(id, title, null, null, null, null, displayType);
    }

    public static PagedListArgument createBannerTopicListParams(int id, String title, String backgroundColor, int colorDisplayType) {
        return new PagedListArgument(id, title, null, null, null, backgroundColor, colorDisplayType);
    }

    /**
     * Identical to createTopicListParams; only the id the caller passes tells a rank list apart.
     */
    public static PagedListArgument createRankListParams(int id, String title) {
        return createTopicListParams(id, title);
    }

    /**
     * Fixed id -6 with a single tagId; the insert, cpk and player factories follow the same shape
     * with their own fixed ids.
     */
    public static PagedListArgument createTagListParams(String title, Integer tagId) {
        return new PagedListArgument(-6, title, null, tagId, null, null, displayType);
    }

    /**
     * The only factory that sets appId, alongside a tagId, under fixed id -5.
     */
    public static PagedListArgument createMayLikeByAppIdParams(String title, Integer tagId, Integer appId) {
        return new PagedListArgument(-5, title, null, tagId, appId, null, displayType);
    }

    /**
     * Takes the tag ids as one String and stores them in tagIds rather than tagId.
     */
    public static PagedListArgument createTagsListParams(String title, String tagIds) {
        return new PagedListArgument(-7, title, tagIds, null, null, null, displayType);
    }

    public static PagedListArgument createInsertApkListParams(String title, Integer tagId) {
        return new PagedListArgument(-17, title, null, tagId, null, null, displayType);
    }

    public static PagedListArgument createInsertBannerListParams(String title, Integer tagId) {
        return new PagedListArgument(-15, title, null, tagId, null, null, displayType);
    }

    public static PagedListArgument createInsertCpkListParams(String title, Integer tagId) {
        return new PagedListArgument(-16, title, null, tagId, null, null, displayType);
    }

    public static PagedListArgument createCpkTagListParams(String title, Integer tagId) {
        return new PagedListArgument(-14, title, null, tagId, null, null, displayType);
    }

    public static PagedListArgument createPlayerRecommendListParams(String title, Integer tagId) {
        return new PagedListArgument(-18, title, null, tagId, null, null, displayType);
    }

    @Override
    public String toString() {
        return "PagedListArgument{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", tagId=" + tagId +
                ", appId=" + appId +
                ", backTarget='" + backTarget + '\'' +
                ", backTargetTab='" + backTargetTab + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", colorDisplayType=" + colorDisplayType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title, tagIds, tagId, appId, backgroundColor and colorDisplayType in that order.
     * Each nullable Integer gets a presence byte first: 0 for null, or 1 followed by the int,
     * because writeInt cannot take null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tagIds);
        if (this.tagId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tagId);
        }
        if (this.appId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.appId);
        }
        dest.writeString(this.backgroundColor);
        dest.writeInt(this.colorDisplayType);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other shifts every later field.
     */
    protected PagedListArgument(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.tagIds = in.readString();
        if (in.readByte() == 0) {
            this.tagId = null;
        } else {
            this.tagId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.appId = null;
        } else {
            this.appId = in.readInt();
        }
        this.backgroundColor = in.readString();
        this.colorDisplayType = in.readInt();
    }
}
