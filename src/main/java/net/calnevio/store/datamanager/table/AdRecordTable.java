/*
 * Plain holder for one ad record row. Only id is fixed at construction; every other field starts
 * at zero or null until the caller fills it.
 */
package net.calnevio.store.datamanager.table;

/**
 * 广告记录表
 */
public class AdRecordTable {
    public final int id;

    public long rowId;
    //包名
    public String name;

    public String version;

    /**
     * packageId, planId and showTime are boxed, so they can be null, unlike the primitive int
     * flags below.
     */
    public Integer packageId;

    public Integer planId;
    //出现的时间
    public Long showTime;
    //是否上报过展示
    public int postedShow;
    //是否上报过点击
    public int postedClick;
    //表示走的是哪个入口
    public int template;

    //类型
    public int type;

    public int clickPlay;

    public AdRecordTable(int id) {
        this.id = id;
    }
}
