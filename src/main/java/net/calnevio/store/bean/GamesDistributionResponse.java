/*
 * Response holder for distributed games: an outer id plus a list of games, each with a package,
 * link, icon, notification text, a sort position and optional OBB downloads. Both the games list
 * and each game's obbs may be null when the response leaves them out.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.datamanager.bean.DownloadInfo;

/**
 * 游戏调度response
 */
public class GamesDistributionResponse {


    public int id;
    /**
     * 游戏列表
     */
    public List<GamesDistribution> games;


    public static class GamesDistribution {
        /**
         * id
         */
        public int id;
        /**
         * 游戏包名
         */
        public String gamePackage;

        /**
         * 跳转link
         */
        public String link;

        /**
         * 游戏图标
         */
        public String iconPictureLink;

        /**
         * 投放的游戏-通知栏title标题
         */
        public String notificationTitle;

        /**
         * 投放的游戏-通知内容
         */
        public String notificationContent;

        /**
         * 投放游戏列表展示：1，2，3
         */
        public int sort;

        /**
         * obb扩展包
         */
        public List<DownloadInfo> obbs;
    }

}
