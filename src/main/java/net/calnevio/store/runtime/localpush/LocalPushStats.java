/*
 * Reports local push milestones through the shared event client: checks, condition matches and
 * misses, pushes, and request start and success. Every report first consults a legacy config
 * toggle and does nothing unless collection is enabled. Each event carries the same event flags
 * and fills an action, an optional result, a header element name and value, and in some cases a
 * duration or a sub-element.
 */
package net.calnevio.store.runtime.localpush;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import app.event.EventBuilder;
import net.calnevio.store.ahacomponent.config.LegacyConfig;
import net.calnevio.store.runtime.bean.LocalPushResult;
import net.calnevio.store.bean.NotificationBaseContent;
import net.calnevio.store.statistics.EventClientProvider;

/**
 * 统计数据
 */
public class LocalPushStats {

    /**
     * Inverts the config toggle, so reporting happens only when the toggle key reads true.
     */
    private static boolean isCollectionDisabled() {
        return !LegacyConfig.getBoolean(KEY_LOCAL_PUSH_STATS_COLLECTION_TOGGLE);
    }

    public static void reportCheck(String condition) {
        if (isCollectionDisabled()) {
            return;
        }

        EventClientProvider.getClient().newEvent()
                .setEventFlags(2097152L)
                .setAction("Check")
                .getHeaderElement().setName("CheckCondition").setValue(condition).buildEvent();
    }

    /**
     * The duration is wall-clock time since consumed, so consumed must be a
     * System.currentTimeMillis() start stamp; a start at 1000 with now at 1450 records 450 ms.
     * Non-null content marks success and records its notifyId as the header value, while null
     * marks failure.
     */
    public static void reportConditionMatch(NotificationBaseContent content, String conditionName, long consumed) {
        if (isCollectionDisabled()) {
            return;
        }

        final EventBuilder builder = EventClientProvider.getClient().newEvent()
                .setEventFlags(2097152L)
                .setAction("ConditionMatch").getHeaderElement().setName(conditionName).getBuilder()
                .setDuration(System.currentTimeMillis() - consumed);

        if (content != null) {
            builder.setActionResult("Success").getHeaderElement().setValue(String.valueOf(content.notifyId));
        } else {
            builder.setActionResult("Fail");
        }
        builder.buildEvent();
    }

    /**
     * Records the miss reason as the action result and the message id as the header value; reason
     * must be non-null.
     */
    public static void reportConditionNotMatch(LocalPushResult reason) {
        if (isCollectionDisabled()) {
            return;
        }

        EventClientProvider.getClient().newEvent()
                .setEventFlags(2097152L)
                .setAction("ConditionNotMatch").setActionResult(reason.reason)
                .getHeaderElement().setName("Notification").setValue(String.valueOf(reason.notifyMsgId))
                .buildEvent();
    }

    /**
     * params must be non-null. notifyId is attached only when non-empty, while uri is always
     * written as the Url sub-element, even when it is absent from the map.
     */
    public static void reportPush(boolean success, Map<String, String> params) {
        if (isCollectionDisabled()) {
            return;
        }

        final EventBuilder.ElementBuilder builder = EventClientProvider.getClient().newEvent()
                .setEventFlags(2097152L)
                .setAction("Push").setActionResult(success ? "Success" : "Fail").getHeaderElement().setName("AHALocalPush");

        final String notifyId = params.get("notifyId");
        if (!TextUtils.isEmpty(notifyId)) {
            builder.setValue(notifyId);
        }

        final String uri = params.get("uri");

        builder.getBuilder().getSubElement().setName("Url").setValue(uri).getBuilder().buildEvent();
    }

    public static void reportRequestStart() {
        if (isCollectionDisabled()) {
            return;
        }

        EventClientProvider.getClient().newEvent()
                .setEventFlags(2097152L)
                .setAction("Request").setActionResult("Start").getHeaderElement().setName("Url").setValue("AHALocalPush")
                .buildEvent();
    }

    /**
     * time must come from SystemClock.elapsedRealtime(), unlike reportConditionMatch, which
     * measures from the wall clock.
     */
    public static void reportRequestSuccess(long time) {
        if (isCollectionDisabled()) {
            return;
        }

        EventClientProvider.getClient().newEvent()
                .setEventFlags(2097152L)
                .setAction("Request").setActionResult("Success").setDuration(SystemClock.elapsedRealtime() - time)
                .getHeaderElement().setName("Url").setValue("AHALocalPush")
                .buildEvent();
    }

    private static final String KEY_LOCAL_PUSH_STATS_COLLECTION_TOGGLE = "key.local.push.collection.toggle";

}
