/*
 * Times paired image loads, a full image and its thumbnail, from request to display, and sends one
 * analytics event per displayed image. startRecord opens a record for each URL that points at the
 * other. onImageReady closes the matching record: a thumbnail is reported at once, while a full
 * image is reported with its thumbnail's outcome, after which both records are dropped. Records
 * are looked up by the URL's hashCode.
 */
package app.image;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.event.EventBuilder;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * Image load timing tracker.
 */

public class ImageLoadTracker {
    /**
     * Image kinds passed to onImageReady; only RAW closes the pair.
     */
    public static final int RAW = 0;
    public static final int THUMB = 1;
    private final Map<Integer, LoadRecord> records = new HashMap<>();

    /**
     * Ignored when either URL is empty or key already has a record, so a repeated load keeps its
     * original start time; both new records start timing now.
     */
    public void startRecord(String key, String paired) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(paired)) {
            return;
        }
        int ikey = key.hashCode();
        LoadRecord record = records.get(ikey);
        if (record != null) {
            return;
        }
        records.put(ikey, new LoadRecord(key, paired));
        int ipair = paired.hashCode();
        records.put(ipair, new LoadRecord(paired, key));
    }

    public void onImageReady(String key, int type, String result, boolean isFirstResource, String dataSource) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int ikey = key.hashCode();
        LoadRecord record = records.get(ikey);
        if (record == null) {
            return;
        }
        record.result = result;
        record.endTime = SystemClock.elapsedRealtime();
        record.firstResource = isFirstResource;
        record.dataSource = dataSource;
        // A thumbnail record stays after reporting so the full image's report can compare finish
        // times with it.
        if (type == RAW) {
            Integer ipair = null;
            LoadRecord paired = null;
            if (record.pairedUrl != null) {
                ipair = record.pairedUrl.hashCode();
                paired = records.get(ipair);
            }
            reportRawShown(record, paired);

            // the raw image's record and its paired thumbnail record are dropped together
            records.remove(ikey);
            if (ipair != null) {
                records.remove(ipair);
            }
        } else {
            reportThumbShown(record);
        }
    }

    /**
     * Returns the open record for a URL, or null for empty or untracked URLs.
     */
    public LoadRecord getRecord(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return records.get(key.hashCode());
        }
    }

    public static class LoadRecord {
        public Long startTime;
        public Long endTime;
        public String url;
        public String pairedUrl;
        public String result;
        public boolean firstResource;
        public String dataSource;

        public LoadRecord(String url, String pairedUrl) {
            this.url = url;
            this.startTime = SystemClock.elapsedRealtime();
            this.pairedUrl = pairedUrl;
        }
    }

    private void reportRawShown(LoadRecord rawRecord, LoadRecord paired) {
        if (rawRecord == null || rawRecord.endTime == null) return;
        long totalTime = rawRecord.endTime - rawRecord.startTime;
        // thumbResult is NoDisplay when no paired record exists or the thumbnail never finished.
        String thumbResult = paired != null && paired.endTime != null ? paired.result : "NoDisplay";
        EventBuilder.ElementBuilder builder = EventClientProvider.getClient().newEvent()
                .setEventFlags(16384L)
                .setDuration(totalTime)
                .setAction("Show")
                .element()
                .setType("RawPicture")
                .setValue(rawRecord.url)
                .setResult(rawRecord.result)
                .putExtra("isFirstRes", String.valueOf(rawRecord.firstResource))
                .putExtra("dataSource", rawRecord.dataSource)
                .putExtra("thumbResult", thumbResult);
        // thumb2Raw is how long after the thumbnail the full image appeared, e.g. thumbnail done
        // at 1200 ms and full image at 1500 ms gives 300. It is left out when the full image was
        // the first resource shown.
        if (paired != null && paired.endTime != null && !rawRecord.firstResource) {
            builder.putExtra("thumb2Raw", String.valueOf(rawRecord.endTime - paired.endTime));
        }
        builder.buildEvent();
    }

    private void reportThumbShown(LoadRecord thumbRecord) {
        if (thumbRecord == null || thumbRecord.endTime == null) return;
        long totalTime = thumbRecord.endTime - thumbRecord.startTime;
        EventClientProvider.getClient().newEvent()
                .setEventFlags(16384L)
                .setAction("Show")
                .setDuration(totalTime)
                .element()
                .setType("Thumbnail")
                .setValue(thumbRecord.url)
                .setResult(thumbRecord.result)
                .putExtra("isFirstRes", String.valueOf(thumbRecord.firstResource))
                .putExtra("dataSource", thumbRecord.dataSource)
                .buildEvent();
    }
}
