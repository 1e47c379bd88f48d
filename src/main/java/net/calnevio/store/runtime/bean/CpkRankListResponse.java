/*
 * A page of wrapped board items with a total count; CpkTrendingListWrap extends it.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class CpkRankListResponse {

    public List<SmallAppSingleBoardItemWrap> list;
    public int total;
}
