/*
 * Adds prepared view-holder data to the two top-pick game lists.
 */
package net.calnevio.store.runtime.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

public class TopPicksForYouWrap extends TopPicksForYouResponse {
    public List<WrapData<?>> wrapDataList;
}
