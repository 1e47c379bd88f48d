/*
 * One notification message with its sender, text, image, read status and the post, comment or
 * reply it points to, plus constants naming the codes for target type, operation and read status.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MomentsMessageResponse {
    public static final int TYPE_TARGET_POST = 1;
    public static final int TYPE_TARGET_COMMENT = 2;
    public static final int TYPE_TARGET_POST_FROM_FOLLOW_GROUP = 11;
    public static final int TYPE_TARGET_REPLY = 3;
    public static final int TYPE_OPERATE_LIKED = 1;
    public static final int TYPE_OPERATE_COMMENTED = 2;
    public static final int STATUS_UNREAD = 1;
    public static final int STATUS_READ = 2;
    public String msgId;
    public long userId;
    public String userAvatar;
    public String title;
    public String content;
    /**
     * Gson reads the JSON key "username" into this differently named field.
     */
    @SerializedName("username")
    public String userName;
    public String contentImg;
    public int isRead;
    public long createTime;
    public int targetType;
    public String targetId;
    public int operateType;
    public String commentId;

    /**
     * True only when isRead equals STATUS_READ (2); the unread value 1 or an unset 0 gives false.
     */
    public boolean isRead() {
        // MSG_STATUS, 1=未读  2=已读
        return isRead == STATUS_READ;
    }
}
