/*
 * A game-dynamics message: the inherited post fields plus sender, follow and read state, target
 * and group.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class MomentMessageGameDynamicsResponse extends PostBaseInfo {
    public String msgId;
    public int userId;
    public boolean isFollow;
    public String username;
    public String userAvatar;
    public int isRead;
    public int type;
    public int targetType;
    public String targetId;
    public GroupInfo group;
}
