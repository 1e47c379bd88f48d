/*
 * A page of wrapped small-app board items with a total count.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class CpkNewAppResponse {

    public List<SmallAppSingleBoardItemWrap> list;
    public int total;
}
