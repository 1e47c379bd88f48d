/*
 * Daily recommendation item that converts to and from ForYouDailyRecommendTable rows.
 * tableToForYouDailyRecommend fills id, cursor, image and timestamp, but not gameInfo, group or
 * position. toTable stores only the game's id from gameInfo.
 */
package net.calnevio.store.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.GroupStatistic;
import net.calnevio.store.datamanager.table.ForYouDailyRecommendTable;

/**
 * <p>
 * For you页面中的每日推荐实体
 */
public class ForYouDailyRecommend {
    /**
     * recommendId
     */
    public int id;
    public int cursor;
    /**
     * 推荐图片
     */
    public String recommendImage;

    public Game gameInfo;

    public GroupStatistic group;

    public Integer position;

    public long timestamp;

    /**
     * A null table returns wrap as given, and a null wrap gets a new instance. On a reused wrap,
     * gameInfo, group and position keep whatever values they had.
     */
    public static ForYouDailyRecommend tableToForYouDailyRecommend(ForYouDailyRecommendTable table,
            ForYouDailyRecommend wrap) {
        if (table == null) {
            return wrap;
        }
        if (wrap == null) {
            wrap = new ForYouDailyRecommend();
        }
        wrap.id = table.id;
        wrap.cursor = table.cursor;
        wrap.recommendImage = table.recommendImage;
        wrap.timestamp = table.timestamp;
        return wrap;
    }

    /**
     * Returns null for a null list and an empty list for an empty one; rows keep input order. A
     * null element throws at tab.id.
     */
    public static List<ForYouDailyRecommendTable> toTable(List<ForYouDailyRecommend> list) {
        if (list == null) {
            return null;
        }
        // Read once for the whole batch, so every row from one call shares it; three items all get
        // the same millis value, and the items' own timestamp fields are ignored.
        long timestamp = System.currentTimeMillis();
        List<ForYouDailyRecommendTable> tables = new ArrayList<>();
        for (ForYouDailyRecommend tab : list) {
            ForYouDailyRecommendTable forYouDailyRecommendTable =
                    new ForYouDailyRecommendTable(tab.id);
            forYouDailyRecommendTable.cursor = tab.cursor;
            forYouDailyRecommendTable.recommendImage = tab.recommendImage;
            forYouDailyRecommendTable.timestamp = timestamp;
            // Without gameInfo, gameId is not assigned here.
            if (tab.gameInfo != null) {
                forYouDailyRecommendTable.gameId = tab.gameInfo.id;
            }
            tables.add(forYouDailyRecommendTable);
        }
        return tables;
    }

    @NonNull
    @Override
    public String toString() {
        return "ForYouDailyRecommend{" +
                "id=" + id +
                ", cursor=" + cursor +
                ", recommendImage='" + recommendImage + '\'' +
                ", gameInfo=" + gameInfo +
                ", timestamp=" + timestamp +
                '}';
    }
}
