package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.runtime.bean.HomeGame;

/**
 * The games of the data-free home tab.
 */
public class HomeDataFreeResponse {
    public List<HomeGame> list;
}
