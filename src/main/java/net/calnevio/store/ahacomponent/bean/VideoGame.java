/*
 * Game subclass that carries an extra RankTag and offers two static converters. gameTableToGame
 * fills a VideoGame from a GameTable row and reuses the passed instance when one is given.
 * gameToGame makes a new plain Game holding a shallow copy of another Game's fields.
 */
package net.calnevio.store.ahacomponent.bean;

import n.a.a.t.SizeUtils;

import net.calnevio.store.datamanager.bean.RankTag;
import net.calnevio.store.datamanager.table.GameTable;

public class VideoGame extends Game {


    public RankTag rankTag;

    /**
     * With a null row, the given video is returned untouched, and it may itself be null; with a
     * null video, a new one is created. rankTag, position and the group statistic are not set
     * here.
     */
    public static VideoGame gameTableToGame(GameTable g, VideoGame video) {
        if (g == null) {
            return video;
        }
        if (video == null) {
            video =new VideoGame();
        }
        video.id = g.id;
        video.type = g.type;
        video.shelfStatus = g.shelfStatus;
        video.resourceType = g.resourceStatus;
        video.gamePackage = g.packageName;

        video.name = g.name;
        video.iconPictureLink = g.icon;
        video.themePictureLink = g.themePic;

        video.description = g.desc;
        video.introduction = g.introduction;

        // size gets the result of SizeUtils.format on the table's size, while byteSize below keeps
        // the raw value.
        video.size = SizeUtils.format(g.size);
        video.rate = g.score;

        video.link = g.mainDownloadUrl;
        video.md5 = g.mainMd5;
        video.obbs = Game.toApkBundleList(g.obbArray);
        video.bundles = Game.toApkBundleList(g.splitPackageArray);

        video.installAmount = g.installs;
        video.orientation = g.orientation;
        // Null boxed values fall back to zero; for example, a row with no versionCode yields 0L.
        video.gameAttribute = g.gameAttribute == null ? 0 : g.gameAttribute;
        video.version = g.versionName;
        video.versionCode = g.versionCode == null ? 0L : g.versionCode;
        video.lastUpdateTime = g.updateTime;
        video.infoLink = g.infoLink;

        video.byteSize = g.size;
        video.downloadPriority = g.downloadPriority;
        return video;
    }

    /**
     * The result is a plain Game, not a VideoGame, so rankTag is dropped, and the obbs, bundles
     * and groupStatistic references are shared with the source. A null argument throws
     * NullPointerException at g.id.
     */
    public static Game gameToGame(Game g) {
        Game game = new Game();
        game.id = g.id;
        game.type = g.type;
        game.position = g.position;
        game.shelfStatus = g.shelfStatus;
        game.resourceType = g.resourceType;
        game.gamePackage = g.gamePackage;

        game.name = g.name;
        game.iconPictureLink = g.iconPictureLink;
        game.themePictureLink = g.themePictureLink;

        game.description = g.description;
        game.introduction = g.introduction;

        game.size = g.size;
        game.rate = g.rate;

        game.link = g.link;
        game.md5 = g.md5;
        game.obbs = g.obbs;
        game.bundles = g.bundles;

        game.installAmount = g.installAmount;
        game.orientation = g.orientation;
        game.gameAttribute = g.gameAttribute;
        game.version = g.version;
        game.versionCode = g.versionCode;
        game.lastUpdateTime = g.lastUpdateTime;
        game.infoLink = g.infoLink;

        game.byteSize = g.byteSize;
        game.downloadPriority = g.downloadPriority;
        game.groupStatistic = g.groupStatistic;
        return game;
    }


}
