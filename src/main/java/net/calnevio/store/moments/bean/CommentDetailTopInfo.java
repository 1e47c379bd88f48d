/*
 * Data holder for one comment: its author, content, reply and like counts, creation time, praise
 * flag and gender; @Keep stops shrinkers from renaming the fields.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class CommentDetailTopInfo {

    public String postId;
    public String commentId;
    public int userId;
    public String username;
    public String userAvatar;
    public String content;
    public int replyNum;
    public int likesNum;
    public long createAt;
    public boolean isPraise;




    public int gender;
    /**
     * Shallow field-by-field copy that always returns the base type, so copying a
     * CommentDetailsResponse drops its replyList.
     */
    public CommentDetailTopInfo copy() {
        CommentDetailTopInfo detailsResponse = new CommentDetailTopInfo();
        detailsResponse.postId = postId;
        detailsResponse.commentId = commentId;
        detailsResponse.userId = userId;
        detailsResponse.username = username;
        detailsResponse.userAvatar = userAvatar;
        detailsResponse.content = content;
        detailsResponse.replyNum = replyNum;
        detailsResponse.likesNum = likesNum;
        detailsResponse.createAt = createAt;
        detailsResponse.isPraise = isPraise;
        detailsResponse.gender = gender;
        return detailsResponse;
    }
}
