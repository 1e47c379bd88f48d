/*
 * Second-screen data: top picks plus the complete rank items.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.runtime.bean2.RankCompleteItem;

public class CpkSecondScreenResponse {

    public TopPicksForYouWrap topPicksForYou;
    public List<RankCompleteItem> rankCompleteList;

}
