/*
 * Pairs one list of Game entries with an int total.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class AppResponse {
    public List<Game> list;
    public int total;
}
