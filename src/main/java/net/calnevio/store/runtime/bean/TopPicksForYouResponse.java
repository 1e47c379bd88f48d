/*
 * Holds two game lists, artificial and recommend, for one section.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class TopPicksForYouResponse {
    public List<Game> artificial;
    public List<Game> recommend;
}
