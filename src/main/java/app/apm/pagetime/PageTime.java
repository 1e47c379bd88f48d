/*
 * Holds the timing record of one page: absolute millisecond timestamps for creation, cache read,
 * network request, rendering and exit, durations derived from them, a visibility flag and a road
 * string of step codes. PageTimeTracker fills the values through the setters and the public
 * fields, then reads them back through the getters when it builds a report. The class itself
 * computes nothing. A zero in a timestamp field means that step has not been recorded yet, which
 * is how the tracker tells a first occurrence from a repeat.
 */
package app.apm.pagetime;

/**
 * Mutable and without locking; the tracker keeps one instance per page code and drops it when the
 * page stops or is evicted.
 */
public class PageTime {


    /**
     * 可见性,1:可见，-1： 不可见
     */

    public int visible = 0;
    /**
     * 页面创建流程关键节点
     */
    public StringBuilder road = new StringBuilder();
    /**
     * 该页面标签value
     */
    private String mValue = "";
    /**
     * 数据域
     */
    private String tag;
    /**
     * 用户时间
     */
    private long userTime = 0;
    /**
     * 页面创建时间
     */
    private long createStart = 0;
    /**
     * 页面再次启动时间
     */
    private long startTime = 0;
    /**
     * 当前webview数据类型 1.cacheType，2.netType
     */
    private int dataType = 0;
    /**
     * 读取缓存的时间
     */
    private long cacheStart = 0;
    /**
     * 读取缓存结束的时间
     */
    private long cacheBack = 0;
    /**
     * 缓存读取的结果
     */
    private int cacheResult = 0;
    /**
     * 缓存读取化为可读结构的结束时间
     */
    private long cacheEnd = 0;
    /**
     * 缓存读取耗时
     */
    private long cacheCost = 0;
    /**
     * 从页面创建到缓存读取结束的耗时
     */
    private long cacheFrom = 0;
    /**
     * 网络请求的起始时刻
     */
    private long netStart = 0;
    /**
     * 从页面创建到开始读取缓存或网络请求的耗时
     */
    private long createCost = 0;
    /**
     * 标记网络请求的接口
     */
    private String netTag = "";
    private long bStart = 0;
    /**
     * 开始读取网络数据时间
     */
    private long netBack = 0;
    /**
     * 网络读取的结果
     */
    private int netResult = 0;
    /**
     * 网络数据读取结束时间
     */
    private long netEnd = 0;
    /**
     * 网络数据读取总耗时
     */
    private long netCost = 0;
    /**
     * 从页面创建到网络数据读取结束的耗时
     */
    private long netFrom = 0;
    /**
     * 渲染的起始时刻
     */
    private long rendStart = 0;
    /**
     * 渲染的结束时刻
     */
    private long rendEnd = 0;
    /**
     * 渲染的总耗时
     */
    private long rendCost = 0;
    /**
     * 从页面创建到渲染结束的耗时
     */
    private long rendFrom = 0;

    /**
     * 退出该页面的时刻
     */
    private long stop = 0;

    /**
     * 渲染结束到退出该页面的耗时
     */
    private long stopCost = 0;
    /**
     * 从页面创建到退出的耗时
     */
    private long stopFrom = 0;

    /**
     * 最后一次渲染
     */
    private long lastRendStart = 0;
    /**
     * Timestamp of the latest visible render completion; unlike rendEnd it is overwritten on every
     * such event.
     */
    private long lastRendEnd = 0;
    /**
     * lastRendEnd minus lastRendStart; if no render start was stamped yet, lastRendStart is 0 and
     * this holds the raw timestamp.
     */
    private long lastRendCost = 0;
    /**
     * 上报总耗时时附加到渲染耗时上的偏移量
     */
    private long totalOffset = 0;


    /**
     * tag is stored as given and may be null; every timing field starts at 0 and mValue at the
     * empty string until set.
     */
    public PageTime(String tag) {
        this.tag = tag;
    }

    /**
     * Exit time measured from createStart, e.g. createStart 1000 and stop 9000 give 8000; stays 0
     * unless the page was reported on stop.
     */
    public long getStopFrom() {
        return stopFrom;
    }


    public String getTag() {
        return tag;
    }

    /**
     * Gap between BlockMonitor.actionTime and the onPageCreate call, or 0 if onPageCreate never
     * ran for this page.
     */
    public long getUserTime() {
        return userTime;
    }

    /**
     * The tracker only stores non-null values here, so through it this stays the empty string or a
     * real value.
     */
    public String getMValue() {
        return mValue;
    }

    public void setCacheBack(long cacheBack) {
        this.cacheBack = cacheBack;
    }

    /**
     * Written when the cache read returns, then overwritten when data processing ends on the cache
     * path, so the final value spans cacheStart to cacheEnd.
     */
    public void setCacheCost(long cacheCost) {
        this.cacheCost = cacheCost;
    }

    public void setCacheEnd(long cacheEnd) {
        this.cacheEnd = cacheEnd;
    }

    public void setCacheFrom(long cacheFrom) {
        this.cacheFrom = cacheFrom;
    }

    public void setCacheResult(int cacheResult) {
        this.cacheResult = cacheResult;
    }

    public void setCacheStart(long cacheStart) {
        this.cacheStart = cacheStart;
    }

    /**
     * Set by the first cache read start and by the first network request start, each behind its
     * own zero check, so when both happen the later one's value remains.
     */
    public void setCreateCost(long createCost) {
        this.createCost = createCost;
    }

