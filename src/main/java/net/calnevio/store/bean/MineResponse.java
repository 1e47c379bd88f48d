package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;

/**
 * The parts of the "mine" (profile) page: the game wall, the navigator entries and the community
 * statistics.
 */
public class MineResponse {

    public static class GameWall {
        public int gameNum;
        public List<WidgetPlayedGame> games;
        public WidgetPlayedGame favoriteGame;
        public long gameTotalTime;
        public boolean permission;
    }

    /** One entry of the navigator: icon is a URL or a resource id as text. */
    public static class Navigator {
        public String title;
        public String deeplink;
        public String icon;
        public String idf;
        public boolean enabled;
    }

    public static class CommunityStatistic {
        public int type;
        public int num;
        public int likeNum;
        public List<User> users;
        public List<Info> info;
    }

    public static class User {
        public String avatar;
        public String userId;
        public Integer gender;
        public String nickName;
    }

    public static class Info {
        public String id;
        public String name;
        public String icon;
    }
}
