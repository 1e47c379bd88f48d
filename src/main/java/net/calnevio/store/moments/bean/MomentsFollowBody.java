package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class MomentsFollowBody {

    /**
     * Sent as a string, although the user beans hold userId as an int.
     */
    public String userId;
    /**
     * 1：关注 2：取消关注 3：推荐关注 4：移除关注
     */
    public int type;

}
