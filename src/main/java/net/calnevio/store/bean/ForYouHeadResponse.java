/*
 * Top-of-ForYou data: a list of daily recommendations and a list of fixed tabs. toString prints
 * both lists through their elements' own toString.
 */
package net.calnevio.store.bean;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * <p>
 * ForYou首页头部的数据
 */

public class ForYouHeadResponse {

    /**
     * 每日推荐实体类
     */
    public List<ForYouDailyRecommend> dailyRecommend;

    /**
     * 顶部固定tab页
     */
    public List<ForYouFixTab> fixedTab;

    @NonNull
    @Override
    public String toString() {
        return "ForYouHeadResponse{" +
                "dailyRecommend=" + dailyRecommend +
                ", fixedTab=" + fixedTab +
                '}';
    }
}
