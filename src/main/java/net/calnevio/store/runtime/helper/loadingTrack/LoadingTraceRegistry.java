/*
 * A process-wide singleton that holds one TraceSession per string key and turns a finished
 * session's timed entries into one batch report. startSession creates a session, stores it
 * (replacing any earlier one under that key) and starts its path clock. When a Path flushes, it
 * calls uploadSession and then removeSession. Every access to the map is guarded by the registry's
 * monitor.
 */
package net.calnevio.store.runtime.helper.loadingTrack;

import android.util.ArrayMap;

import com.transsin.datatracer.DataTracerBean;

import app.json2.JsonParser;
import app.tracking.EventReporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadingTraceRegistry {
    private static volatile LoadingTraceRegistry instance;
    private final ArrayMap<String, TraceSession> sessions = new ArrayMap<>(1);
    private final JsonParser serializer = new JsonParser();

    private LoadingTraceRegistry() {
        // 私有构造函数，防止外部实例化
    }

    /**
     * Double-checked locking; the volatile field ensures a thread that skips the lock still sees a
     * fully built instance.
     */
    public static LoadingTraceRegistry getInstance() {
        if (instance == null) {
            synchronized (LoadingTraceRegistry.class) {
                if (instance == null) {
                    instance = new LoadingTraceRegistry();
                }
            }
        }
        return instance;
    }


    public void startSession(String key, long startTime) {
        final TraceSession session = TraceSession.create(key);
        synchronized (this) {
            sessions.put(key, session);
        }
        // The path starts outside the lock, so a getSession in between returns a path that is not
        // yet active and ignores marks.
        session.getPath().start(startTime);
    }

    public void removeSession(String key) {
        synchronized (this) {
            sessions.remove(key);
        }
    }

    public TraceSession getSession(String key) {
        synchronized (this) {
            return sessions.get(key);
        }
    }

    /**
     * Session attributes are serialized once as the shared part. Each entry becomes one span, in
     * insertion order, named by its key, with its duration as a string and its extra map as JSON,
     * or an empty string when there is none.
     */
    void uploadSession(LinkedHashMap<String, TimedEntry> seq, TraceSession session) {
        final Map<String, Object> parmas = session.getAttributes();
        final String common = serializer.toJson(parmas);
        final List<DataTracerBean> spans = new ArrayList<>();
        for (String key : seq.keySet()) {
            if (key == null) {
                continue;
            }
            final TimedEntry entry = seq.get(key);
            if (entry == null) {
                continue;
            }
            final Map<String, Object> extra = entry.getExtra();
            final String extraStr;
            if (extra != null) {
                extraStr = serializer.toJson(extra);
            } else {
                extraStr = "";
            }

            DataTracerBean data = new DataTracerBean("", key, String.valueOf(entry.getDurationMs()), "", "", "", extraStr);
            spans.add(data);
        }
        EventReporter.Companion.reportEventList(spans, common, "aha_h5game_load_analyze");
    }
}
