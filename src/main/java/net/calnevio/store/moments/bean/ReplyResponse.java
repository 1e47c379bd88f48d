/*
 * One reply with its author, text, likes and time, plus the user and comment it answers through
 * the to- fields.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class ReplyResponse {
    public String commentId;
    public String content;
    public String userAvatar;
    public int likesNum;
    public long createAt;
    public int userId;
    public int toUserId;
    public String toCommentId;
    public String toUsername;
    public boolean isPraise;
    public int gender;
    public String username;

}
