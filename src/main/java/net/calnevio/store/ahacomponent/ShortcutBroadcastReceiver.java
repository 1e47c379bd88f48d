package net.calnevio.store.ahacomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import net.calnevio.store.ahacomponent.util.ShortcutRequest;
import net.calnevio.store.ahacomponent.view.ShortcutCreatorActivity;
import net.calnevio.store.eventcore.EventDsl;

/**
 * Told by the launcher when a pinned shortcut was added: counts it against the daily quota and
 * sends the shortcut's "Create" event with status Success.
 */
public class ShortcutBroadcastReceiver extends BroadcastReceiver {

    private static final Map<String, EventDsl> pendingEvents = new HashMap<>();

    /**
     * Keeps the event to send once the shortcut of request is added.
     */
    public static void bindEvent(ShortcutRequest request, EventDsl event) {
        synchronized (pendingEvents) {
            pendingEvents.put(request.id, event);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ShortcutRequest request = intent.getParcelableExtra("key.data");
        if (request == null) {
            return;
        }
        ShortcutCreatorActivity.recordShortcutCreation();
        EventDsl event;
        synchronized (pendingEvents) {
            event = pendingEvents.remove(request.id);
        }
        if (event != null) {
            event.status("Success").report();
        }
    }
}
