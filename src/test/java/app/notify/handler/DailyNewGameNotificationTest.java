package app.notify.handler;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's start posts the daily new games notification with the newest games the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class DailyNewGameNotificationTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theStartPostsTheNewestGames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        // Advances the main looper's clock three seconds, so delayed start-up work posted to it
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The backend answers arrive on other threads, so await keeps idling the main looper until
        // a notification with this id exists.
        BackendRule.await(() -> nm.getNotification(-1308303227) != null);
        Notification shown = nm.getNotification(-1308303227);
        // bigContentView is a RemoteViews; applying it inflates the expanded layout, so the first
        // text view can be read.
        TextView first = shown.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.text1);
        assertEquals("Moto Hill Climb", first.getText().toString());
    }
}
