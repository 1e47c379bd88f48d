/*
 * Turns a broadcast carrying a URI into in-app navigation and attaches a statistics event that
 * describes where the jump came from. If the intent came from a push, push-specific handling runs
 * after navigation.
 */
package net.calnevio.store.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.calnevio.store.ahacomponent.RouteNavigator;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;

public class RouteBroadcastReceiver extends BroadcastReceiver {

    private void handleRoute(Context context, Intent intent) {
        Uri uri = intent.getData();
        // An intent with no data URI is ignored entirely: no event is built and nothing is
        // navigated.
        if (uri == null) {
            return;
        }
        Event src = intent.getParcelableExtra("extra.calling.source");
        Event event;
        // A source event supplied by the caller is reused. Otherwise a "Click" event is built
        // whose page name is resolved from the URI and whose root element holds the full URI
        // string.
        if (src != null) {
            event = EventClientProvider.getClient().wrapEvent(src)
                    .buildEvent();
        } else {
            event = EventClientProvider.getClient().getEventBuilder()
                    .getPageElement().setName(RouteNavigator.resolvePage(uri)).getPageElement()
                    .getRootElement().setValue(uri.toString()).getPageElement()
                    .getBuilder().setTrigger(true).setActionName("Click").setDuration(0L)
                    .build();
        }
        Bundle bundle = intent.getBundleExtra("extra_forward_bundle");
        RouteNavigator.navigate(context, uri, bundle, event, 0);

        // The push flag defaults to false, so only intents that set it explicitly reach
        // PushIntentHandler.
        boolean fromPush = intent.getBooleanExtra("key_from_push", false);
        if (fromPush) {
            MyFirebaseMessagingService.PushIntentHandler.handlePushIntent(intent);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleRoute(context, intent);
    }
}
