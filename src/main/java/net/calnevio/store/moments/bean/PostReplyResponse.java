/*
 * Response that carries the id of a reply.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class PostReplyResponse {
    public String replyId;
}
