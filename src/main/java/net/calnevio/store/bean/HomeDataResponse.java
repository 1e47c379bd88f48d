package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: its sections and when it was fetched.
 */
public class HomeDataResponse {
    public List<TopicDataWrap> list;
    public long timestamp;

    /** A copy with its own section list, so sections can be added or removed without touching the source. */
    public static HomeDataResponse copy(HomeDataResponse source) {
        HomeDataResponse copy = new HomeDataResponse();
        copy.timestamp = source.timestamp;
        copy.list = source.list == null ? null : new ArrayList<>(source.list);
        return copy;
    }
}
