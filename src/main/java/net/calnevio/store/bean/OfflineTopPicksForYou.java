/*
 * Wraps a list of Game entries under a single list field.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class OfflineTopPicksForYou {

    public List<Game> list;



}
