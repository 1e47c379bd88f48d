package net.calnevio.store.moments.bean;

/** A user was followed or unfollowed. */
public class FollowChangeEvent {
    public final String userId;
    public final boolean followed;

    public FollowChangeEvent(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }
}
