/*
 * Buffers tracking events in one FIFO queue per integer event type and later sends them through
 * AthenaReporter. add keeps only allowed event names whose Bundle carries an allowed item_type,
 * then enqueue stores each as a TrackEvent under its type. flush detaches the whole map and, only
 * when canRepay is true, drains every queue into sendEvent. The map lock guards the map and the
 * instance lock guards queue contents, taken in that order by enqueue. getInstance lazily creates
 * one shared instance.
 */
package app.tracking2;

import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.context.AppContext;

import net.calnevio.store.statistics.AthenaReporter;

public class EventBuffer {
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed buffer.
     */
    private static volatile EventBuffer instance;
    // 每个eventType维护一个队列
    private final Map<Integer, ArrayDeque<TrackEvent>> queuesByType = new HashMap<>();
    private final Set<String> allowedEventNames = new HashSet<>();
    private final Set<String> allowedItemTypes = new HashSet<>();
    private final GdprConfig gdprConfig;

    private EventBuffer() {
        allowedEventNames.add("aha_common_click");
        allowedEventNames.add("aha_common_exposure");

        allowedItemTypes.add("AD");
        allowedItemTypes.add("Page");
        allowedItemTypes.add("Gdpr");
        // Read once at construction; canRepay and isRepayEnabled both call through this reference.
        gdprConfig = (GdprConfig) AppContext.requireParams().getExtra("key_GDPR_can_repay");
    }

    // 获取指定eventType的队列
    private ArrayDeque<TrackEvent> getQueue(int eventType) {
        ArrayDeque<TrackEvent> queue;

        synchronized (queuesByType) {
            // A type seen for the first time gets a new empty queue, so callers never receive
            // null.
            queue = queuesByType.get(eventType);

            if (queue == null) {
                queue = new ArrayDeque<>();
            }
            queuesByType.put(eventType, queue);
        }

        return queue;
    }

    // 缓存事件到指定eventType的队列
    private void enqueue(int eventType, String eventName, Bundle trackData) {
        TrackEvent entity = new TrackEvent(eventName, trackData);
        synchronized (queuesByType) {
            ArrayDeque<TrackEvent> queue = getQueue(eventType);
            synchronized (this) {
                queue.offer(entity);
            }
        }
    }

    public static EventBuffer getInstance() {
        EventBuffer result = instance;
        if (result == null) {
            synchronized (EventBuffer.class) {
                result = instance;
                if (result == null) {
                    instance = result = new EventBuffer();
                }
            }
        }
        return result;
    }

    private void flushQueue(ArrayDeque<TrackEvent> queue, int eventType) {
        // poll removes while reading, so events go out in the order offered and the queue ends
        // empty.
        for (TrackEvent entity = queue.poll(); entity != null; entity = queue.poll()) {
            sendEvent(entity.eventName, eventType, entity.trackData);
        }
    }

    // 实际打点发送
    private void sendEvent(String eventName, int eventType, Bundle trackData) {
        AthenaReporter.getInstance().createEvent(eventName, eventType).addParams(trackData, null).track();
    }

    public boolean canRepay() {
        return gdprConfig.isDebugAllowed();
    }

    public void add(String eventName, int eventType, Bundle trackData) {
        // Null arguments and events rejected by isValidEvent are dropped without being queued.
        if (eventName == null || trackData == null || !isValidEvent(eventName, trackData)) {
            return;
        }

        enqueue(eventType, eventName, trackData);
    }

    public boolean isRepayEnabled() {
        return gdprConfig.isRepayEnabled();
    }

    public boolean isValidEvent(String eventName, Bundle trackData) {
        if (!allowedEventNames.contains(eventName)) {
            return false;
        }

        // A missing item_type yields null, which the set lacks, so the event is rejected;
        // aha_common_click with item_type Page passes, with Banner it fails.
        String itemType = trackData.getString("item_type");

        if (!allowedItemTypes.contains(itemType)) {
            return false;
        }

        return true;
    }

    public void flush() {
        Map<Integer, ArrayDeque<TrackEvent>> copyQueue;
        synchronized (queuesByType) {
            // Snapshot and clear under the map lock so events added during sending land in fresh
            // queues.
            copyQueue = new HashMap<>(queuesByType);
            queuesByType.clear();
        }

        // 判断GDRP 的开关是否打开的
        if (!canRepay()) {
            return;
        }
        for (Map.Entry<Integer, ArrayDeque<TrackEvent>> entry : copyQueue.entrySet()) {
            if (entry == null) continue;

            Integer eventType = entry.getKey();
            if (eventType == null) continue;

            ArrayDeque<TrackEvent> queue = entry.getValue();
            if (queue == null) continue;

            ArrayDeque<TrackEvent> cachedQueue;
            synchronized (this) {
                // Copied under the same instance lock enqueue holds while offering, so no offer
                // interleaves with the copy.
                cachedQueue = new ArrayDeque<>(queue);
                queue.clear();
            }
            flushQueue(cachedQueue, eventType);

        }

    }
}
