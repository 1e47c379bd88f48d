/*
 * Measures page load timing for pages keyed by an integer code. startPage or onPageCreate creates
 * a PageTime in an LRU cache. The cache, network, data and render callbacks stamp times and derive
 * durations against createStart. onPageStop stamps the exit, sends the record to ApmReporter as a
 * Bundle and removes it. Any callback for an unknown code is ignored, so events before creation or
 * after eviction or stop leave no trace. Each callback appends a code to the record's road,
 * keeping the event order, while displayAd, validation and mainStartTime are shared by all pages.
 */
package app.apm.pagetime;

import android.os.Bundle;
import android.util.LruCache;
import net.calnevio.store.ahacomponent.apm.block.BlockMonitor;
import app.stats.ApmReporter;

@SuppressWarnings("all")
public class PageTimeTracker {

    /**
     * 记录该页面是否展示了广告
     */
    private boolean displayAd = false;

    /**
     * Like displayAd, this is never reset here, so its last value goes into every later report as
     * 1 or 0.
     */
    private boolean validation = true;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PageTimeTracker instance;
    /**
     * Holds at most 20 pages; a 21st put evicts the least recently used one without reporting it,
     * and each get counts as a use.
     */
    private LruCache<Integer, PageTime> records = new LruCache<>(20);
    /**
     * 0 means unset; setMainStartTime only accepts the first nonzero value.
     */
    private long mainStartTime;

    public static PageTimeTracker getInstance() {
        if (instance == null) {
            instance = new PageTimeTracker();
        }
        return instance;
    }

    /**
     * Copies the record's fields and the shared flags into a Bundle and passes it to
     * ApmReporter.reportUserTime; it is called only from onPageStop.
     */
    private void report(PageTime pageTime) {

        Bundle reportLog = new Bundle();
        String road = pageTime.road.toString();
        // Caps road: a string of 401 or more chars becomes its first 399 chars plus "...", 402 in
        // all.
        if (road.length() > 400) {
            road = road.substring(0, 399) + "...";
        }
        reportLog.putString("road", road);
        reportLog.putString("mValue", pageTime.getMValue());
        reportLog.putString("tag", pageTime.getTag());
        reportLog.putLong("userTime", pageTime.getUserTime());
        reportLog.putLong("createStart", pageTime.getCreateStart());
        reportLog.putInt("dataType", pageTime.getDataType());
        reportLog.putLong("cacheStart", pageTime.getCacheStart());
        reportLog.putLong("cacheBack", pageTime.getCacheBack());
        reportLog.putInt("cacheResult", pageTime.getCacheResult());
        reportLog.putLong("cacheEnd", pageTime.getCacheEnd());
        reportLog.putLong("cacheCost", pageTime.getCacheCost());
        reportLog.putLong("cacheFrom", pageTime.getCacheFrom());
        reportLog.putLong("netStart", pageTime.getNetStart());
        reportLog.putLong("createCost", pageTime.getCreateCost());
        reportLog.putString("netTag", pageTime.getNetTag());
        reportLog.putLong("netBack", pageTime.getNetBack());
        reportLog.putInt("netResult", pageTime.getNetResult());
        reportLog.putLong("netEnd", pageTime.getNetEnd());
        reportLog.putLong("netCost", pageTime.getNetCost());
        reportLog.putLong("netFrom", pageTime.getNetFrom());
        reportLog.putLong("rendStart", pageTime.getRendStart());
        reportLog.putLong("rendEnd", pageTime.getRendEnd());
        reportLog.putLong("rendCost", pageTime.getRendCost());
        reportLog.putLong("rendFrom", pageTime.getRendFrom());
        // totalStartTime is rendFrom + totalOffset, e.g. rendFrom 800 and offset 150 give 950;
        // both are 0 if no visible render completed.
        reportLog.putLong("totalStartTime", (pageTime.getRendFrom() + pageTime.getTotalOffset()));
        reportLog.putLong("displayAd", displayAd ? 1 : 0);
        reportLog.putLong("validation", validation ? 1 : 0);
        // The key is added only when mainStartTime is later than createStart, e.g. createStart
        // 1000 and mainStartTime 1600 give 600; an unset (0) or earlier mainStartTime leaves the
        // key out.
        if (mainStartTime > pageTime.getCreateStart()) {
            reportLog.putLong("showMainTime", mainStartTime - pageTime.getCreateStart());
        }

        reportLog.putLong("stop", pageTime.getStop());
        reportLog.putLong("stopCost", pageTime.getStopCost());
        reportLog.putLong("stopFrom", pageTime.getStopFrom());
        reportLog.putLong("lastRendStart", pageTime.getLastRendStart());
        reportLog.putLong("lastRendEnd", pageTime.getLastRendEnd());
        reportLog.putLong("lastRendCost", pageTime.getLastRendCost());
        ApmReporter.reportUserTime(reportLog);
    }

