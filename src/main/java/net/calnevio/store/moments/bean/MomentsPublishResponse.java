/*
 * Response that carries only the id of the published post.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class MomentsPublishResponse {
    public String postId;
}
