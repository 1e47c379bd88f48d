/*
 * Maps a game event message to the components it should notify. Only the "play" action produces
 * one: a broadcast PendingIntent sent straight to the played-games widget receiver.
 */
package net.calnevio.store.helpers;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import net.calnevio.store.runtime.bean2.ComponentInfo;
import net.calnevio.store.runtime.bean2.NotifyMsgArgument;

/**
 * The app's filter for game event messages: a "play" message goes to the played-games widget,
 * which refreshes on its package update action.
 */
public class ComponentFilter implements filter.ComponentFilter {

    @Override
    public List<ComponentInfo> filter(NotifyMsgArgument argument) {
        List<ComponentInfo> components = new ArrayList<>();
        // Any other action returns the empty list, never null.
        if ("play".equals(argument.action)) {
            String packageName = AppContext.getPackageName();
            Intent intent = new Intent(packageName + ".action.APPWIDGET_UPDATE")
                    .setComponent(new ComponentName(packageName, "net.calnevio.store.receiver.PlayedGameAppWidgetProvider"));
            // Request code 0 and the same intent give one shared PendingIntent;
            // FLAG_UPDATE_CURRENT keeps it and replaces its extras, and FLAG_IMMUTABLE stops
            // whoever sends it from changing it.
            components.add(new ComponentInfo(PendingIntent.getBroadcast(AppContext.getApplication(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
        }
        return components;
    }
}
