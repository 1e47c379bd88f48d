/*
 * Holds the list of games in an inactive-games response.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class InactiveGamesResponse {
    public List<Game> games;
}
