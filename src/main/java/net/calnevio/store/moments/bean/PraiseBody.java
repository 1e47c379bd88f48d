/*
 * Request body for liking or unliking a post, comment or reply, with constants for both kinds of
 * code.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class PraiseBody {
    public static final int POST = 1;
    public static final int COMMENT = 2;
    public static final int REPLY = 3;

    public static final int PRAISE = 1;
    public static final int CANCEL_PRAISE = 2;

    // 点赞（取消点赞类型？）	 1：点赞 2：取消点赞
    public final int operationType;
    // 类型 ?  类型1:帖子,类型2:评论, 类型3：回复
    public final int type;
    // 目标id
    public final String targetId;

    /**
     * Arguments run type, targetId, operationType; for example, new PraiseBody(POST, id, PRAISE)
     * likes a post.
     */
    public PraiseBody(int type, String targetId, int operationType) {
        this.type = type;
        this.targetId = targetId;
        this.operationType = operationType;
    }
}
