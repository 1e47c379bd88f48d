/*
 * Pairs a list of SmallAppSingleBoardItemWrap entries with an expires value.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class CpkCacheTarget {
    public long expires;
    public List<SmallAppSingleBoardItemWrap> list;

}
