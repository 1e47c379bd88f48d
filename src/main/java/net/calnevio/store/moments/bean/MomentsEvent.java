package net.calnevio.store.moments.bean;

/** A change to the user's posts (one was published or deleted) that lists showing them must reload for. */
public class MomentsEvent {
    public final boolean needRefresh;

    public MomentsEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
