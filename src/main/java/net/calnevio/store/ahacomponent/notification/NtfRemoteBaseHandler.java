/*
 * Base handler for notifications built from a push's string map. Subclasses turn the map into
 * parameters, and this class fills in the shared parts: title, text, sound, vibration, priority, a
 * 48dp image slot, removal of three old channels, and a tap intent. The tap intent opens
 * NtfTransparentActivity with a statistics click event, a push flag, a TransParams parcel and the
 * message URI. The later methods read params, so buildConfig must run first, and
 * createContentIntent also needs params to be a NotificationParams. Static helpers round bitmap
 * corners and map push keys onto a NotificationParams builder.
 */
package net.calnevio.store.ahacomponent.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Size;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.StringUtil;
import app.notification.BaseNotificationParams;
import app.notification.NotificationParams;

public abstract class NtfRemoteBaseHandler extends NtfBaseHandler {

    /** The push's key/value data. */
    protected final Map<String, String> data;
    /** What buildConfig made of the data; set before the notification is built. */
    protected BaseNotificationParams params;

    public NtfRemoteBaseHandler(Context context, Map<String, String> data) {
        super(context, null);
        this.data = data;
    }

    /**
     * The bundle is ignored; the map given to the constructor is the only input.
     */
    @Override
    protected BaseNotificationParams buildConfig(Bundle bundle) {
        params = buildConfig(data);
        return params;
    }

    protected abstract BaseNotificationParams buildConfig(Map<String, String> data);

    public static PendingIntent buildContentIntent(NotificationParams messageParams) {
        final Intent intent = new Intent(AppContext.getApplication(), NtfTransparentActivity.class);
        intent.setPackage(AppContext.getPackageName());

        // Example: abTest "A", style "big", group "g1" gives "A_big_g1_Click". An empty abTest
        // gives "big_g1_Click".
        final String statisticsPrefix = buildStatisticsKey(
                messageParams.style,
                messageParams.abTest,
                messageParams.statisticsGroup,
                "Click");
        intent.putExtra("extra.calling.source", EventClientProvider.getClient()
                .newEvent().getModuleElement()
                .setName(messageParams.subText).setTitle(messageParams.subText)

                .getPageElement()
                .setName(getSourceName(messageParams)).setTitle(getSourceName(messageParams)).setId(String.valueOf(messageParams.notifyId))

                .getBuilder().getHeaderElement()
                .setName(messageParams.ticker == null ? "Push" : messageParams.ticker).setCount(messageParams.badgeNumber == null ? null : messageParams.badgeNumber).setId(messageParams.pushId)
                .putExtra("Performance", statisticsPrefix)
                .getBuilder().setAction("Click").build());

        intent.putExtra("key_from_push", true);
        // Fills sourceKey with the style, contentKey with the URI string and sourceName with the
        // A/B test value.
        intent.putExtra("key.data", new TransParams(
                messageParams.style, messageParams.getUriString(),
                messageParams.abTest, messageParams.messageId,
                messageParams.statisticsGroup, messageParams.notifyId));
        intent.setData(messageParams.uri);
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. With notifyId as the request code, FLAG_UPDATE_CURRENT makes a later intent
        // for the same id replace the earlier extras.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(AppContext.getApplication(), messageParams.notifyId, intent, flag);
    }

    /**
     * Uses summaryText when present. Otherwise it builds style_group, or Local_notifyId when style
     * is empty, and appends "_" plus utm_source when the URI has that parameter. Example: style
     * "big", group "g1", utm_source "x" gives "big_g1_x". An exception from reading the query,
     * such as on an opaque URI, leaves the suffix off.
     */
    private static String getSourceName(NotificationParams messgeParams) {
        String sourceName;
        if (messgeParams.summaryText == null) {
            String suffix = "";
            if (messgeParams.uri != null) {
                String utmSource = "";
                try {
                    utmSource = messgeParams.uri.getQueryParameter("utm_source");
                } catch (Exception e) {
                }
                if (utmSource != null) {
                    suffix = "_" + utmSource;
                }
            }

            if (TextUtils.isEmpty(messgeParams.style)) {
                sourceName = "Local_" + messgeParams.notifyId + suffix;
            } else {
                sourceName = messgeParams.style + "_" + messgeParams.statisticsGroup + suffix;
            }
        } else {
            sourceName = messgeParams.summaryText;
        }
        return sourceName;
    }

    private static String buildStatisticsKey(String style, String abTest, String statisticsGroup, String type) {
        String styleText = StringUtil.orEmpty(style);
        String[] array = {StringUtil.orEmpty(abTest), styleText, statisticsGroup, type};
        return joinNonEmpty(array);
    }

