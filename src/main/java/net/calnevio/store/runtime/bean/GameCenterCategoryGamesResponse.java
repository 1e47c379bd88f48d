/*
 * A page of games in a category with a total count.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class GameCenterCategoryGamesResponse {
    public List<Game> list;
    public int total;
}
