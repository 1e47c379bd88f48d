/*
 * Describes one recommended topic: texts, colors, display-type flags, redirect targets, game lists
 * and ranking data. Game entries sit in content, extraContent and the three lists in
 * RankContentBean, alongside several int id arrays. @Keep keeps the class and its members through
 * code shrinking.
 */
package net.calnevio.store.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * <p>
 * 发现好物页面，推荐页面，推荐话题实体
 */
@Keep
public class FeatureTopicResponse {

    /**
     * Final and set only by the constructor, so every instance, including any FeatureTopic, is
     * created with its id.
     */
    public final int id;
    public int type;
    public String image;
    public String text;
    public String subText;
    public String titleIconUrl;
    public String backgroundColor;
    public int colorDisplayType;
    public int gameNameDisplayType;
    /**
     * 是否是横屏
     */
    public int isLandscape;
    /**
     * 查看更多地址类型
     */
    public int moreRedirectType = 1;
    public int redirectType;
    public String redirectValue;
    public String moreRedirectUrl;
    public int gameType;
    public int tagId;
    public List<Game> content;
    /**
     * 显示的应用列表
     */
    public List<Game> extraContent;
    /**
     * 其他应用ids
     */
    public int[] extraIds;
    /**
     * 排行榜content
     */
    public RankContentBean rankContent;
    /**
     * 运营顺序
     */
    public int displayOrder;
    /**
     * 数据上报的abTestId
     */
    public String abTestId;

    /**
     * 模型算法参数
     */
    public String algo_info;

    public int[] ids;

    @Keep
    public static class RankContentBean {

        public List<Game> hots;
        public List<Game> tops;
        public List<Game> news;

        @NonNull
        @Override
        public String toString() {
            return "RankContentBean{" +
                    "hots=" + hots +
                    ", tops=" + tops +
                    ", news=" + news +
                    '}';
        }
    }

    public int[] topIds;
    public int[] hotIds;
    public int[] newIds;


    public FeatureTopicResponse(int id) {
        this.id = id;
    }

}
