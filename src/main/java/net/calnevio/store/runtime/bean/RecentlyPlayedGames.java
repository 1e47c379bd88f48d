/*
 * Recently played games with a title and a nullable maximum size.
 */
package net.calnevio.store.runtime.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * 最近玩过多个游戏的返回类
 */
public class RecentlyPlayedGames {
    public List<Game> content;
    public String title;
    public Integer maxSize;

    /**
     * Marked transient, so Gson and Java serialization leave this view data out by default.
     */
    public transient List<WrapData<?>> wrapDataList;
}
