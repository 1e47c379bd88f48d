// Stand-in for androidx.media:media's androidx.media.app.NotificationCompat (its artifact is not
// reachable from this build): only MediaStyle, which puts the platform media style on the notification.
package androidx.media.app;

import android.app.Notification;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

public class NotificationCompat {

    public static class MediaStyle extends androidx.core.app.NotificationCompat.Style {

        @Override
        public void apply(NotificationBuilderWithBuilderAccessor builder) {
            builder.getBuilder().setStyle(new Notification.MediaStyle());
        }
    }
}
