/*
 * Records the timeline of one game load as named entries, each holding milliseconds since the
 * start time, in insertion order. Marks are ignored until start sets a nonzero time and after the
 * path has finished. A repeated key keeps its first position but takes the new value. The path
 * flushes only once: when both "pf" and "jpc" are recorded, after a configured wait following "pf"
 * alone, or through endTrace and finish. A flush copies the entries, uploads them with the session
 * attributes and removes the session from the registry.
 */
package net.calnevio.store.runtime.helper.loadingTrack;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.calnevio.store.thread.ThreadUtils;

import app.storage.KvStores;

public class Path {
    private final String sessionId;

    /**
     * Also used as the lock for every mark and for the finished check in flush.
     */
    private final LinkedHashMap<String, TimedEntry> events = new LinkedHashMap<>();
    private final TraceSession session;

    /** 记录启动游戏的入口 */
    private String entryTrigger = "unknown";
    /** 记录事件链的上一个事件 */
    private String lastEvent = "unknown";

    Path(String sessionId, TraceSession session) {
        this.sessionId = sessionId;
        this.session = session;
    }


    /**
     * Zero means not started; markOnCreate may move it later.
     */
    private long startTime;
    /**
     * Guards "gie" and "ops" so each is recorded at most once.
     */
    private boolean gieRecorded;
    private boolean opsRecorded;

    /**
     * Key of the currently open error, null when none; errorCount numbers the start/end pairs.
     */
    private String errorKey;
    private String errorReason;
    private int errorCount = 0;

    // 标记页面加载完成标志
    private volatile boolean pageFinished = false;
    // 标记 jpc 事件已记录
    private volatile boolean jsPageCreated = false;

    /**
     * Set once inside flush and never cleared, so a path cannot be restarted.
     */
    private volatile boolean finished = false;


    private boolean isActive() {
        return startTime != 0 && !finished;
    }

    /**
     * The first check is a fast path; the second, under the lock, makes sure only one caller
     * uploads. The upload itself runs outside the lock.
     */
    private void flush() {
        if (finished) {
            return;
        }
        LinkedHashMap<String, TimedEntry> copy;
        synchronized (events) {
            if (finished) {
                return;
            }
            finished = true;
            copy = new LinkedHashMap<>(events);
        }
        LoadingTraceRegistry.getInstance().uploadSession(copy, session);
        LoadingTraceRegistry.getInstance().removeSession(sessionId);
    }

