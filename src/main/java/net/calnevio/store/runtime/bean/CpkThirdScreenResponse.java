/*
 * Third-screen data: the tab wraps and a list of new games.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class CpkThirdScreenResponse {

    public List<CpkTabInfoWrap> tabList;
    public List<Game> newList;
}
