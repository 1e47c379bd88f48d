/*
 * Request body holding a user id and an int type code.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class FollowPostBody {

    public int userId;
    public int type;
}
