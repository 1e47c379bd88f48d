/*
 * Mutable holder of follow, fan, like and post counts plus a follow flag.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class UserStatisticResponse {
    public int followCount;
    public int fansCount;
    public int likedCount;
    public int postCount;
    public boolean isFollow;
}