    /**
     * Base for createCost and every *From duration; onPageCreate resets it even after startPage
     * has set it.
     */
    public void setCreateStart(long createStart) {
        this.createStart = createStart;
    }

    /**
     * 1 after a cache read starts, 2 after a network request starts; the later of the two wins and
     * decides which branch onDataEnd takes.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setLastRendCost(long lastRendCost) {
        this.lastRendCost = lastRendCost;
    }

    public void setLastRendEnd(long lastRendEnd) {
        this.lastRendEnd = lastRendEnd;
    }

    public void setLastRendStart(long lastRendStart) {
        this.lastRendStart = lastRendStart;
    }

    public void setNetBack(long netBack) {
        this.netBack = netBack;
    }

    public void setNetEnd(long netEnd) {
        this.netEnd = netEnd;
    }

    public void setNetFrom(long netFrom) {
        this.netFrom = netFrom;
    }

    public void setNetResult(int netResult) {
        this.netResult = netResult;
    }

    public void setNetStart(long netStart) {
        this.netStart = netStart;
    }

    public void setNetTag(String netTag) {
        this.netTag = netTag;
    }

    /**
     * Used only in the report, where it is added to rendFrom as totalStartTime; replaced on every
     * visible render completion.
     */
    public void setTotalOffset(long totalOffset) {
        this.totalOffset = totalOffset;
    }

    public void setRendCost(long rendCost) {
        this.rendCost = rendCost;
    }

    public void setRendEnd(long rendEnd) {
        this.rendEnd = rendEnd;
    }

    public long getCacheBack() {
        return cacheBack;
    }

    public void setRendFrom(long rendFrom) {
        this.rendFrom = rendFrom;
    }

    public long getCacheCost() {
        return cacheCost;
    }

    public void setRendStart(long rendStart) {
        this.rendStart = rendStart;
    }

    public long getCacheEnd() {
        return cacheEnd;
    }

    /**
     * Set when startPage meets an existing record; shown code reads it only in toString.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCacheFrom() {
        return cacheFrom;
    }

    /**
     * Nonzero once onPageStop has stamped and reported the page.
     */
    public void setStop(long stop) {
        this.stop = stop;
    }

    public int getCacheResult() {
        return cacheResult;
    }

    public void setStopCost(long stopCost) {
        this.stopCost = stopCost;
    }

    public long getCacheStart() {
        return cacheStart;
    }


    /**
     * Computed as stop minus createStart at the moment of reporting.
     */
    public void setStopFrom(long stopFrom) {
        this.stopFrom = stopFrom;
    }

    public long getCreateCost() {
        return createCost;
    }

    public void setUserTime(long userTime) {
        this.userTime = userTime;
    }

    public long getCreateStart() {
        return createStart;
    }

    public void setMValue(String mValue) {
        this.mValue = mValue;
    }

    public int getDataType() {
        return dataType;
    }

    public long getLastRendCost() {
        return lastRendCost;
    }

    public long getLastRendEnd() {
        return lastRendEnd;
    }

    public long getLastRendStart() {
        return lastRendStart;
    }

    public long getNetBack() {
        return netBack;
    }

    public long getNetCost() {
        return netCost;
    }

    public long getNetEnd() {
        return netEnd;
    }

    public long getNetFrom() {
        return netFrom;
    }

    public int getNetResult() {
        return netResult;
    }

    public long getNetStart() {
        return netStart;
    }

    public String getNetTag() {
        return netTag;
    }

    public long getTotalOffset() {
        return totalOffset;
    }

    public long getRendCost() {
        return rendCost;
    }

    public long getRendEnd() {
        return rendEnd;
    }

    public long getRendFrom() {
        return rendFrom;
    }

    public long getRendStart() {
        return rendStart;
    }

    public long getStop() {
        return stop;
    }

    public long getStopCost() {
        return stopCost;
    }

    /**
     * Spans netStart to the end of data processing on the network path, e.g. netStart 2000 and
     * netEnd 2600 give 600.
     */
    public void setNetCost(long netCost) {
        this.netCost = netCost;
    }

    @Override
    public String toString() {
        // Debug text only; the report builds its own Bundle from the getters instead of using this
        // string.
        return "ApmPageTime{" +
                "visible=" + visible +
                ", road=" + road +
                ", mValue='" + mValue + '\'' +
                ", tag='" + tag + '\'' +
                ", userTime=" + userTime +
                ", createStart=" + createStart +
                ", startTime=" + startTime +
                ", dataType=" + dataType +
                ", cacheStart=" + cacheStart +
                ", cacheBack=" + cacheBack +
                ", cacheResult=" + cacheResult +
                ", cacheEnd=" + cacheEnd +
                ", cacheCost=" + cacheCost +
                ", cacheFrom=" + cacheFrom +
                ", netStart=" + netStart +
                ", createCost=" + createCost +
                ", netTag='" + netTag + '\'' +
                ", BStart=" + bStart +
                ", netBack=" + netBack +
                ", netResult=" + netResult +
                ", netEnd=" + netEnd +
                ", netCost=" + netCost +
                ", netFrom=" + netFrom +
                ", rendStart=" + rendStart +
                ", rendEnd=" + rendEnd +
                ", rendCost=" + rendCost +
                ", rendFrom=" + rendFrom +
                ", stop=" + stop +
                ", stopCost=" + stopCost +
                ", stopFrom=" + stopFrom +
                ", lastRendStart=" + lastRendStart +
                ", lastRendEnd=" + lastRendEnd +
                ", lastRendCost=" + lastRendCost +
                '}';
    }
}
