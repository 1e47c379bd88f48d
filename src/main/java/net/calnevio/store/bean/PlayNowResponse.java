/*
 * Holds a public list of Game objects, with no logic.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class PlayNowResponse {
    public List<Game> list;
}
