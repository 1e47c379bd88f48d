package net.calnevio.store.bean;

import androidx.annotation.Keep;

import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.bean.DbGame;
import net.calnevio.store.datamanager.bean.GameKeyInfo;
import net.calnevio.store.datamanager.bean.RankTag;
import net.calnevio.store.datamanager.table.GameExpansionTable;
import net.calnevio.store.moments.bean.MomentsGroup;

@Keep
public class GameDetail extends Game {

    public static final String MODULE = "GameDetail";
    public static final String GROUP = "Self";

    public int isCommented;
    /**
     * 图片列表
     */
    public List<AppShotImageWrap> gameImage;
    public List<WrapData<?>> gameKeyInfoWrapper;
    /**
     * 新版本特色
     */
    public String newVersionFeature;

    public List<GameKeyInfo> gameKeyInfo;

    public boolean isCpuSupport;
    /**
     * 顶部背景图
     */
    public String topImageLink;
    /**
     * 详情页背景图
     */
    public String background;
    /**
     * 所属帖子信息
     */
    public List<DetailPosts> posts;
    public MomentsGroup group;

    public AppRemoteExtra appExtra;

    public RankTag rankTag;

    public int isShowGoogleTag;

    /** The game's item id in the partner store's half-screen detail (HalfScreenHelper). */
    public String psItemId;

    /** What the device adds to the detail (the opening tag, utm source, post-back URL); never sent or parsed. */
    public transient AppLocalExtra localExtra;

    /** Votes on the game (the H5 detail sheet): the user's choice (0 none, 1 like, 2 dislike, -1 unknown) and the counts. */
    public int myChoice;
    public int likeNum;
    public int disLikeNum;

    /** The rows the detail sheet lists for this detail; built on the device, never sent or parsed. */
    public transient List<list.ListItem<?>> wrapData;

    /** A copy of the detail (the list rows shared) for a rebind with other vote values. */
    public static GameDetail copyTo(GameDetail from) {
        GameDetail clone = new GameDetail();
        Game.copyTo(from, clone);
        clone.myChoice = from.myChoice;
        clone.likeNum = from.likeNum;
        clone.disLikeNum = from.disLikeNum;
        clone.wrapData = from.wrapData;
        return clone;
    }

    /**
     * Game details of full game rows, in their order; null rows are left out.
     */
    public static List<GameDetail> fullGameToGameDetailList(List<net.calnevio.store.ahacomponent.bean.FullGameTable> tables) {
        List<GameDetail> list = new java.util.ArrayList<>();
        if (tables != null) {
            for (net.calnevio.store.ahacomponent.bean.FullGameTable table : tables) {
                if (table != null) {
                    list.add((GameDetail) Game.fullGameToGame(table, new GameDetail()));
                }
            }
        }
        return list;
    }

    /**
     * Copies a DB record into gameDetail and creates one when it is null. A null dbGame returns
     * gameDetail unchanged, which may itself be null. Base Game fields are filled first, then the
     * detail-only ones.
     */
    public static GameDetail dbGameToGameDetail(DbGame dbGame, GameDetail gameDetail) {

        if (dbGame == null) {
            return gameDetail;
        }

        if (gameDetail == null) {
            gameDetail = new GameDetail();
        }

        Game.dbGameToGame(dbGame, gameDetail);

        gameDetail.newVersionFeature = dbGame.newVersionFeature;
        gameDetail.isCarefullyChosen = dbGame.isCarefullyChosen;
        gameDetail.topImageLink = dbGame.topImageLink;
        // The column is named detailBackground but the field here is background.
        gameDetail.background = dbGame.detailBackground;
        gameDetail.rankTag = dbGame.rankTag;
        gameDetail.isShowGoogleTag = dbGame.isShowGoogleTag;
        // The list is assigned by reference, so both objects share the same instance.
        gameDetail.gameKeyInfo = dbGame.gameKeyInfo;

        return gameDetail;
    }

    /**
     * Reverse of dbGameToGameDetail for the detail-only fields. dbGameExpansion is never created
     * here, so it must be non-null whenever gameDetail is non-null.
     */
    public static GameExpansionTable gameDetailToGameExtension(GameDetail gameDetail, GameExpansionTable dbGameExpansion) {

        if (gameDetail == null) {
            return dbGameExpansion;
        }

        dbGameExpansion.newVersionFeature = gameDetail.newVersionFeature;
        dbGameExpansion.isCarefullyChosen = gameDetail.isCarefullyChosen;
        dbGameExpansion.topImageLink = gameDetail.topImageLink;
        dbGameExpansion.detailBackground = gameDetail.background;
        dbGameExpansion.rankTag = gameDetail.rankTag;
        dbGameExpansion.isShowGoogleTag = gameDetail.isShowGoogleTag;
        dbGameExpansion.gameKeyInfo = gameDetail.gameKeyInfo;

        return dbGameExpansion;
    }

}
