package app.notify.handler;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext;
import app.event.EventBuilder;
import app.notification.NotificationParams;
import app.storage.KvStores;

import com.transsion.core.utils.UrlEncodeUtils;

import net.calnevio.store.R;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.notification.NtfRemoteBaseHandler;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;

/**
 * There is a single instance, registered as activity lifecycle callbacks. It counts started
 * activities to tell when the app moves to foreground or background.
 */
public class DailyNewGameNotification implements Application.ActivityLifecycleCallbacks {

    /**
     * The switch defaults to true, so the feature counts as enabled until the key is stored as
     * false.
     */
    private static boolean isFeatureDisabled() {
        return ! KvStores.defaultStore().getBoolean("daily_new_games_persistent_notification_switch", true);
    }

    private static String buildH5Uri(Game game) {
        String uri = "aha://h5webgame?";
        if(game.link != null) {
            uri += "&link=" + UrlEncodeUtils.encode(game.link);
        }
        if(game.iconPictureLink != null) {
            uri += "&iconPictureLink=" + UrlEncodeUtils.encode(game.iconPictureLink);
        }
        uri += "&id=" + game.id;
        if(game.name != null) {
            uri += "&name=" + UrlEncodeUtils.encode(game.name);
        }
        if(game.orientation != null) {
            // Orientation, and below it md5, size and update time, are appended without
            // UrlEncodeUtils, unlike link, icon, name and source url.
            uri += "&orientation=" + game.orientation;
        }
        List<ApkBundle> bundleList = game.bundles;
        if(bundleList != null && !bundleList.isEmpty()) {
            // Only the first bundle is used.
            ApkBundle apkBundle = game.bundles.get(0);
            if(apkBundle.url != null) {
                uri += "&sourceUrl="+ UrlEncodeUtils.encode(apkBundle.url);
            }
            // A size or update time of 0 counts as absent and is not appended.
            if(apkBundle.size != 0L) {
                uri += "&sourceSize=" + apkBundle.size;
            }
            if(apkBundle.md5 != null) {
                uri += "&sourceMd5=" + apkBundle.md5;
            }
            if(apkBundle.updatedAt != 0L) {
                uri += "&updatedAt=" + apkBundle.updatedAt;
            }
        }
        uri += "&backTarget=main&backTabTarget=mine";
        return uri;
    }


    /**
     * JVM class initialization creates the instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static final DailyNewGameNotification INSTANCE = new DailyNewGameNotification();
    }

    /**
     * Evaluated once when the class loads, so changing the log level later has no effect until the
     * process restarts.
     */
    public static final boolean DEBUG = Log.isLoggable("DailyNewGameNtfHandler", Log.DEBUG);
    private static final String TAG = "DailyNewGameNtfHandler";

    /**
     * 是否等待触发展示，避免在一个session 内重复发起请求
     */
    private static final AtomicBoolean waitingTriggerShow = new AtomicBoolean(false);

    public static DailyNewGameNotification getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Counts activities between onActivityStarted and onActivityStopped; 0 means no activity is
     * started, so the app is in the background.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Set from the most recently stopped activity, so a stop/start pair caused by a configuration
     * change is not treated as leaving and re-entering the foreground.
     */
    private boolean changingConfigurations = false;


    /**
     * Below Android 6.0 active notifications cannot be queried, so this always returns false
     * there. tryShow then shows again even if today's notification is still up.
     */
    private static boolean isNotificationActive(NotificationManager notificationManager, int showingNotifyId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (statusBarNotification.getId() == showingNotifyId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void register(Application application){
        application.registerActivityLifecycleCallbacks(DailyNewGameNotification.getInstance());
    }

    /**
     * From Android 8.0, deleting the channel also removes any notification posted on it, and show
     * recreates the channel before posting. Older versions cancel by the fixed id instead.
     */
    private static void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getApplication().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel("Daily New Games");
            if (DEBUG) {
                Log.d(TAG, "deleteNotificationChannel");
            }
        } else {
            notificationManager.cancel(getNotificationId());
            if (DEBUG) {
                Log.d(TAG, "cancel notification");
            }
        }
    }

    /**
     * When the feature is disabled, the notification is removed at once and no callbacks are
     * registered. Otherwise a check runs after 3000 ms, and the lifecycle callbacks are registered
     * so later foreground and background moves check again.
     */
    public static void showIfNeeded() {
        if(isFeatureDisabled()) {
            if (DEBUG) {
                Log.d(TAG, "showIfNeed featureIsEnable = false");
            }
            cancelNotification();
            return;
        }
        // delay 3s to do show check
        ThreadUtils.postDelayed(() -> {
                DailyNewGameNotification.tryShow();
            },
            3000);

        DailyNewGameNotification.register(AppContext.getApplication());
    }

