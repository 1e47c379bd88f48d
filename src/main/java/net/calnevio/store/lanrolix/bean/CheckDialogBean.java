package net.calnevio.store.lanrolix.bean;

import net.calnevio.store.ahacomponent.bean.Game;

/** What the "play a little more" dialog offers: the game to open and the coins and minutes left. */
public class CheckDialogBean {
    public boolean needShowDialog;
    public int points;
    public int moreCoins;
    public int morePlayTime;
    public PCTaskList.SingleGameTask gameTask;
    public Game game;
}
