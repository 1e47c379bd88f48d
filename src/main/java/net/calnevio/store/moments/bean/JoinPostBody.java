/*
 * Request body that carries the name of a group to join.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

/**
 * 加入帖子
 */
@Keep
public class JoinPostBody {
    public String groupName;
}
