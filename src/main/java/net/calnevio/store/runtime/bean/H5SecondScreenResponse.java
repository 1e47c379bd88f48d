/*
 * Holds two lists for one screen: suggested games and complete ranking items.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean2.RankCompleteItem;

public class H5SecondScreenResponse {
    public List<Game> topPicksForYou;
    public List<RankCompleteItem> rankCompleteList;
}
