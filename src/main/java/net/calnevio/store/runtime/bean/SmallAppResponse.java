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

    /**
     * Fully qualified because this package has its own Tag class.
     */
    public net.calnevio.store.datamanager.bean.Tag[] tags;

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
}
