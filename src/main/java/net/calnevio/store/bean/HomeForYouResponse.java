package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.runtime.bean.HomeGame;

/**
 * One page of the home "for you" feed.
 */
public class HomeForYouResponse {

    public List<HomeGame> list;
}
