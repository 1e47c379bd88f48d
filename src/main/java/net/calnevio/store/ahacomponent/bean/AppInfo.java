/*
 * Plain data holder for one app or game entry, with public mutable fields and no behavior, so
 * producers and readers share it directly without validation. Only shelfStatus and resourceType
 * start at a non-default value, both 1; every other field starts at Java's default of 0, false or
 * null. The obbs and bundles lists may therefore be null, and callers must check before iterating.
 * Flags such as hasAd, isFree and isCommented are stored as int rather than boolean, so their
 * meaning comes only from the values producers put in them.
 */
package net.calnevio.store.ahacomponent.bean;

import java.util.List;

import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.datamanager.bean.DownloadInfo;

/**
 * 应用数据
 */
public class AppInfo {

    /**
     * id
     */
    public int id;

    /**
     * 游戏名称
     */
    public String name;

    /**
     * 游戏包名
     */
    public String gamePackage;

    /**
     * 游戏评分
     */
    public String rate;

    /**
     * 游戏图标
     */
    public String iconPictureLink;

    /**
     * 应用大小
     */
    public String size;

    /**
     * 下载量
     */
    public int installAmount;

    /**
     * 开发商
     */
    public String developer;

    /**
     * 版本名
     */
    public String version;

    /**
     * 提供广告
     */
    public int hasAd;

    /**
     * 是否收费
     */
    public int isFree;

    /**
     * 是否为预约跳转
     */
    public int isCommented;

    /**
     * 类型：0、普通app则：type=0
     * 1、游戏：普通的游戏则：type=1；普通游戏带AAB则：type=3；买量游戏则: type = 10（算法段返回）
     * 2、应用：普通的应用则：type=2；普通应用带OBB则：type=4；买量应用则：type=20（算法段返回）
     */
    public int type;

    /**
     * category分类
     */
    public String category;

    /**
     * 下载地址
     */
    public String link;

    /**
     * MD5值
     */
    public String md5;

    /**
     * 最后更新时间
     */
    public long lastUpdateTime;

    /**
     * 描述
     */
    public String description;

    /**
     * 介绍（包含截屏图）
     */
    public String introduction;

    /**
     * 推荐理由
     */
    public String prerequirment;

    /**
     * 版本更新内容
     */
    public String newVersionFeature;

    /**
     * 福利介绍 或者 活动
     */
    public String welfare;

    /**
     * 是否有福利
     */
    public boolean hasWelfare;

    /**
     * obb包
     */
    public List<DownloadInfo> obbs;

    /**
     * 应用（游戏）主题图片
     */
    public String themePictureLink;

    /**
     * 应用状态，1：上架
     */
    public int shelfStatus = 1;

    /**
     * 资源类型，1：cpd
     */
    public int resourceType = 1;
    /**
     * Has no initializer, so it stays null until assigned; this class never reads or interprets
     * the string.
     */
    public String algo_info;

    /**
     * cpu是否支持
     */
    public boolean isCpuSupport;

    /**
     * 游戏其他信息：json对象：{"resourceName":"aaa", "totalIconJumpType":1}
     */
    public String extra;

    /**
     * AAB安装包：
     * {"description":"aaaaa","enName":"aaaa_en","name":"aaaa","uri":"aaaa.bundle"}
     */
    public List<ApkBundle> bundles;
}
