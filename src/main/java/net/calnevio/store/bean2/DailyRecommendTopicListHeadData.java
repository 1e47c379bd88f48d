package net.calnevio.store.bean2;

/**
 * Header of a daily-recommendation topic list: icon, title, description and the top colour
 * ("#RRGGBB") of its background gradient.
 */
public class DailyRecommendTopicListHeadData {
    public String iconUrl;
    public String title;
    public String desc;
    public String bgColor;
}
