/*
 * Feeds MyFirebaseMessagingService a data-only RemoteMessage built from a Bundle, then reads back
 * what the shadowed NotificationManager holds. Both tests go through receive, which differs only
 * in whether the uri key is present, so the pair isolates the link as the field that decides
 * whether anything is posted. Each test runs in a fresh Robolectric application, so the
 * notification list starts empty.
 */
package net.calnevio.store.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message with a link is posted as a notification; one without a link is not. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Fills the keys the message carries: style, optional uri, title, content and message id. A
     * null uri leaves the key out entirely rather than storing an empty value. It returns every
     * notification posted so far, not just the newest.
     */
    private static List<Notification> receive(String uri) {
        Bundle data = new Bundle();
        data.putString("stylenew", "normalSystem");
        if (uri != null) data.putString("uri", uri);
        data.putString("notificationtitle", "Ninja Run is back");
        data.putString("notificationcontent", "New levels to play");
        data.putString("messageId", "m1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aPushWithALinkIsShown() {
        List<Notification> shown = receive("aha://main?tab=home");
        assertEquals(1, shown.size());
        // The expected title and text are the exact notificationtitle and notificationcontent
        // values set in receive.
        assertEquals("Ninja Run is back", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New levels to play", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aPushWithoutALinkShowsNothing() {
        assertTrue(receive(null).isEmpty());
    }
}
