package net.calnevio.store.bean;

/**
 * How often the daily pick with this id was seen or clicked today.
 */
public class DailyRecommendConsumeData {
    public int id;
    public int consumeCount;

    public DailyRecommendConsumeData(int id, int consumeCount) {
        this.id = id;
        this.consumeCount = consumeCount;
    }
}
