/*
 * Extends Game with home-screen extras: rank info, a color string and a cached rank label. Static
 * converters make a HomeGame either by copying a plain Game field by field or by filling one from
 * a FullGameTable through Game.fullGameToGame. Parcelling writes the base Game fields first and
 * then basicColor, and the Parcel constructor reads them back in that order. RankInfo.formatRank
 * builds the display text, such as a localized list name followed by " #3".
 */
package net.calnevio.store.runtime.bean;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.text.TextUtils;

import app.download.StringRes;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;

public class HomeGame extends Game {
    /**
     * Rank types read by formatRank; RANK_TYPE_CATEGORY has no branch of its own and takes the
     * label fallback.
     */
    public static final int RANK_TYPE_LOCAL = 1;
    public static final int RANK_TYPE_NEW = 2;
    public static final int RANK_TYPE_HOT = 3;
    public static final int RANK_TYPE_CATEGORY = 4;
    public static final int RANK_TYPE_INTRODUCE = 5;

    public RankInfo rank;
    /**
     * 记录颜色信息
     */
    public String basicColor;
    /**
     * 用于展示的rank和type的字符串
     */
    public transient String formattedRank;

    /**
     * Null or empty input returns null rather than an empty list; null entries are skipped and
     * order is kept.
     */
    public static List<HomeGame> gameToHomeGame(List<Game> genuineGames) {
        if (genuineGames == null || genuineGames.isEmpty()) {
            return null;
        }

        ArrayList<HomeGame> homeGames = new ArrayList<>();
        for (Game game : genuineGames) {
            if (game == null) {
                continue;
            }
            HomeGame homeGame = gameToHomeGame(game);
            homeGames.add(homeGame);
        }
        return homeGames;
    }

    /**
     * Copies each base field by assignment, so list and array fields such as tags, obbs, bundles
     * and expIds are shared with the source game. rank, basicColor and formattedRank are left
     * unset. A field added to Game stays unset here until a line is added for it.
     */
    public static HomeGame gameToHomeGame(Game game) {
        if (game == null) {
            return null;
        }
        HomeGame homeGame = new HomeGame();
        homeGame.id = game.id;
        homeGame.type = game.type;
        homeGame.shelfStatus = game.shelfStatus;
        homeGame.resourceType = game.resourceType;
        homeGame.gamePackage = game.gamePackage;
        homeGame.name = game.name;
        homeGame.iconPictureLink = game.iconPictureLink;
        homeGame.themePictureLink = game.themePictureLink;
        homeGame.description = game.description;
        homeGame.introduction = game.introduction;
        homeGame.size = game.size;
        homeGame.rate = game.rate;
        homeGame.link = game.link;
        homeGame.md5 = game.md5;
        homeGame.obbs = game.obbs;
        homeGame.bundles = game.bundles;
        homeGame.installAmount = game.installAmount;
        homeGame.orientation = game.orientation;
        homeGame.gameAttribute = game.gameAttribute;
        homeGame.version = game.version;
        homeGame.versionCode = game.versionCode;
        homeGame.lastUpdateTime = game.lastUpdateTime;
        homeGame.infoLink = game.infoLink;
        homeGame.byteSize = game.byteSize;
        homeGame.downloadPriority = game.downloadPriority;
        homeGame.label = game.label;
        homeGame.labelImage = game.labelImage;
        homeGame.imageLink = game.imageLink;
        homeGame.tags = game.tags;
        homeGame.category = game.category;
        homeGame.developer = game.developer;
        homeGame.cover = game.cover;
        homeGame.playNumber = game.playNumber;
        homeGame.playNumberStr = game.playNumberStr;
        homeGame.banner = game.banner;
        homeGame.sdThemePictureLink = game.sdThemePictureLink;
        homeGame.hdThemePictureLink = game.hdThemePictureLink;
        homeGame.themePictureThreeLink = game.themePictureThreeLink;
        homeGame.expIds = game.expIds;
        homeGame.algo_info = game.algo_info;

        return homeGame;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // basicColor follows the base fields, so HomeGame(Parcel) must read it after super(in);
        // rank and formattedRank are not parcelled and are lost in a round trip.
        super.writeToParcel(dest, flags);
        dest.writeString(this.basicColor);
    }

    public HomeGame(Parcel in) {
        super(in);
        this.basicColor = in.readString();
    }

    public HomeGame() {
    }

    /**
     * With no table the given HomeGame, possibly null, is returned untouched. Otherwise the given
     * or a new instance is filled in place and returned, and the return value of
     * Game.fullGameToGame is not used.
     */
    public static HomeGame fullGameToHomeGame(FullGameTable fullGameTable, HomeGame homeGames) {
        if (fullGameTable == null) {
            return homeGames;
        }
        if (homeGames == null) {
            homeGames = new HomeGame();
        }
        Game.fullGameToGame(fullGameTable, homeGames);
        return homeGames;
    }

    public static class RankInfo {
        public int type;
        public int rank;
        public String label;

        /**
         * Local, new and hot get a localized prefix, RANK_TYPE_INTRODUCE gets the label alone
         * (empty when it is null), and any other type gets the label or "Games" when it is empty.
         * Every type except RANK_TYPE_INTRODUCE then gets " #" and the rank, so type 4 with no
         * label and rank 5 gives "Games #5".
         */
        public String formatRank(Context context) {
            String cacheLabel = label;

            Resources res = context.getResources();
            StringBuilder builder = new StringBuilder();

            if (type == RANK_TYPE_LOCAL) {
                builder.append(res.getString(StringRes.local_games));
            } else if (type == RANK_TYPE_NEW) {
                builder.append(res.getString(StringRes.new_games));
            } else if (type == RANK_TYPE_HOT) {
                builder.append(res.getString(StringRes.hot_games));
            } else if (type == RANK_TYPE_INTRODUCE) {
                if (cacheLabel != null) {
                    builder.append(cacheLabel);
                }
            } else {
                // 只是一个保护
                if (TextUtils.isEmpty(cacheLabel)) {
                    builder.append("Games");
                } else {
                    builder.append(cacheLabel);
                }
            }
            if (type != RANK_TYPE_INTRODUCE) {
                builder.append(" #");
                builder.append(rank);
            }
            return builder.toString();
        }
    }
}
