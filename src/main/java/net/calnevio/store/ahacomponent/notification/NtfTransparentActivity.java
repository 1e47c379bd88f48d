package net.calnevio.store.ahacomponent.notification;

import android.app.Activity;
import android.os.Bundle;

import net.calnevio.store.service.RouteBroadcastReceiver;

/**
 * What a tap on a push notification opens: an invisible screen that hands its intent (the target
 * uri, the calling-source event, key_from_push and the push's TransParams) to the route handling
 * and closes.
 */
public class NtfTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RouteBroadcastReceiver().onReceive(this, getIntent());
        finish();
    }
}
