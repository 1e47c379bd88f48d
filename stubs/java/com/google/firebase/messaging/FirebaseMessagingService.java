/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, extended by
 * net/calnevio/store/service/MyFirebaseMessagingService. There is no push server here: the service
 * can be declared and started, but no message or token ever arrives.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
