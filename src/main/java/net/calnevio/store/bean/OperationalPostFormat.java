/*
 * Builds the upload payload for event records. event2PostData groups EventTable rows by eventHash
 * and turns each group into one OperationalData. The constructor then stamps the payload with the
 * current time in seconds and a fresh Metrics snapshot of device and locale details. Callers
 * supply the gaid and the raw rows, and a null or empty row list yields no payload at all.
 */
package net.calnevio.store.bean;

import android.os.Build;

import support.collection.IntKeyMap;

import java.util.ArrayList;
import java.util.List;

import common.base.device.util.DeviceUtils;

import net.calnevio.store.ahacomponent.LocaleInfo;
import net.calnevio.store.datamanager.table.EventTable;
import app.context.AppContext;

public class OperationalPostFormat {

    public final String app_key = "YOUR_APP_KEY";
    public final String gaid;
    public final List<OperationalData> events;
    public final Metrics metrics;
    public final long timestamp;

    public OperationalPostFormat(String gaid, List<OperationalData> events) {
        // Epoch seconds, matching the per-event timestamps derived in event2PostData.
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.metrics = new Metrics();
        this.gaid = gaid;
        this.events = events;
    }

    /**
     * Returns null for a null or empty list. Example: rows A (hash 7, 5000 ms), B (hash 7, 3000
     * ms) and C (hash 9, 4000 ms) give two events. Hash 7 gets count 2 and timestamp 3, taking id,
     * key and uid from A. Hash 9 gets count 1 and timestamp 4.
     */
    public static OperationalPostFormat event2PostData(String gaid, List<EventTable> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        IntKeyMap<XList> map = new IntKeyMap<>();
        for (EventTable table : list) {
            XList xList = map.get(table.eventHash);
            if (xList == null) {
                xList = new XList();
                map.put(table.eventHash, xList);
            }
            xList.list.add(table);

            // minCreateTime starts at 0, which counts as unset, so the first row of a group always
            // sets it; later rows replace it only when they are older.
            if (table.createTime < xList.minCreateTime || xList.minCreateTime == 0) {
                xList.minCreateTime = table.createTime;
            }
        }

        int numEvents = map.size();
        List<OperationalData> events = new ArrayList<>(numEvents);
        for (int i = 0; i < numEvents; i++) {
            XList xList = map.valueAt(i);
            OperationalData data = new OperationalData();
            data.count = xList.list.size();
            data.timestamp = xList.minCreateTime / 1000; // s
            // Id, key and uid come from the first row added to the group, the earliest in list
            // order, not the oldest by createTime.
            EventTable table = xList.list.get(0);
            data.id = table.id;
            data.key = table.event;
            data.uid = table.uid;
            events.add(data);
        }
        return new OperationalPostFormat(gaid, events);
    }

    /**
     * Per-hash accumulator, used only inside event2PostData.
     */
    private static class XList {

        private final List<EventTable> list = new ArrayList<>();
        private long minCreateTime;

    }

    /**
     * Field initializers read device and locale values each time an OperationalPostFormat is
     * constructed.
     */
    public static class Metrics {

        public final int versionCode = 3101;
        public final String versionName = "V5.2.1.2";

        public final String packageName = "net.calnevio.store";

        public final int osVersion = Build.VERSION.SDK_INT;
        public final String country = LocaleInfo.getCountry();
        public final String language = LocaleInfo.getLanguage();

        public final String brand = Build.BRAND;
        public final String model = Build.MODEL;

        public final String ramSize = DeviceUtils.getRamSize(AppContext.getApplication());
        public final String flashSize = DeviceUtils.getFlashSize();

    }
}
