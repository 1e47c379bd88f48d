/*
 * Builds a high-importance local notification whose look depends on a style value and the API
 * level. It uses custom RemoteViews layouts in most cases, and the system BigPictureStyle for
 * style local_73 on API 31 and later. buildConfig reads the push map, picks the collapsed and
 * expanded layouts through applyStyleLayout, and fixes the id and channel. getImageList requests
 * bitmaps sized for those layouts, and buildRemoteViews fills whichever layout it is handed with
 * the shared params and one bitmap. configureNotification then adjusts the built notification
 * after the base class has run.
 */
package app.notify.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.notification.BaseNotificationParams;
import app.notification.NotificationParams;
import app.context.AppContext;
import net.calnevio.store.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;
import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;

public class ActiveStyleNotifyHandler extends NtfRemoteBaseHandler {

    /**
     * Taken from the stylenew push entry at construction. getImageList and configureNotification
     * branch on it, while applyStyleLayout branches on builder.style instead.
     */
    private final String styleName;

    public ActiveStyleNotifyHandler(Context context, Map<String, String> pushParams) {
        super(context, pushParams);
        styleName = pushParams.get("stylenew");
    }


    /**
     * 处理圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap, int roundCorners) {
        // Returns a new ARGB_8888 copy of bitmap with its corners cut to the given pixel radius
        // and made transparent; the source bitmap is not drawn into. A null or unusable bitmap
        // throws inside the try and is returned as is, so null in gives null out.
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            paint.setAntiAlias(true);
            // Clears the output to fully transparent, so everything outside the rounded rectangle
            // stays see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, (float) roundCorners, (float) roundCorners, paint);
            // SRC_IN keeps source pixels only where the black rounded rectangle was drawn. The
            // rectangle's alpha acts as the mask, and its colour is discarded.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Reads notifyId from the push map and defaults to 6 when it is missing, empty or not an
     * integer. Parsed values below 100 are raised by 100: "7" gives 107, "250" stays 250, and "-5"
     * gives 95.
     */
    private int parseNotifyId(Map<String, String> pushParams) {
        int notifyId = 6;
        try {
            String notifyIdParam = pushParams.get("notifyId");
            if (!TextUtils.isEmpty(notifyIdParam)) {
                notifyId = Integer.parseInt(notifyIdParam);
                if (notifyId < 100) {
                    notifyId += 100;
                }
            }
        } catch (NumberFormatException e) {
        }
        return notifyId;
    }

