package net.calnevio.store.ahacomponent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import app.context.AppContext;
import app.route.RouteRequest;

/**
 * Opens what an intent from outside the app points at: its data URI through the route table, with
 * the intent's extras and calling source; an intent with no URI, or one no screen takes, opens the
 * main screen.
 */
public final class DeepLinkRouter {
    private DeepLinkRouter() {
    }

    private static ComponentName widgetClickReceiver(Context context, Intent transit) {
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(transit, 0)) {
            ActivityInfo receiver = info.activityInfo;
            if (receiver.packageName.equals(context.getPackageName())
                    && receiver.name.endsWith(".PlayedGameWidgetClickReceiver")) {
                return new ComponentName(receiver.packageName, receiver.name);
            }
        }
        return null;
    }

    public static void route(Intent intent) {
        Context context = AppContext.getApplication();
        // a widget's click comes as the broadcast it carries (PlayedGameWidgetClickReceiver), sent on from here
        Intent transit = intent == null ? null : intent.getParcelableExtra("transit_event");
        if (transit != null) {
            ComponentName target = widgetClickReceiver(context, transit);
            if (target != null) {
                context.sendBroadcast(new Intent(transit).setComponent(target));
            }
            return;
        }
        Uri uri = intent == null ? null : intent.getData();
        boolean opened = false;
        if (uri != null) {
            Parcelable source = intent.getParcelableExtra("extra.calling.source");
            opened = new RouteRequest.Builder(context)
                    .setCallingSource(source)
                    .putExtras(intent.getExtras())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigateToUri(uri);
        }
        if (!opened) {
            context.startActivity(new Intent(context, RouteNavigator.getInstance().activityRef)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
