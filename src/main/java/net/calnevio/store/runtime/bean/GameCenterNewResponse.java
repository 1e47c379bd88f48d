/*
 * Holds new games and a count; num stays at -999 unless a payload sets it.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * 游戏中心 新游  response
 */
public class GameCenterNewResponse {
    public List<Game> list;
    public long num = -999;
}
