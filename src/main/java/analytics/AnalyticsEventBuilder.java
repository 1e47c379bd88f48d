package analytics;

import android.os.Bundle;

import com.transsion.athena.data.TrackData;
import com.transsion.ga.AthenaAnalytics;

/**
 * One analytics event: its name, the id of the metric (app id) it is counted under, and its
 * parameters; track/submit/send hands it to the analytics SDK.
 */
public class AnalyticsEventBuilder {

    private final String eventName;
    private final int metric;
    private final Bundle params = new Bundle();

    public AnalyticsEventBuilder(String eventName, int metric) {
        this.eventName = eventName;
        this.metric = metric;
    }

    /** Adds the values, then the extra values (which may be null) over them. */
    public AnalyticsEventBuilder setParams(Bundle values, Bundle extra) {
        if (values != null) {
            params.putAll(values);
        }
        if (extra != null) {
            params.putAll(extra);
        }
        return this;
    }

    public AnalyticsEventBuilder addParams(Bundle values, Bundle extra) {
        return setParams(values, extra);
    }

    public AnalyticsEventBuilder attachParams(Bundle values, Bundle extra) {
        return setParams(values, extra);
    }

    public void track() {
        TrackData data = new TrackData();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            data.l(key, value == null ? null : String.valueOf(value));
        }
        AthenaAnalytics.q(metric).C(eventName, data, metric);
    }

    public void submit() {
        track();
    }

    public void send() {
        track();
    }
}
