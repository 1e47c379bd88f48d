package net.calnevio.store.runtime.bean;

import net.calnevio.store.bean.SmallApp;

public class C_SmallApp extends SmallApp {

    /**
     * Never null; C_BattleItemVH keeps the last fetched players and dataVersion here.
     */
    public final BattlePlayersInfo battlePlayersInfo = new BattlePlayersInfo();

    /**
     * null: refresh timer not set up
     * true: refresh timer scheduled
     * false: refresh timer stopped
     */
    public Boolean everTimer;
}
