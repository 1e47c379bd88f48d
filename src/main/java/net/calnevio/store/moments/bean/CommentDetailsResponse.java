/*
 * Comment holder extended with its list of replies.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CommentDetailsResponse extends CommentDetailTopInfo{


    public List<ReplyResponse> replyList;


}
