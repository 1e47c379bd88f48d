package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.runtime.bean.HomeGame;

/**
 * One page of hot games and how many there are in all.
 */
public class HotGameResponse {
    public List<HomeGame> list;
    public int total;
}
