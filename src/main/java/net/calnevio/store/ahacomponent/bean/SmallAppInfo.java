/*
 * Plain field holder for a small package's store listing: package name, version, display text,
 * links, checksum, rating and status. It has no methods, so callers read and write the public
 * fields directly.
 */
package net.calnevio.store.ahacomponent.bean;

public class SmallAppInfo {
    /**
     * 包名
     */
    public String gamePackage;
    /**
     * 版本号
     */
    public String version;
    public String name;
    /**
     * 游戏介绍
     */
    public String introduction;
    /**
     * 游戏简述
     */
    public String description;
    public String flag;
    public String size;
    public int type;
    public int isHot;

    public String iconPictureLink;
    public String themePictureLink;
    /**
     * 资源下载链接
     */
    public String link;
    public String md5;
    /**
     * 商品id
     */
    public int id;

    /**
     * 评分
     */
    public String rate;
    /**
     * 屏幕方向
     */
    public int orientation;
    /**
     * application 特征
     */
    public int gameAttribute;

    public int player_num;
    public String algo_info;
    /**
     * 上架状态
     */
    public int shelfStatus;

    /**
     * Numeric version as a long, kept separate from the version string.
     */
    public long versionCode;
}
