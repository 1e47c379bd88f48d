package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.HomeGame;

/**
 * One section of the home feed as the server sends it: its games (content), its child topics
 * (banners) or one game, with the section's look.
 */
public class TopicDataResponse {
    public Integer id;
    public int type;
    public String title;
    public List<HomeGame> content;
    public List<TopicChildDataResponse> topics;
    public Game game;
    public String bgImg;
    public String bgColor;
    public String activityLink;
    public long endTime;
    public int total;
    /** Where the data came from (2: made by the app itself). */
    public int dataFromSource;
}
