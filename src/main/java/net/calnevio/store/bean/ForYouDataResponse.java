/*
 * ForYou page payload: an update timestamp, a total item count, and a list of ForYouGroup entries.
 * DataBean describes one section: its games, titles, redirect settings, and optional boxed style
 * fields that stay null when absent. Its Ad has adFlag set to AD_FLAG_NO_AD by default or
 * AD_FLAG_HAS_AD, and positions where SHOW_ALL_POSITION (0) means every slot.
 */
package net.calnevio.store.bean;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean2.ForYouGroup;

/**
 * <p>
 * ForYou页面
 */
@Keep
public class ForYouDataResponse {
    /**
     * 数据更新时间戳
     */
    public long updateAt;

    /**
     * 总的返回item数量，含有广告
     */
    public int total;

    public List<ForYouGroup> list;

    @Keep
    public static class DataBean {

        /**
         * The id is a String here, unlike the int and long ids of the other beans.
         */
        public String id; // uuid
        public int type;
        public String algo_info;
        public String title;
        public String subTitle;
        public boolean isFilterInstall;
        /**
         * 数据上报的abTestId
         */
        public String abTestId;
        public String categoryTitle;
        public List<Game> content;

        /**
         * 查看更多地址类型
         */
        public int moreRedirectType = 1;
        public String moreRedirectUrl;

        /**
         * 按钮样式
         */
        public Integer buttonStyle;
        /**
         * 背景色
         */
        public Integer bgColor;
        /**
         * 标题icon
         */
        public String titleIcon;

        /**
         * 广告信息
         */
        public Ad adInfo;

        /**
         * 多图标
         */
        public int[] matrix;

        /**
         * Prints the fields up to buttonStyle; bgColor, titleIcon, adInfo and matrix are not
         * included.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", type=" + type +
                    ", algo_info='" + algo_info + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", isFilterInstall=" + isFilterInstall +
                    ", abTestId=" + abTestId +
                    ", categoryTitle=" + categoryTitle +
                    ", content=" + content +
                    ", moreRedirectType=" + moreRedirectType +
                    ", moreRedirectUrl=" + moreRedirectUrl +
                    ", buttonStyle=" + buttonStyle +
                    '}';
        }
    }

    /**
     * 广告信息
     */
    public static class Ad {
        /**
         * 广告标志
         */
        public int adFlag = 0;

        /**
         * 广告显示的位置
         * <p>
         * 0表示所有位置都显示，1,2...表示显示的位置总数的序号
         */
        public int[] positions;

    }

    /**
     * 广告信息，无广告
     */
    public static final int AD_FLAG_NO_AD = 0;
    /**
     * 广告信息，有广告
     */
    public static final int AD_FLAG_HAS_AD = 1;

    /**
     * 广告信息，显示所有位置
     */
    public static final int SHOW_ALL_POSITION = 0;
}
