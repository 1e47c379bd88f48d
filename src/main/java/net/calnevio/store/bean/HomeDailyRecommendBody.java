package net.calnevio.store.bean;

/**
 * The "dailyRecommend" part of the home request: the card types asked for.
 */
public class HomeDailyRecommendBody {

    public final int[] cardTypes;

    public HomeDailyRecommendBody(int[] cardTypes) {
        this.cardTypes = cardTypes;
    }
}