    /**
     * Receives the game list from the view model. The waiting flag is cleared first, so a later
     * tryShow can request again even when this call returns early.
     */
    public static void show(List<Game> data) {
        waitingTriggerShow.set(false);
        if (DEBUG) {
            Log.d(TAG, "show" + data.size());
        }
        // With fewer than 5 games nothing is posted, because the loop below reads data.get(i) for
        // i from 0 to 4. Any games beyond the fifth are ignored.
        if (data.size() < 5) {
            if (DEBUG) {
                Log.w(TAG, "games size < 5");
            }
            return;
        }
        Context context = AppContext.getApplication().getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled()) {
            if (DEBUG) {
                Log.w(TAG, "hasn't enable notification");
            }
            return;
        }
        // Removing the old notification or channel, then recreating the channel below, makes every
        // post start from an empty state.
        cancelNotification();
        NotificationParams notificationParams;
        PendingIntent[] gameContentIntent = new PendingIntent[5];
        int[] imageIds = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
        int[] textIds = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Daily New Games", "Daily New Games", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // These params drive the tap on the notification body, which opens the home tab.
        notificationParams = new NotificationParams.Builder("dailyNewGames")
                .setNotifyId(DailyNewGameNotification.getNotificationId())
                .withUriString("aha://main?tab=home")
                .setSubText("Notification")
                .setSummaryText("Notification")
                .setTicker("Notification")
                .build();



        PendingIntent contentIntent = NtfRemoteBaseHandler.buildContentIntent(notificationParams);

        // Records one event for the notification as a whole; each game gets its own event inside
        // the loop.
        EventBuilder.ElementBuilder editor = EventClientProvider.getClient().newEvent()
                .setEventFlags(67108864L)
                .setSourceName("Push")
                .setActionResult("Success")
                .getPageElement()
                .setType("Notification")
                .setName("Notification")
                .getModuleElement()
                .setType("Notification")
                .setName("Notification")
                .getRootElement()
                .setType("Notification");


        if(!TextUtils.isEmpty("DailyNewGamesGroup")) {
            editor.setValue("DailyNewGamesGroup");
        }

        editor.getBuilder()
                .getHeaderElement()
                .setType("Url")
                .setValue("aha://main?tab=home")
                .getBuilder()
                .buildEvent();

