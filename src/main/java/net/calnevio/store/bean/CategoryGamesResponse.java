package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * One page of a category: its kind (110 = selected modules in selections, 111 = games playable
 * offline, 117 = games downloaded in the background, others = the games in list).
 */
public class CategoryGamesResponse {
    public int type;
    public List<Game> list;
    public List<CategorySelectedContent> selections;
}
