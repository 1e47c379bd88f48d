/*
 * Hands incoming push payloads to PushMessageReceiver and holds a helper that reads push
 * parameters from a routed intent. RouteBroadcastReceiver calls the helper after navigation, and
 * only when the intent carries the push flag.
 */
package net.calnevio.store.service;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pushnotify.PushMessageReceiver;

import java.util.Map;

import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;
import net.calnevio.store.util.NumberParser;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload map is forwarded, and a new receiver handles each message.
        Map<String, String> map = message.getData();//push消息字段数据
        new PushMessageReceiver().onMapResult(map);
    }
    @Override
    public void onNewToken(String value) {
    }


    public static class PushIntentHandler {

        public static void handlePushIntent(Intent intent) {
            // Without a TransParams parcel under "key.data" the helper returns at once; otherwise
            // groupName is parsed as a long, with 0L as the fallback.
            final NtfRemoteBaseHandler.TransParams params = intent.getParcelableExtra("key.data");
            if (params == null) {
                return;
            }
            NumberParser.parseLong(params.groupName, 0L);
        }

    }
}