    /**
     * A null or empty array returns null. Otherwise every non-empty element is followed by "_",
     * and the final delete strips the trailing separator.
     */
    public static String joinNonEmpty(String[] elements) {

        if (elements == null || elements.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (String element : elements) {
            if (!TextUtils.isEmpty(element)) {
                builder.append(element);
                builder.append("_");
            }
        }
        int length = builder.length();
        builder.delete(length - 1, length);

        return builder.toString();
    }

    /**
     * Paints an opaque rounded rectangle, then draws the source with SRC_IN, so only pixels inside
     * the rounded shape keep the image. Any exception returns the input unchanged; for example, a
     * null bitmap comes back as null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int cornerRadius) {
        try {
            Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundedBitmap);
            Paint paint = new Paint();
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF000000);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
            return roundedBitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Maps the push's raw keys onto the builder; a missing key passes null. The builder is
     * returned unbuilt so callers can set more fields.
     */
    public static NotificationParams.Builder parseMessage(Map<String, String> data) {
        String style = data.get("stylenew");
        String uriStr = data.get("uri");
        String abtest = data.get("ABTest");
        String title = data.get("notificationtitle");
        String content = data.get("notificationcontent");
        String image = data.get("notificationImage");
        String messageId = data.get("messageId");
        String btnText = data.get("btnText");
        String bigPicture = data.get("notificationBigImage");
        String group = data.get("group");
        NotificationParams.Builder builder = new NotificationParams.Builder(style).withTitle(title).withContent(content)
                .withImage(image).withUriString(uriStr).setMessageId(messageId)
                .setAbTest(abtest).withBtnText(btnText).withBigPicture(bigPicture)
                .withGroup(group);

        return builder;
    }

    public static class TransParams implements Parcelable {
        public final String sourceKey;
        public final String contentKey;
        public final String sourceName;
        public final int notifyId;
        public final String messageId;
        public final String groupName;

        public TransParams(String sourceKey, String contentKey, String sourceName, String messageId, String groupName, Integer notifyId) {
            this.sourceKey = sourceKey;
            this.contentKey = contentKey;
            this.sourceName = sourceName;
            // Unboxing means a null notifyId throws NullPointerException here.
            this.notifyId = notifyId.intValue();
            this.messageId = messageId;
            this.groupName = groupName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes five strings and then the int; the Parcel constructor must read them back in
            // exactly this order.
            dest.writeString(sourceKey);
            dest.writeString(contentKey);
            dest.writeString(sourceName);
            dest.writeString(messageId);
            dest.writeString(groupName);
            dest.writeInt(notifyId);
        }

        public static final Creator<TransParams> CREATOR = new Creator<TransParams>() {
            @Override
            public TransParams createFromParcel(Parcel in) {
                return new TransParams(in);
            }

            @Override
            public TransParams[] newArray(int size) {
                return new TransParams[size];
            }
        };

        protected TransParams(Parcel in) {
            sourceKey = in.readString();
            contentKey = in.readString();
            sourceName = in.readString();
            messageId = in.readString();
            groupName = in.readString();
            notifyId = in.readInt();
        }
    }

    @Override
    public void configureNotification(NotificationCompat.Builder builder, NtfImageList images) {
        // Uses the system default notification sound. Priority falls back to PRIORITY_HIGH when
        // params leave it null.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setContentTitle(params.title).setContentText(params.content)
                .setOngoing(false).setAutoCancel(true)
                .setSound(sound).setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        if (params.priority != null) {
            builder.setPriority(params.priority);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
    }

    @Override
    public void onChannelCreated(NotificationChannel channel) {
    }

    @Override
    public PendingIntent createContentIntent() {
        return buildContentIntent((NotificationParams) params);
    }

    @Override
    public NtfImageList getImageList() {
        NtfImageList images = new NtfImageList();
        // 48dp converted to pixels for the current display, used as both width and height for a
        // square target.
        int dpToPx = DisplayUtil.dpToPx(48.0F);

        images.add("image", params.image, new Size(dpToPx, dpToPx));
        return images;
    }

    @Override
    public void cleanupChannels(NotificationManager manager) {
        // Notification channels exist only from Android O, so earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Deletes the channels with ids downloadAndInstall, message and interactive when present;
        // a missing one is skipped.
        NotificationChannel go_don_and_install_channel = manager.getNotificationChannel("downloadAndInstall");
        if (go_don_and_install_channel != null) {
            manager.deleteNotificationChannel(go_don_and_install_channel.getId());
        }
        NotificationChannel message_channel = manager.getNotificationChannel("message");
        if (message_channel != null) {
            manager.deleteNotificationChannel(message_channel.getId());
        }

        NotificationChannel interactive_channel = manager.getNotificationChannel("interactive");
        if (interactive_channel != null) {
            manager.deleteNotificationChannel(interactive_channel.getId());
        }

    }

    @Override
    public RemoteViews createRemoteViews(int layoutId, Bitmap res) {
        // Rounds the corners with a 6dp radius first. The base buildRemoteViews returns null, so
        // without an override no RemoteViews are produced.
        Bitmap roundedBitmap = roundCorners(res, DisplayUtil.dpToPx(6.0F));
        return buildRemoteViews(layoutId, roundedBitmap);
    }

    public RemoteViews buildRemoteViews(int layoutId, Bitmap res) {
        return null;
    }

}
