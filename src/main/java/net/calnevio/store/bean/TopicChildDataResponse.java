package net.calnevio.store.bean;

/**
 * A child topic of a section (a banner or a daily pick).
 */
public class TopicChildDataResponse extends TopicDataWrap {
    /** Neither a game, games nor a link to show. */
    public boolean isEmpty() {
        return game == null && (content == null || content.isEmpty()) && activityLink == null;
    }
}
