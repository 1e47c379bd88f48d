/*
 * One lobby entry: a keyword and its games, where the list may hold any subtype of Game.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * 大厅单个条目数据
 */

public class LobbyItemData {
    public String keyword;
    public List<? extends Game> listSmallApp;
}