    public Path markDue() {
        if (isActive()) {
            synchronized (events) {
                events.put("due", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "due";
            }
        }
        return this;
    }

    public Path markDus() {
        if (isActive()) {
            synchronized (events) {
                events.put("dus", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "dus";
            }
        }
        return this;
    }

    /**
     * Only closes an open error, e.g. "es_0" becomes "es_0_ee" with count 0; the count then rises
     * to 1, so the next error start is "es_1".
     */
    public Path markErrorEnd() {
        if (isActive()) {
            synchronized (events) {
                if (errorKey == null) {
                    return this;
                }
                Map<String, Object> extra = new HashMap<>();
                extra.put("count", errorCount);
                extra.put("reason", errorReason);
                events.put(errorKey + "_ee", new TimedEntry(System.currentTimeMillis() - startTime, extra));
                lastEvent = errorKey + "_ee";
                errorKey = null;
                errorReason = null;
                ++errorCount;
            }
        }
        return this;
    }

    /**
     * Two starts with no end in between both use the same count, so the second overwrites the
     * "es_N" entry and its reason.
     */
    public Path markErrorStart(String reason) {
        if (isActive()) {
            synchronized (events) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("count", errorCount);
                extra.put("reason", reason);
                errorKey = "es_" + errorCount;
                errorReason = reason;
                events.put(errorKey, new TimedEntry(System.currentTimeMillis() - startTime, extra));
                lastEvent = errorKey;
            }
        }
        return this;
    }

    /**
     * flush runs even when endTrace skipped, so a path that was never started is still uploaded
     * and removed.
     */
    public void finish() {
        endTrace();
        flush();
    }

    /**
     * Uses a caller-supplied absolute time instead of the current clock.
     */
    public Path markEvent(String event, long time) {
        if (isActive()) {
            synchronized (events) {
                events.put(event, new TimedEntry(time - startTime));
                lastEvent = event;
            }
        }
        return this;
    }

    public Path markJsPageCommit() {
        if (isActive()) {
            synchronized (events) {
                events.put("jpc", new TimedEntry(System.currentTimeMillis() - startTime));
                jsPageCreated = true;
                lastEvent = "jpc";
            }
            // Whichever of "jpc" and "pf" arrives second triggers the flush; if both race, flush's
            // own check lets only one upload.
            if (pageFinished) {
                flush();
            }
        }
        return this;
    }

    public Path markLastUserStop() {
        if (isActive()) {
            synchronized (events) {
                events.put("lus", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "lus";
            }
        }
        return this;
    }

    /**
     * Allowed even when inactive; the value is only read by endTrace.
     */
    public Path setEntryTrigger(String trigger) {
        entryTrigger = trigger;
        return this;
    }

    public Path setEntryTriggerIfUnset(String trigger) {
        // "unknown" is the initial value, so this only sets the trigger the first time.
        if (TextUtils.equals(entryTrigger, "unknown")) {
            setEntryTrigger(trigger);
        }
        return this;
    }

    public Path markMsude() {
        if (isActive()) {
            synchronized (events) {
                events.put("msude", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "msude";
            }
        }
        return this;
    }

    public Path markMsuds() {
        if (isActive()) {
            synchronized (events) {
                events.put("msuds", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "msuds";
            }
        }
        return this;
    }

    public Path markNoPageFinish() {
        if (isActive()) {
            synchronized (events) {
                // Recorded at most once, keeping the first time.
                if (events.containsKey("npf")) {
                    return this;
                }
                events.put("npf", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "npf";
            }
        }
        return this;
    }

    public Path markGameInitEnd() {
        if (isActive()) {
            synchronized (events) {
                if (gieRecorded) {
                    return this;
                }
                events.put("gie", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "gie";
                gieRecorded = true;
            }
        }
        return this;
    }

    public Path markGameInitStart() {
        if (isActive()) {
            synchronized (events) {
                events.put("gis", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "gis";
            }
        }
        return this;
    }

    public Path markWebViewEnd() {
        if (isActive()) {
            synchronized (events) {
                events.put("wve", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "wve";
            }
        }
        return this;
    }

    public Path markWebViewStart() {
        if (isActive()) {
            synchronized (events) {
                events.put("wvs", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "wvs";
            }
        }
        return this;
    }

    public Path markOnCreate() {
        if (isActive()) {
            synchronized (events) {
                long dur = System.currentTimeMillis() - startTime;
                // Caps the startup gap at 2000 ms by moving the start forward, e.g. start at T and
                // onCreate at T+5000 give "onc" 2000 and a new start of T+3000, so a later mark at
                // T+6000 reads 3000.
                if (dur > 2000) {
                    dur = 2000;
                    startTime = System.currentTimeMillis() - dur;
                }
                events.put("onc", new TimedEntry(dur));
                lastEvent = "onc";
            }
        }
        return this;
    }

    public Path markOnPageStart() {
        if (isActive()) {
            // Checked outside the lock, so a second call returns before locking.
            if (opsRecorded) {
                return this;
            }
            synchronized (events) {
                events.put("ops", new TimedEntry(System.currentTimeMillis() - startTime));
                lastEvent = "ops";
                opsRecorded = true;
            }
        }
        return this;
    }

    public Path markPageFinished() {
        if (isActive()) {
            synchronized (events) {
                // Recorded at most once, so repeated page-finish calls neither move the time nor
                // schedule another flush.
                if (events.containsKey("pf")) {
                    return this;
                }
                events.put("pf", new TimedEntry(System.currentTimeMillis() - startTime));
                pageFinished = true;
                lastEvent = "pf";
            }
            if (jsPageCreated) {
                flush();
            } else {
                // Waits the delay stored under "h5ChainWaitJSPTime", 60000 ms by default, then
                // flushes even without "jpc"; if a flush already happened, this one does nothing.
                final long delay = KvStores.defaultStore().decodeLong("h5ChainWaitJSPTime", 60_000L);
                ThreadUtils.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flush();
                    }
                }, delay);
            }
        }
        return this;
    }

    public Path start(long startTime) {
        // Unlike the other entries, "start" holds the absolute start time rather than a duration;
        // a start of 0 leaves the path inactive.
        if (finished) {
            return this;
        }
        synchronized (events) {
            this.startTime = startTime;
            events.put("start", new TimedEntry(startTime));
            lastEvent = "start";
        }
        return this;
    }

    public Path endTrace() {
        if (isActive()) {
            synchronized (events) {
                Map<String, Object> extra = new HashMap<>();
                // lastEvent is not set to "et", so "elevent" names the event recorded just before
                // the end.
                extra.put("etr", entryTrigger);
                extra.put("elevent", lastEvent);
                events.put("et", new TimedEntry(System.currentTimeMillis() - startTime, extra));
            }
            flush();
        }
        return this;
    }

}
