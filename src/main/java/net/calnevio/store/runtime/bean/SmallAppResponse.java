/*
 * Game payload fields as received, with a conversion into the lobby's SmallApp bean.
 */
package net.calnevio.store.runtime.bean;

import androidx.annotation.Keep;

@Keep
public class SmallAppResponse {

    public int id;
    public String name;
    public String gamePackage;
    /**
     * 主包大小
     */
    public String size;
    public String description;
    public String link;
    public String iconPictureLink;
    public String themePictureLink;
    public String version;
    public int type;
    public String md5;
    public int player_num;
    public String rate;

    public net.calnevio.store.ahacomponent.bean.Tag[] tags;

    public int orientation;

    public int isHot;

    /**
     * 上架状态
     */
    public int shelfStatus;
    public String introduction;

    public String flag;

    public long versionCode;
    public int gameAttribute;
    public int heatNum;
    public String algo_info;

    /** The app as the lobby lists keep it. */
    public net.calnevio.store.bean.SmallApp transToSmallApp() {
        // Copies seventeen fields. rate, tags, isHot, gameAttribute, heatNum and algo_info are not
        // set on the result.
        net.calnevio.store.bean.SmallApp app = new net.calnevio.store.bean.SmallApp();
        app.id = id;
        app.name = name;
        app.gamePackage = gamePackage;
        // size stays a string here; GameRecommendBean parses it into a long only when it builds a
        // GameTable.
        app.size = size;
        app.description = description;
        app.link = link;
        app.iconPictureLink = iconPictureLink;
        app.themePictureLink = themePictureLink;
        app.version = version;
        app.versionCode = versionCode;
        app.type = type;
        app.md5 = md5;
        app.player_num = player_num;
        app.orientation = orientation;
        app.shelfStatus = shelfStatus;
        app.introduction = introduction;
        app.flag = flag;
        return app;
    }
}
