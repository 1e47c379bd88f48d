package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;

/**
 * The offline (pre-cached) games section: one row per game.
 */
public class OfflineGameEntity {
    public List<DataWrapper<Game>> games;
}
