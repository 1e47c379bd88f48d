/*
 * Turns parts of a MineResponse into display wrappers: each obtain method creates a GroupStatistic
 * tagged with a fixed element name and returns early with only that group when the input is null.
 * Otherwise the game wall becomes one icon item per game, sized by game count, and the navigator
 * list is split into pages of four entries. Community statistics are deep-copied along with their
 * users and info entries, and null inner lists become empty lists.
 */
package net.calnevio.store.bean;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.GroupStatistic;
import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;
import app.context.AppContext;

/**
 * 我的页面数据过滤展示
 */
public class MineWrap {

    public static class GameWallWrap extends MineResponse.GameWall {
        /**
         * Game count at or above which icons use the dp60 dimension instead of dp86.
         */
        public static final int SINGLE_NUM = 8;
        public GroupStatistic group;
        public Integer position;
        public List<WrapData<?>> wrapData;
    }

    public static class NavigatorWrap {
        /**
         * Number of navigator entries per page in navigatorList.
         */
        public static final int LINE_MAX_NUM = 4;

        public GroupStatistic group;
        public Integer position;
        public List<MineResponse.Navigator> navigator;
        public List<WrapData<?>> navigatorList;
    }

    public static class CommunityStatisticWrap {
        public static final String TYPE_POST = "posts";
        public static final String TYPE_FOLLOWERS = "followers";
        public static final String TYPE_FOLLOWINGS = "followings";
        public static final String TYPE_GROUPS = "groups";

        public GroupStatistic group;
        public Integer position;
        public List<MineResponse.CommunityStatistic> statistic;

    }

    /**
     * GameWallWrap inherits its game fields from GameWall; games keeps the same list reference as
     * the input, while wrapData is a new list with one icon item per game.
     */
    public static GameWallWrap obtainGameWallWrap(MineResponse.GameWall data) {
        GameWallWrap wrap = new GameWallWrap();
        final GroupStatistic groupStatistic = new GroupStatistic();
        groupStatistic.element = "GameWall";
        groupStatistic.elementId = "";
        wrap.group = groupStatistic;
        // A null input yields a wrapper with only group set and its elementId left empty.
        if (data == null) return wrap;

        wrap.gameNum = data.gameNum;
        wrap.games = data.games;

        List<WrapData<?>> wrapData = new ArrayList<>();

        if (data.games != null) {
            for (WidgetPlayedGame game : data.games) {
                GameIcon gameIcon = new GameIcon();
                gameIcon.game = game;
                // The size follows the reported gameNum, not games.size(): gameNum 10 gives dp60
                // icons even if fewer games are listed, and gameNum 5 gives dp86.
                if (data.gameNum >= GameWallWrap.SINGLE_NUM) {
                    gameIcon.width = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.dp60);
                    gameIcon.height = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.dp60);
                } else {
                    gameIcon.width = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.dp86);
                    gameIcon.height = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.dp86);
                }
                wrapData.add(new WrapData<>(R.layout.vh_game_icon, gameIcon));
            }
        }

        // Set after the loop, so the statistic group records permission as "1" or "0".
        groupStatistic.elementId = data.permission ? "1" : "0";
        wrap.wrapData = wrapData;
        wrap.favoriteGame = data.favoriteGame;
        wrap.gameTotalTime = data.gameTotalTime;
        wrap.permission = data.permission;
        return wrap;
    }

    public static NavigatorWrap obtainNavigatorWrap(List<MineResponse.Navigator> data) {
        NavigatorWrap wrap = new NavigatorWrap();
        final GroupStatistic groupStatistic = new GroupStatistic();
        groupStatistic.element = "Navigator";
        groupStatistic.elementId = "";
        wrap.group = groupStatistic;
        // A null input leaves navigator and navigatorList null; an empty list gives two empty
        // lists.
        if (data == null) return wrap;
        List<MineResponse.Navigator> navigator = new ArrayList<>();
        List<WrapData<?>> navigatorList = new ArrayList<>();
        int pageIndex = 0;
        List<MineResponse.Navigator> page = null;
        // (i + 1) % 4 == 1 holds at i = 0, 4, 8, so 10 entries open pages at 0, 4 and 8 holding 4,
        // 4 and 2 entries; since i = 0 always opens one, page is never null when used below.
        for (int i = 0; i < data.size(); i++) {
            MineResponse.Navigator e = data.get(i);
            // 每LINE_MAX_NUM个入口分为一页
            if ((i + 1) % NavigatorWrap.LINE_MAX_NUM == 1) {
                page = new ArrayList<>(NavigatorWrap.LINE_MAX_NUM);
                // pageIndex always equals the list size, so this appends; the page is added empty
                // and filled by later iterations.
                navigatorList.add(pageIndex++, new WrapData<>(R.layout.my_ability_page, page));
            }

            // Each entry is copied once, and that same copy goes into both navigator and the
            // current page.
            MineResponse.Navigator n = new MineResponse.Navigator();
            n.title = e.title;
            n.deeplink = e.deeplink;
            n.icon = e.icon;
            n.idf = e.idf;
            navigator.add(n);
            page.add(n);
        }
        wrap.navigator = navigator;
        wrap.navigatorList = navigatorList;
        return wrap;
    }

    /**
     * Builds new statistic, User and Info objects, so the wrapper shares no element objects with
     * the input.
     */
    public static CommunityStatisticWrap obtainCommunityStatisticWrap(List<MineResponse.CommunityStatistic> data) {
        CommunityStatisticWrap wrap = new CommunityStatisticWrap();
        final GroupStatistic groupStatistic = new GroupStatistic();
        groupStatistic.element = "CommunityStatistic";
        groupStatistic.elementId = "";
        wrap.group = groupStatistic;
        if (data == null) return wrap;
        List<MineResponse.CommunityStatistic> statistic = new ArrayList<>();
        for (MineResponse.CommunityStatistic i : data) {
            MineResponse.CommunityStatistic c = new MineResponse.CommunityStatistic();
            c.likeNum = i.likeNum;
            c.num = i.num;
            c.type = i.type;

            List<MineResponse.User> users = new ArrayList<>();
            // A null users or info list on the input becomes an empty list on the copy.
            if (i.users != null) {
                for (MineResponse.User user : i.users) {
                    MineResponse.User u = new MineResponse.User();
                    u.avatar = user.avatar;
                    u.userId = user.userId;
                    u.gender = user.gender;
                    u.nickName = user.nickName;
                    users.add(u);
                }
            }
            c.users = users;

            List<MineResponse.Info> infoList = new ArrayList<>();
            if (i.info != null) {
                for (MineResponse.Info info : i.info) {
                    MineResponse.Info information = new MineResponse.Info();
                    information.id = info.id;
                    information.name = info.name;
                    information.icon = info.icon;
                    infoList.add(information);
                }
            }
            c.info = infoList;

            statistic.add(c);
        }

        wrap.statistic = statistic;
        return wrap;
    }
}
