/*
 * Daily gift payload with today's and tomorrow's gift lists. Each list has a separate size count
 * that nothing here derives from the lists.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * <p>
 * 每日礼包实体类
 */
public class DailyGiftResponse {
    public int todaySize;
    public List<TodayGift> today;
    public int tomorrowSize;
    public List<TomorrowGift> tomorrow;

    public static class TodayGift {
        //今天礼包没有游戏的标志
        public static final int NO_DATA = -1;
        public int id;
        public String code;
        public Game game;

    }

    /**
     * Inherits id, code and game from TodayGift and adds a cost string and a props list.
     */
    public static class TomorrowGift extends TodayGift {
        public String cost;
        public List<Props> props;
    }

    public static class Props {
        public String title;
        public String image;
    }
}
