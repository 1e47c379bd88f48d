package net.calnevio.store.runtime.bean2;

import android.app.PendingIntent;

/**
 * A component that wants game event messages, reached through its pending intent.
 */
public class ComponentInfo {
    public final PendingIntent pendingIntent;

    public ComponentInfo(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
