package net.calnevio.store.bean;

/**
 * How often the daily pick with this id was seen or clicked today.
 */
public class DailyRecommendConsumeData implements net.calnevio.store.datamanager.bean.ICommonData {
    public int id;
    public int consumeCount;

    public DailyRecommendConsumeData(int id, int consumeCount) {
        this.id = id;
        this.consumeCount = consumeCount;
    }

    @Override
    public String getId() {
        return String.valueOf(id);
    }
}
