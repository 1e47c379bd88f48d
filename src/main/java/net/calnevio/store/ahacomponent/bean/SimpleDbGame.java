package net.calnevio.store.ahacomponent.bean;

import net.calnevio.store.datamanager.table.GameTable;

/**
 * A game row read for a feed, with the time its feed entry was stored.
 */
public class SimpleDbGame extends GameTable {

    public long feedsTime;

    public SimpleDbGame(int id, int type) {
        super(id, type);
    }
}
