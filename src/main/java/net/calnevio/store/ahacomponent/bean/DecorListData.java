package net.calnevio.store.ahacomponent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list read from the cache, with the time its oldest entry was saved.
 */
public class DecorListData<T> {

    public final List<T> data;
    public long minDataTimestamp;

    public DecorListData() {
        this(new ArrayList<>());
    }

    public DecorListData(List<T> data) {
        this.data = data;
    }
}