        // The collapsed layout gets three icons and one click target. The expanded layout gets all
        // five icons, names and click targets.
        RemoteViews smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_daily_games_normal);
        RemoteViews bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_daily_games);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Daily New Games")
                .setSmallIcon(R.drawable.aha_instant_logo_notification_transparent)
                .setAutoCancel(false)
                .setCustomContentView(smallRemoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .setPriority(1)
                .setGroup("DailyNewGamesGroup")
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle());
        } else {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        // The Notification is built before the icons are requested because each Glide
        // NotificationTarget needs it. When a bitmap arrives, the target sets it on its
        // RemoteViews and posts the notification again under the same id.
        Notification notification = builder.build();
        for (int i = 0; i < textIds.length; i++) {
            int imageId;
            int textId;

            imageId = imageIds[i];
            textId = textIds[i];

            Game game = data.get(i);
            NotificationTarget bitmapTarget;
            // Only the first three games get an icon in the collapsed view.
            if (i < 3) {
                bitmapTarget = new NotificationTarget(context,
                        imageId,
                        smallRemoteViews,
                        notification,
                        DailyNewGameNotification.getNotificationId());
                Glide.with(context).asBitmap().load(game.iconPictureLink).into(bitmapTarget);
            }

            if (DEBUG) {
                Log.d(TAG, "icon = " + game.iconPictureLink);
            }
            bitmapTarget = new NotificationTarget(context,
                    imageId,
                    bigRemoteViews,
                    notification,
                    DailyNewGameNotification.getNotificationId());
            Glide.with(context).asBitmap().load(game.iconPictureLink).into(bitmapTarget);

            bigRemoteViews.setTextViewText(textId, game.name);
            String gameUri = DailyNewGameNotification.buildH5Uri(game);
            if (DEBUG) {
                Log.d(TAG, "gameUri = " + gameUri);
            }
            // Per-game params use the 1-based slot as badge number and the game id as push id, so
            // each slot gets its own landing intent.
            NotificationParams notificationGameParams = new NotificationParams.Builder("dailyNewGames")
                    .withUriString(gameUri)
                    .setSubText("Notification")
                    .setSummaryText("Notification")
                    .setTicker("H5Game")
                    .setBadgeNumber(i + 1)
                    .setPushId(String.valueOf(game.id))
                    .build();


            // 落地页跳转
            gameContentIntent[i] = NtfRemoteBaseHandler.buildContentIntent(notificationGameParams);

            // Each per-game event carries the game id as its value, the 1-based slot as its index,
            // and the game's uri in the header.
            editor = EventClientProvider.getClient().newEvent()
                    .setEventFlags(67108864L)
                    .setSourceName("Push")
                    .setActionResult("Success")
                    .getPageElement()
                    .setType("Notification")
                    .setName("Notification")
                    .getModuleElement()
                    .setType("Notification")
                    .setName("Notification")
                    .getRootElement()
                    .setType("H5Game");


            String gameId = String.valueOf(game.id);
            if(!TextUtils.isEmpty(gameId)) {
                editor.setValue(gameId).setIndex(i+1);

            }

            editor.getBuilder()
                    .getHeaderElement()
                    .setType("Url")
                    .setValue(gameUri)
                    .getBuilder()
                    .buildEvent();
            // In the collapsed view only the first game is clickable, through the whole action
            // image layout. In the expanded view each icon opens its own game.
            if (i == 0) {
                smallRemoteViews.setOnClickPendingIntent(R.id.actionImageLayout, gameContentIntent[i]);
            }
            bigRemoteViews.setOnClickPendingIntent(imageId, gameContentIntent[i]);


        }

        // Posted after all texts and click intents are set; icons may arrive later and post again
        // through their Glide targets.
        notificationManager.notify(getNotificationId(), notification);
    }

    /**
     * Runs its checks in order: feature switch, notification permission, today's
     * shown-and-still-active check, then the waiting flag.
     */
    private static void tryShow() {
        if(isFeatureDisabled()) {
            if (DEBUG) {
                Log.d(TAG, "show featureIsEnable = false");
            }
            cancelNotification();
            return;
        }
        Context context = AppContext.getApplication().getApplicationContext();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled()) {
            if (DEBUG) {
                Log.w(TAG, "hasn't enable notification");
            }
            return;
        }

        // The default is 0 and DateUtils.isToday(0) is false, so the first run always goes on to
        // the later checks.
        long hasShow = KvStores.defaultStore().getLong("daily_new_games_last_register_show_time", 0L);
        if(DEBUG) {
            Log.d(TAG, "latest show time:" + hasShow);
        }
        // If it was shown today but has since been dismissed, this check falls through and the
        // notification is shown again.
        if(DateUtils.isToday(hasShow)) {
            //如果今天已经显示过并且 notification 仍然存在，则忽略
            if(isNotificationActive(notificationManager, getNotificationId())) {
                if(DEBUG) {
                    Log.d(TAG, "daily new games has been shown today, no need to show again.");
                }
                return;
            }
        }
        if(DEBUG) {
            Log.d(TAG, "daily new games need to show today, start to show.");
        }

        // compareAndSet lets only one caller start a load until show() clears the flag.
        if(waitingTriggerShow.compareAndSet(false, true)) {
            if(DEBUG) {
                Log.d(TAG, "waitingTriggerShow = false, show");
            }
            //如果还未触发显示

            // APP触发展示
            KvStores.defaultStore().putLong("daily_new_games_last_register_show_time", System.currentTimeMillis());
            // The time stored just above records today's attempt before the load finishes. Each
            // request creates a new view model, and show() observes its games with observeForever,
            // which needs no lifecycle owner.
            DailyNewGamesViewModel viewModel = new DailyNewGamesViewModel();
            viewModel.getGames().observeForever(DailyNewGameNotification::show);
            viewModel.load();
        } else {
            if(DEBUG) {
                Log.d(TAG, "waitingTriggerShow = true, ignore");
            }
        }


    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0-to-1 transition counts as entering the foreground, and not when the previous
        // stop came from a configuration change. The check then waits 3000 ms.
        if (startedCount.incrementAndGet() == 1 && ! changingConfigurations) {
            if (DEBUG) {
                Log.d(TAG, "application enter foreground");
            }
            ThreadUtils.postDelayed(() -> {
                    tryShow();
                },
                3000);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Recorded before the decrement so that the next onActivityStarted can tell a
        // configuration change from a real return to the app.
        changingConfigurations = activity.isChangingConfigurations();
        // Reaching 0 means no activity is started, so the app has gone to the background and the
        // check runs at once.
        if (startedCount.decrementAndGet() == 0 && ! changingConfigurations) {
            if (DEBUG) {
                Log.d(TAG, "application enter background");
            }
            tryShow();
        }
    }
    /**
     * One fixed id is used for posting, cancelling, the Glide targets and the active-notification
     * check.
     */
    private static int getNotificationId() {
        return -1308303227;
    }

    /**
     * The remaining lifecycle callbacks are not needed here and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }



    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
