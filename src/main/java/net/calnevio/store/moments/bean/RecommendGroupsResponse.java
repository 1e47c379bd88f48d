/*
 * A list of groups together with a polling interval value.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class RecommendGroupsResponse implements Serializable {
    /**
     * 轮询的时间间隔
     */
    public long interval;
    public List<MomentsGroup> list;
}