    /**
     * 缓存读取结束时，记录时间和读取结果
     *
     * @param webViewCode 与之前startPage传入的webViewCode相等
     */
    public void onCacheBack(int webViewCode, int cacheResult) {
        PageTime pageTime = records.get(webViewCode);
        if (pageTime != null) {
            // Only the first return is stamped; later calls just add another _5 to road.
            if (pageTime.getCacheBack() == 0) {
                long backTime = System.currentTimeMillis();
                pageTime.setCacheBack(backTime);
                pageTime.setCacheResult(cacheResult);
                // Measured from cacheStart; if onCacheStart never ran, cacheStart is 0 and this is
                // the raw timestamp.
                pageTime.setCacheCost(backTime - pageTime.getCacheStart());
                pageTime.setCacheFrom(backTime - pageTime.getCreateStart());
            }
            pageTime.road.append("_5");
        }

    }


    /**
     * 开始读取缓存时，记录缓存读取时间
     *
     * @param webViewCode 与之前startPage传入的webViewCode相等
     */
    public void onCacheStart(int webViewCode) {
        PageTime pageTime = records.get(webViewCode);
        if (pageTime != null) {
            // First cache read only: dataType 1 routes onDataEnd to the cache branch, and
            // createCost measures creation up to this read.
            if (pageTime.getCacheStart() == 0) {
                long startTime = System.currentTimeMillis();
                pageTime.setDataType(1);
                pageTime.setCacheStart(startTime);
                pageTime.setCreateCost(startTime - pageTime.getCreateStart());

            }
            pageTime.road.append("_2");
        }
    }


    /**
     * 页面启动时调用；已有记录时只记录再次启动的时间
     *
     * @param code 唯一标识
     * @param tag  数据域
     */
    public void startPage(int code, String tag, String mValue, boolean visible) {

        PageTime pageTime = records.get(code);
        // A new code gets a record whose road starts with 0 and whose createStart is now.
        if (pageTime == null) {
            pageTime = new PageTime(tag);

            if (mValue != null) {
                pageTime.setMValue(mValue);
            }

            records.put(code, pageTime);
            pageTime.setCreateStart(System.currentTimeMillis());
            pageTime.road.append("0");
            pageTime.visible = visible ? 1 : -1;
        } else {
            // An existing record keeps all its timings; only road, visibility and startTime
            // change.
            pageTime.road.append("_F");
            pageTime.visible = visible ? 1 : -1;
            pageTime.setStartTime(System.currentTimeMillis());
        }


    }

    /**
     * 记录页面创建的起始时间
     *
     * @param code webview实例的hashcode
     */
    public void onPageCreate(int code, String tag, String mValue) {
        PageTime pageTime = records.get(code);
        // Unlike startPage, createStart below is reset even for an existing record, so later
        // durations measure from this call.
        if (pageTime == null) {
            pageTime = new PageTime(tag);

            if (mValue != null) {
                pageTime.setMValue(mValue);
            }

            records.put(code, pageTime);
        }
        pageTime.setCreateStart(System.currentTimeMillis());
        // Elapsed time since BlockMonitor.actionTime.
        pageTime.setUserTime(System.currentTimeMillis() - BlockMonitor.actionTime);
        pageTime.road.append("1");


    }

    /**
     * 数据加载结束时记录结束时间
     *
     * @param code webview实例的hashcode
     */
    public void onDataEnd(int code) {
        PageTime pageTime = records.get(code);
        if (pageTime != null) {
            // Branches on which source started last; with dataType still 0, neither started and
            // only _B is added.
            if (pageTime.getDataType() == 1) {
                if (pageTime.getCacheEnd() == 0) {
                    long curTime = System.currentTimeMillis();
                    pageTime.setCacheEnd(curTime);
                    // Overwrites the cacheCost set in onCacheBack so it spans to the end of data
                    // processing.
                    pageTime.setCacheCost(curTime - pageTime.getCacheStart());
                    pageTime.setCacheFrom(curTime - pageTime.getCreateStart());

                }
                pageTime.road.append("_3");

            } else if (pageTime.getDataType() == 2) {
                // First end only: netCost from netStart and netFrom from createStart, e.g. create
                // 1000, netStart 1200, now 1900 give 700 and 900.
                if (pageTime.getNetEnd() == 0) {
                    long curTime = System.currentTimeMillis();
                    pageTime.setNetEnd(curTime);
                    pageTime.setNetCost(curTime - pageTime.getNetStart());
                    pageTime.setNetFrom(curTime - pageTime.getCreateStart());
                }
                pageTime.road.append("_4");
            } else {
                pageTime.road.append("_B");
            }

        }
    }


    /**
     * 当广告展示出来时调用
     */
    public void markAdDisplayed() {
        displayAd = true;
    }


    /**
     * 记录开始读取网络数据的时间和网络读取结果
     *
     * @param code webview实例的hashcode
     */
    public void onNetStart(int code, int netResult) {
        PageTime pageTime = records.get(code);
        if (pageTime != null) {
            // Keeps the first netBack time and result; repeats only add _7.
            if (pageTime.getNetBack() == 0) {
                pageTime.setNetBack(System.currentTimeMillis());
                pageTime.setNetResult(netResult);
            }
            pageTime.road.append("_7");
        }
    }