    /**
     * Chooses layouts from builder.style and the API level. On API 31 and later, local_61 and
     * local_71 use the normal pair. Below API 31, local_61 keeps only the normal collapsed layout,
     * local_71 uses the style71 collapsed layout alone, and local_73 uses its own pair. A null
     * layout means its setter is not called, so the builder keeps whatever it already held.
     */
    private void applyStyleLayout(NotificationParams.Builder builder) {
        String style = builder.style;
        Integer expandedLayout = R.layout.notification_os_normal_expanded;
        Integer collapsedLayout = R.layout.notification_os_normal;
        if ("local_61".equals(style)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                expandedLayout = null;
            }
        } else if ("local_71".equals(style)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                collapsedLayout = R.layout.notification_os_style71;
                expandedLayout = null;
            }
        } else if ("local_73".equals(style) && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            collapsedLayout = R.layout.notification_os_style73_collapsed;
            expandedLayout = R.layout.notification_os_style73_expanded;
        } else {
            collapsedLayout = null;
            expandedLayout = null;
        }

        if (collapsedLayout != null) {
            builder.setLayoutId(collapsedLayout);
        }
        if (expandedLayout != null) {
            builder.setBigLayoutId(expandedLayout);
        }
    }


    @Override
    public NtfImageList getImageList() {
        // Returns the bitmaps to load with a pixel size, converted from dp by DisplayUtil,
        // requested for each. local_61 and local_71 request one image: under bigPicture on API 31
        // and later, and under image below it.
        NtfImageList imageList = new NtfImageList();
        mContext.getResources();
        // The "image" and "bigPicture" keys are the names configureNotification and the base handler
        // look bitmaps up by. Each branch's sizes must fit the layout chosen for the same style
        // and API level.
        if ("local_61".equals(styleName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                int size = DisplayUtil.dpToPx(32.0F);
                Size imageSize = new Size(size, size);
                imageList.add("bigPicture", params.bigPicture, imageSize);
            } else {
                int size = DisplayUtil.dpToPx(36.0F);
                Size imageSize = new Size(size, size);
                imageList.add("image", params.image, imageSize);
            }
        } else if ("local_71".equals(styleName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                int size = DisplayUtil.dpToPx(36.0F);
                Size imageSize = new Size(size, size);
                imageList.add("bigPicture", params.bigPicture, imageSize);
            } else {
                int size = DisplayUtil.dpToPx(54.0F);
                Size imageSize = new Size(size, size);
                imageList.add("image", params.image, imageSize);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 or later these feed the system BigPictureStyle in configureNotification:
                // the large icon is 55x38 dp and the picture 286x153 dp.
                Size imageSize = new Size(DisplayUtil.dpToPx(55.0F), DisplayUtil.dpToPx(38.0F));
                imageList.add("image", params.image, imageSize);

                imageSize = new Size(DisplayUtil.dpToPx(286.0F), DisplayUtil.dpToPx(153.0F));
                imageList.add("bigPicture", params.bigPicture, imageSize);
            } else {
                int size = DisplayUtil.dpToPx(32.0F);
                Size imageSize = new Size(size, size);
                imageList.add("image", params.image, imageSize);

                imageSize = new Size(DisplayUtil.dpToPx(320.0F), DisplayUtil.dpToPx(144.0F));
                imageList.add("bigPicture", params.bigPicture, imageSize);
            }
        }
        return imageList;
    }

    @Override
    public void configureNotification(NotificationCompat.Builder builder, NtfImageList imageList) {
        // Runs the base configuration first, so the large icon and style set below overwrite any
        // set there.
        super.configureNotification(builder, imageList);

        if ("local_73".equals(styleName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Bitmap imageBitmap = imageList.getBitmapByLocation("image");
            Bitmap bigPictureBitmap = imageList.getBitmapByLocation("bigPicture");
            // Passing null to bigLargeIcon hides the large icon while the notification is
            // expanded, so it appears only in the collapsed view.
            builder.setLargeIcon(imageBitmap).setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPictureBitmap).bigLargeIcon((Bitmap) null));
        }
    }

    @Override
    protected BaseNotificationParams buildConfig(Map<String, String> pushParams) {
        NotificationParams.Builder notificationBuilder = parseMessage(pushParams);

        int notifyId = parseNotifyId(pushParams);
        applyStyleLayout(notificationBuilder);
        notificationBuilder.setNotifyId(notifyId)
                .setChannelId("local_push")
                .setChannelName("local_push")
                .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH);

        // When the packageName entry is present, it is stored as the notification category; when
        // it is absent, the builder's category is left as it was.
        String subClass = pushParams.get("packageName");
        if (subClass != null) {
            notificationBuilder.setCategory(subClass);
        }
        return notificationBuilder.build();
    }

    @Override
    public RemoteViews buildRemoteViews(int layoutId, Bitmap bitmap) {
        // Fills the layout chosen by applyStyleLayout with params and the single bitmap passed in.
        // A layout id matching no branch comes back as that layout with nothing set.
        RemoteViews views = new RemoteViews("net.calnevio.store", layoutId);

        if (layoutId == R.layout.notification_os_normal
                || layoutId == R.layout.notification_os_normal_expanded) {
            // Below API 31, these layouts draw their own header with the app icon, the app name
            // and the current time, formatted like 3:07 PM in the default locale.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                views.setImageViewResource(R.id.smallIconImg, R.mipmap.aha_logo_notification);
                String appName = mContext.getString(R.string.app_name_instant);
                views.setTextViewText(R.id.smallTitleTv, appName);
                String dateStr = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
                views.setTextViewText(R.id.smallTitleSplitTv, dateStr);
            }

            views.setTextViewText(R.id.titleTv, params.title);
            views.setTextViewText(R.id.descriptionTv, params.content);
            views.setTextViewText(R.id.actionBtn, params.btnText);

            // Without a bitmap, the icon view is set to GONE, so it gives up its space instead of
            // leaving an empty slot.
            if (bitmap == null) {
                views.setViewVisibility(R.id.largeIconImg, View.GONE);
            } else {
                views.setImageViewBitmap(R.id.largeIconImg, bitmap);
            }
        } else if (layoutId == R.layout.notification_os_style71) {
            views.setImageViewResource(R.id.smallIconImg, R.mipmap.aha_logo_notification);
            String appName = mContext.getString(R.string.app_name_instant);
            views.setTextViewText(R.id.smallTitleTv, appName);
            String dateStr = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
            views.setTextViewText(R.id.smallTitleSplitTv, dateStr);


            views.setTextViewText(R.id.tv_os_style71_title, params.title);
            views.setTextViewText(R.id.tv_os_style71_content, params.content);

            // Unlike the normal layouts, the style71 icon is made visible and set even when bitmap
            // is null.
            views.setViewVisibility(R.id.iv_os_style71_icon, android.view.View.VISIBLE);
            views.setImageViewBitmap(R.id.iv_os_style71_icon, bitmap);
            // The action button shows only for non-empty btnText. Both visibilities are set
            // explicitly, so the result does not depend on the layout's default.
            if (TextUtils.isEmpty(params.btnText)) {
                views.setViewVisibility(R.id.actionBtn, View.GONE);
            } else {
                views.setViewVisibility(R.id.actionBtn, View.VISIBLE);
                views.setTextViewText(R.id.actionBtn, params.btnText);
            }
        } else if (layoutId == R.layout.notification_os_style73_collapsed) {
            views.setTextViewText(R.id.tv_normal_title, params.title);
            views.setTextViewText(R.id.tv_os_73_content, params.content);

            views.setViewVisibility(R.id.iv_normal_icon, View.VISIBLE);
            // Rounds the icon with the dp6 dimension in pixels. roundCorners hands a null bitmap
            // back unchanged.
            Bitmap roundBitmap = roundCorners(bitmap,
                    AppContext.getResources2().getDimensionPixelSize(R.dimen.dp6));
            views.setImageViewBitmap(R.id.iv_normal_icon, roundBitmap);

            // Button handling runs only below API 31, which is also the only level at which
            // applyStyleLayout selects the style73 layouts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (TextUtils.isEmpty(params.btnText)) {
                    views.setViewVisibility(R.id.actionBtn, View.GONE);
                } else {
                    views.setViewVisibility(R.id.actionBtn, View.VISIBLE);
                    views.setTextViewText(R.id.actionBtn, params.btnText);
                }
            }
        } else if (layoutId == R.layout.notification_os_style73_expanded) {
            views.setTextViewText(R.id.tv_normal_title, params.title);
            views.setTextViewText(R.id.tv_os_73_content, params.content);

            // The expanded form hides the small icon and shows the same rounded bitmap in the
            // big-picture view.
            views.setViewVisibility(R.id.iv_normal_icon, View.GONE);
            Bitmap roundBitmap = roundCorners(bitmap,
                    AppContext.getResources2().getDimensionPixelSize(R.dimen.dp6));
            views.setImageViewBitmap(R.id.iv_big_picture, roundBitmap);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (TextUtils.isEmpty(params.btnText)) {
                    views.setViewVisibility(R.id.actionBtn, View.GONE);
                } else {
                    views.setViewVisibility(R.id.actionBtn, View.VISIBLE);
                    views.setTextViewText(R.id.actionBtn, params.btnText);
                }
            }
        }

        return views;
    }


    @Override
    public String getServiceName() {
        // All four handlers in this package return this same service name.
        return "ActiveNotify";
    }
}
