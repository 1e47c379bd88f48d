/*
 * Extends the game payload with recommendation data. It converts a bean into a GameTable for the
 * game list, and to or from a GameRecommendTable row. A round trip through GameRecommendTable
 * keeps only id, type, resourceType, updateTime, showCount and algo_info; every other inherited
 * field comes back at its default.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.datamanager.db.ValueParser;
import net.calnevio.store.datamanager.table.GameRecommendTable;
import net.calnevio.store.datamanager.table.GameTable;

/**
 * 智能推荐
 */
public class GameRecommendBean extends SmallAppResponse {
    public long updateTime;
    public long createdTime;

    public int showCount;
    /**
     * 投放类别
     */
    public int resourceType;

    /**
     * 智能推荐广告是否可以弹出
     */
    public int isCanPopUp;
    // 把智能推荐转化为游戏
    public static GameTable beanToQuickAppTable(GameRecommendBean bean) {
        GameTable game = new GameTable(bean.id, bean.type);
        game.name = bean.name;
        game.versionName = bean.version;
        game.versionCode = bean.versionCode;
        game.mainDownloadUrl = bean.link;
        game.mainMd5 = bean.md5;
        game.packageName = bean.gamePackage;
        // The size arrives as a string. A null result from ValueParser.parseLong is stored as a
        // size of 0.
        Long size = ValueParser.parseLong(bean.size);
        game.size = size == null ? 0 : size;
        game.icon = bean.iconPictureLink;
        game.orientation = bean.orientation;
        game.desc = bean.description;
        game.introduction = bean.introduction;
        game.installs = bean.player_num;
        game.gameAttribute = bean.gameAttribute;
        return game;
    }

    public static GameRecommendTable beanToTable(GameRecommendBean bean) {
        GameRecommendTable table = new GameRecommendTable();
        table.id = bean.id;
        table.type = bean.type;
        table.resourceType = bean.resourceType;
        // An updateTime below 1, such as 0 or a negative value, is replaced by
        // System.currentTimeMillis(). A value of 1 or more is kept as it is.
        table.updateTime = bean.updateTime < 1 ? System.currentTimeMillis() : bean.updateTime;
        table.showCount = bean.showCount;
        table.algo_info = bean.algo_info;
        return table;
    }

    public static GameRecommendBean tableToBean(GameRecommendTable table) {
        // Only the six stored fields are set; name, link, md5 and the rest stay null or zero.
        GameRecommendBean bean = new GameRecommendBean();
        bean.id = table.id;
        bean.type = table.type;
        bean.resourceType = table.resourceType;
        bean.updateTime = table.updateTime;
        bean.showCount = table.showCount;
        bean.algo_info = table.algo_info;
        return bean;
    }
}