    /**
     * 记录网络请求的起始时间，多次调用时只记录第一次
     *
     * @param code  webview实例的hashcode
     * @param label 网络请求的接口
     */
    public void onNetEnd(int code, String label) {

        PageTime pageTime = records.get(code);
        if (pageTime != null) {
            // First call only: dataType 2 routes onDataEnd to the network branch, and createCost
            // and netTag come from this call.
            if (pageTime.getNetStart() == 0) {
                long curTime = System.currentTimeMillis();
                pageTime.setDataType(2);
                pageTime.setNetStart(curTime);
                pageTime.setCreateCost(curTime - pageTime.getCreateStart());
                pageTime.setNetTag(label);

            }
            pageTime.road.append("_6");
        }

    }

    /**
     * 记录渲染结束时间；首次渲染结束只记录一次，最后一次渲染每次都更新
     */
    public void onRenderStart(int code, String mValue, boolean visible, long totalOffset) {
        PageTime pageTime = records.get(code);
        if (pageTime != null) {
            // Visibility is stored first; when invisible nothing is stamped and no road code is
            // added.
            pageTime.visible = visible ? 1 : -1;
            if (pageTime.visible == 1) {
                long curTime = System.currentTimeMillis();

                // First visible completion only: sets rendEnd, rendFrom and, if given, mValue.
                // rendCost comes from rendStart, or is 0 with no _C when no start was stamped.
                // E.g. create 1000, rendStart 1300, now 1500 give rendCost 200 and rendFrom 500.
                if (pageTime.getRendEnd() == 0) {
                    pageTime.setRendEnd(curTime);
                    if (pageTime.getRendStart() > 0) {
                        pageTime.setRendCost(curTime - pageTime.getRendStart());
                        pageTime.road.append("_C");
                    } else {
                        pageTime.setRendCost(0);
                    }
                    if (mValue != null) {
                        pageTime.setMValue(mValue);
                    }
                    pageTime.setRendFrom(curTime - pageTime.getCreateStart());
                }
                // These run on every visible completion, so they describe the latest render.
                pageTime.setTotalOffset(totalOffset);
                pageTime.setLastRendEnd(curTime);
                pageTime.setLastRendCost(curTime - pageTime.getLastRendStart());
                pageTime.road.append("_9");
            }
        }


    }

    /**
     * 记录渲染开始时间
     *
     * @param webViewCode
     */
    public void onRenderEnd(int webViewCode, boolean visible) {
        PageTime pageTime = records.get(webViewCode);
        if (pageTime != null) {
            pageTime.visible = visible ? 1 : -1;
            // Invisible calls stamp nothing; rendStart keeps the first visible time, lastRendStart
            // the latest.
            if (pageTime.visible == 1) {
                long curTime = System.currentTimeMillis();
                if (pageTime.getRendStart() == 0) {
                    pageTime.setRendStart(curTime);
                }
                pageTime.setLastRendStart(curTime);
                pageTime.road.append("_8");
            }
        }
    }


    public void setMainStartTime(long mainStartTime) {//保存最开始的时间
        // The first nonzero value wins; passing 0 leaves it unset.
        if (this.mainStartTime == 0) {
            this.mainStartTime = mainStartTime;
        }
    }


    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    /**
     * 页面可见性变化时调用
     *
     * @param visible 页面是否可见
     */
    public void onVisibilityChanged(int page, boolean visible) {


        PageTime pageTime = records.get(page);
        if (pageTime != null) {
            // Only visibility and road change here; no timings are stamped.
            pageTime.visible = visible ? 1 : -1;

            if (pageTime.visible == 1) {
                pageTime.road.append("_D");
            } else {
                pageTime.road.append("_E");
            }
        }

    }


    /**
     * 页面退出时记录退出时间，有耗时数据且未上报过时上报，然后移除记录
     *
     * @param webViewCode 唯一标记页面的标识,webview.hashcode
     */
    public void onPageStop(int webViewCode) {
        PageTime pageTime = records.get(webViewCode);
        if (pageTime != null) {

            // Reports once, and only if some cost or a render start exists; a stop stamped earlier
            // also skips reporting.
            if (pageTime.getStop() == 0 &&
                    (pageTime.getNetCost() > 0 || pageTime.getCacheCost() > 0 || pageTime.getRendCost() > 0 || pageTime.getLastRendStart() > 0)
                    ) {
                long curTime = System.currentTimeMillis();
                pageTime.setStop(curTime);
                // stopCost runs from the first render completion, e.g. rendEnd 1500 and now 7500
                // give 6000; 0 when no render completed.
                if (pageTime.getRendEnd() > 0) {
                    pageTime.setStopCost(curTime - pageTime.getRendEnd());
                } else {
                    pageTime.setStopCost(0);
                }
                pageTime.setStopFrom(curTime - pageTime.getCreateStart());
                pageTime.road.append("_A");
                report(pageTime);
            }
            // Removed whether or not it was reported, so the same code later starts a fresh
            // record.
            records.remove(webViewCode);
        }
    }


}
