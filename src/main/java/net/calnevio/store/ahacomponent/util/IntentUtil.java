package net.calnevio.store.ahacomponent.util;

import android.content.Intent;
import android.text.TextUtils;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;

/**
 * Reads where a screen was opened from: the calling-source event ("extra.calling.source") the
 * opener put into the intent.
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    /** True when the calling source has the "Widget" page element (a tap on a home-screen widget). */
    public static boolean isFromWidget(Intent intent) {
        Event event = intent == null ? null : intent.getParcelableExtra("extra.calling.source");
        if (event == null) {
            return false;
        }
        for (int i = 0; i < event.getElementCount(); i++) {
            Element element = event.getElement(i);
            if (element != null && TextUtils.equals(element.name, "Widget")) {
                return true;
            }
        }
        return false;
    }
}
