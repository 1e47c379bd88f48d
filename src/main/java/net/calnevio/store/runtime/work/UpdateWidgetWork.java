/*
 * Refreshes every instance of the played-game home-screen widget as WorkManager work. startWork
 * runs only when the input pid matches this process and a launch time was given, and then moves to
 * a background thread. There it reads up to four recently played games and asks
 * WidgetPlayedGameRepo for recommendations to fill the empty slots. It loads rounded icons through
 * Glide, builds one RemoteViews with four slots and pushes it to AppWidgetManager. It also saves
 * the list to MMKV so refreshWidgets can publish it again later without querying; the only result
 * the worker ever sets is success.
 */
package net.calnevio.store.runtime.work;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.util.concurrent.ListenableFuture;
import com.tencent.mmkv.MMKV;

import app.download.DownloadEngine;
import app.download.DrawableRes2;
import resources.LayoutIds;
import app.download.WidgetDataStore;

import app.json2.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean2.GroupWidget;
import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;
import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.receiver.PlayedGameAppWidgetProvider;
import net.calnevio.store.runtime.receivers.PlayedGameWidgetClickReceiver;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.runtime.repo.WidgetPlayedGameRepo;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;

public class UpdateWidgetWork extends ListenableWorker {

    public UpdateWidgetWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * The pid check rejects a request enqueued by an earlier process, since enqueueWork stamps the
     * pid at enqueue time. A missing pid defaults to the current one and so passes. A missing
     * launch time defaults to -1 and fails, and the work then finishes as success without touching
     * any widget.
     */
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        final Data inputData = getInputData();
        final int pid = inputData.getInt("pid", Process.myPid());
        final long launchElapsedTime = inputData.getLong("launchElapsedTime", -1);

        boolean canRun = (pid == Process.myPid() && launchElapsedTime >= 0);

        if (!canRun) {
            return CallbackToFutureAdapter.getFuture(completer -> {
                completer.set(ListenableWorker.Result.success());
                return null;
            });
        }

        // The resolver returns at once; the future is completed later from the worker thread,
        // either by the callback given to updateAll or by the catch block.
        return CallbackToFutureAdapter.getFuture(completer -> {
            ThreadUtils.execute(() -> {
                try {
                    updateAll(launchElapsedTime, () -> {
                        completer.set(ListenableWorker.Result.success());
                        Log.d("LifecycleLog", "startWork() -> finish. cost = " + (SystemClock.elapsedRealtime() - launchElapsedTime));
                    });
                } catch (Exception e) {
                    Log.d("LifecycleLog", "startWork() -> finish. cost = " + (SystemClock.elapsedRealtime() - launchElapsedTime), e);
                    completer.set(ListenableWorker.Result.success());
                }
            });
            return null;
        });
    }

    /**
     * With no placed widget instances there is nothing to draw, so the callback runs directly and
     * nothing is queried or saved.
     */
    private void updateAll(long timestamp, Runnable callback) {
        final Context context = getApplicationContext();
        final AppWidgetManager appWidgetManager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        final ComponentName componentName = new ComponentName(context, PlayedGameAppWidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            queryAndUpdate(context, appWidgetManager, appWidgetIds, timestamp, callback);
        } else {
            callback.run();
        }
    }

    /**
     * Fills four slots, with recent games first and recommendations after them. Example: with 1
     * recent game, 3 recommendations are requested and that game's id is excluded. With 4 recent
     * games, no recommendation is requested.
     */
    private static void queryAndUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final long timestamp, Runnable callback) {
        Log.d("LifecycleLog", "queryAndUpdate()-> wall time = " + (SystemClock.elapsedRealtime() - AppContext.getParams().lastOpenTime) + " ms");
        final List<WidgetPlayedGame> recentGames = UpdateWidgetWork.queryRecentPlayed(context, 4, "ContinuePlaying");
        final int recentSize = recentGames == null ? 0 : recentGames.size();
        Log.d("LifecycleLog", "queryAndUpdate()-> recent played size = " + recentSize);
        int recommendSize = 4 - recentSize;
        if (recommendSize <= 0) {
            publishWidgets(context, appWidgetManager, appWidgetIds, recentGames, timestamp, callback);
        } else {
            // get recommend games
            final WidgetPlayedGameRepo repo = WidgetPlayedGameRepo.getInstance();
            // Stays null when there are no recent games, or when none of them carries a Game, so
            // the repository gets no exclusion list.
            String[] excludedGameIds = null;
            if (recentSize > 0) {
                List<String> excludes = new ArrayList<>(recentSize);
                for (WidgetPlayedGame recentGame : recentGames) {
                    Game game = recentGame == null ? null : recentGame.game;
                    if (game != null) {
                        excludes.add(String.valueOf(game.id));
                    }
                }
                if (excludes.size() > 0) {
                    excludedGameIds = excludes.toArray(new String[0]);
                }
            }
            repo.loadRecommendations(timestamp, new WidgetPlayedGameRepo.PlayedGamesCallback() {
                @Override
                public void onLoaded(long time, List<WidgetPlayedGame> fetchedRecommends) {
                    // Results whose time is later than this run's launch time are dropped. The
                    // worker is completed without publishing or saving anything.
                    if (time > timestamp) {
                        callback.run();
                        return;
                    }
                    int fetchedRecommendsSize = fetchedRecommends == null ? 0 : fetchedRecommends.size();
                    Log.d("LifecycleLog", "queryAndUpdate()-> recommendSize = " + fetchedRecommendsSize);
                    List<WidgetPlayedGame> games;
                    // recentGames is the ArrayList built in queryPlayedGames, so addAll appends to
                    // it in place. Recent games therefore keep the lower slot indexes.
                    if (recentSize > 0) {
                        games = recentGames;
                        if (fetchedRecommendsSize > 0) {
                            games.addAll(fetchedRecommends);
                        }
                    } else {
                        games = fetchedRecommends;
                    }
                    publishWidgets(context, appWidgetManager, appWidgetIds, games, timestamp, callback);
                }

                @Override
                public void onFallback(long time, int maxTimeout) {
                    if (time > timestamp) {
                        return;
                    }
                    if (maxTimeout > 1) {
                        return;
                    }

                    publishWidgets(context, appWidgetManager, appWidgetIds, null, timestamp, null);
                }
            }, recommendSize, excludedGameIds);
        }
    }

    /**
     * Recent games are played games tagged with the group as extra info and with an excludeHash of
     * 0.
     */
    @Nullable
    public static List<WidgetPlayedGame> queryRecentPlayed(Context context, int maxSize, String group) {
        return queryPlayedGames(context, maxSize, group, 0);
    }

    @Nullable
    public static List<WidgetPlayedGame> queryPlayedGames(Context context, int maxSize, String group, long excludeHash) {
        final List<FullGameTable> rawData = PlayedGamesRepo.getPlayedFullTables(maxSize);
        final int rawDataSize = rawData == null ? 0 : rawData.size();
        if (rawDataSize <= 0) {
            return null;
        }

        final List<WidgetPlayedGame> played = new ArrayList<>(rawDataSize);
        int i = 0;
        for (FullGameTable gt : rawData) {
            if (gt == null|| gt.type != 1) {
                continue;
            }
            WidgetPlayedGame.Builder builder = new WidgetPlayedGame.Builder();
            played.add(buildPlayedGame(builder.setPosition(++i).setExtraInfo(group), gt));
        }

        return played;
    }

    /**
     * The pid and launch time stamped here are what startWork checks. The unique name with REPLACE
     * means a newer request replaces one that is still pending.
     */
    public static void enqueueWork(long launchElapsedTime) {
        int pid = Process.myPid();
        Data inputData = new Data.Builder()
                .putLong("launchElapsedTime", launchElapsedTime)
                .putInt("pid", pid)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(UpdateWidgetWork.class)
                .addTag("widget")
                .setInputData(inputData)
                .build();
        Application application = AppContext.getApplication();
        WorkManager.getInstance(application)
                .enqueueUniqueWork("ContinuePlayWidget", ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * A null callback (the fallback path) also means the list is not saved. Publishing finishes
     * asynchronously after the icons load, so it may end before or after the synchronous save
     * below.
     */
    private static void publishWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId, List<WidgetPlayedGame> games, final long timestamp, Runnable callback) {
        final boolean shouldSave = callback != null;
        // Runs the callback only after both the publishing and the local save have finished.
        Runnable decoratedCallback = new Runnable() {

            // Starts at 2: one count comes from publishToManager and one from the direct call
            // after saving. Whichever of the two runs second invokes the callback.
            private final AtomicInteger remain = new AtomicInteger(2);

            @Override
            public void run() {
                if (remain.decrementAndGet() == 0 && callback != null) {
                    callback.run();
                }
            }
        };

        loadBitmapsAndPublish(context, appWidgetManager, appWidgetId, games, timestamp, decoratedCallback);
        if (shouldSave) {
            // Save to disk.
            MMKV sp = WidgetDataStore.getWidgetCache();
            saveRecentGames(sp, games);
            // The cache handle is closed right after writing; refreshWidgets and loadSavedGames
            // open their own.
            sp.close();
        }
        decoratedCallback.run();
    }

    private static void loadBitmapsAndPublish(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetId, final List<WidgetPlayedGame> games, final long timestamp, final Runnable callback) {
        Log.d("LifecycleLog", "updateInternal()-> start load bitmap , size = " + (games == null ? 0 : games.size()) + " , wall time = " + (SystemClock.elapsedRealtime() - AppContext.getParams().lastOpenTime) + " ms");
        // Icons are loaded first, and the widget is built from the same list after loadBitmaps has
        // written the bitmaps into it.
        loadBitmaps(games, () -> publishToManager(timestamp, context, games, appWidgetManager, appWidgetId, callback));
    }

    /**
     * The callback runs whether or not building or updating succeeds, so the counter in
     * publishWidgets still reaches zero. The same RemoteViews is sent to every widget id.
     */
    private static void publishToManager(long timestamp, Context context, List<WidgetPlayedGame> fetchedGames, AppWidgetManager appWidgetManager, int[] appWidgetId, Runnable callback) {
        try {
            RemoteViews remoteViews = buildRemoteViews(context, fetchedGames);
            Log.d("LifecycleLog", "updateInternal()-> start publish to widget manager. wall time = " + (SystemClock.elapsedRealtime() - AppContext.getParams().lastOpenTime) + " ms");
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            Log.d("LifecycleLog", "updateInternal()-> end publish to widget manager. wall time = " + (SystemClock.elapsedRealtime() - AppContext.getParams().lastOpenTime) + " ms");
            callback.run();
        } catch (Exception e) {
            Log.d("LifecycleLog", "updateInternal()-> publish to widget manager failed", e);
            callback.run();
        }
    }

    /**
     * Each played entry uses launch mode 1 and the action "play", and is marked as not coming from
     * usage status.
     */
    private static WidgetPlayedGame buildPlayedGame(WidgetPlayedGame.Builder builder, GameTable gt) {
        Game game = Game.gameTableToGame(gt, null);
        builder.setLaunchMode(1)
                .setGame(game)
                .setAction("play")
                .setFromUsageStatus(false);
        return builder.build();
    }

    /**
     * Every list element is counted exactly once: skipped elements decrement at once, and loaded
     * ones decrement on success or failure. An empty or null list runs the callback directly
     * rather than posting it. Entries that already hold a bitmap, or that have no game or icon
     * link, are skipped. Icons are 60 dp square with 12 dp corners; at density 3.0 that gives 180
     * px and a 36 px radius.
     */
    private static void loadBitmaps(final List<WidgetPlayedGame> games, final Runnable callback) {
        final int game_count = games == null ? 0 : games.size();
        if (game_count <= 0) {
            callback.run();
            return;
        }

        final AtomicInteger remain = new AtomicInteger(game_count);
        final Application application = AppContext.getApplication();

        final int bitmapSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                60, application.getResources().getDisplayMetrics());

        final int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, application.getResources().getDisplayMetrics());


        final RequestManager requestManager = Glide.with(application);
        for (int i = 0; i < game_count; i++) {
            final WidgetPlayedGame window = games.get(i);
            BaseGameResponse game = null;
            if (window == null || window.bitmap != null || (game = window.game) == null || TextUtils.isEmpty(game.iconPictureLink)) {
                onBitmapDone(remain, callback);
                continue;
            }
            final int position = i;
            requestManager
                    .asBitmap()
                    .load(game.iconPictureLink)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(new CustomTarget<Bitmap>(bitmapSize, bitmapSize) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Replaces the element at its original index with a copy that carries
                            // the bitmap. Elements are not added or removed, so the indexes stay
                            // valid while the loads are running.
                            games.set(position, window.toBuilder().setBitmap(resource).build());
                            onBitmapDone(remain, callback);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            onBitmapDone(remain, callback);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                    });
        }
    }

    /**
     * Only the call that brings the count to zero posts the callback, so it runs once per
     * loadBitmaps call.
     */
    private static void onBitmapDone(AtomicInteger remain, Runnable callback) {
        if (remain.decrementAndGet() == 0) {
            ThreadUtils.post(callback);
        }
    }

    /**
     * There are always exactly four slots. Slots beyond the list size are hidden, and games after
     * the fourth are ignored. A null or empty list shows the no-games layout instead. If a slot
     * throws, the exception goes to analytics when it wraps TransactionTooLargeException, then it
     * is rethrown. publishToManager catches it, so the widget is not updated.
     */
    private static RemoteViews buildRemoteViews(Context context, List<WidgetPlayedGame> games) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), LayoutIds.app_widget_played_game);

        final int remoteViewsGameCount = 4;
        final int gameSize = games == null ? 0 : games.size();

        if (gameSize > 0) {
            for (int i = 0; i < remoteViewsGameCount; i++) {
                WidgetPlayedGame game = null;
                if (i < gameSize) {
                    game = games.get(i);
                }
                try {
                    bindGameSlot(context, game, i, remoteViews);
                } catch (RuntimeException e) {
                    // Returns null unless the cause is TransactionTooLargeException, so only that
                    // failure sends an analytics event.
                    String debugMsg = describeTransactionError(e, game);
                    if (debugMsg != null) {
                        String playedId = game != null && game.game != null ? String.valueOf(game.game.id) : null;
                        EventClientProvider.getClient()
                                .newEvent()
                                .setAction("exception")
                                .setEventFlags(0x4000L)
                                .setError(debugMsg)
                                .getHeaderElement()
                                .setLoader("PlayGameWidget")
                                .setId(playedId)
                                .buildEvent();
                    }

                    throw e;
                }
            }
            remoteViews.setViewVisibility(DownloadEngine.layout_no_games, View.GONE);
            remoteViews.setViewVisibility(DownloadEngine.layout_content, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(DownloadEngine.layout_no_games, View.VISIBLE);
            remoteViews.setViewVisibility(DownloadEngine.layout_content, View.GONE);
        }

        // The root and all-played click targets are set in both the empty and the filled layout.
        remoteViews.setOnClickPendingIntent(DownloadEngine.root_remote_view,
                PlayedGameWidgetClickReceiver.blankClickPendingIntent(context));

        remoteViews.setOnClickPendingIntent(DownloadEngine.all_played,
                PlayedGameWidgetClickReceiver.allPlayedPendingIntent(context));

        return remoteViews;
    }

    /**
     * Indexes 0 to 3 map to the first to fourth layout and icon views; any other index changes
     * nothing. A null game makes the slot INVISIBLE, which keeps its space, and a game without a
     * bitmap shows the placeholder icon.
     */
    private static void bindGameSlot(Context context, WidgetPlayedGame game, int index, RemoteViews remoteViews) {
        switch (index) {
            case 0:
                if (game == null) {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game1, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game1, View.VISIBLE);
                    if (game.bitmap == null) {
                        remoteViews.setImageViewResource(DownloadEngine.game_icon1, DrawableRes2.bm_widget_place_holder);
                    } else {
                        remoteViews.setImageViewBitmap(DownloadEngine.game_icon1, game.bitmap);
                    }
                    remoteViews.setOnClickPendingIntent(DownloadEngine.layout_game1,
                            PlayedGameWidgetClickReceiver.itemClickPendingIntent(context, DownloadEngine.layout_game1, game));
                }
                break;

            case 1:
                if (game == null) {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game2, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game2, View.VISIBLE);
                    if (game.bitmap == null) {
                        remoteViews.setImageViewResource(DownloadEngine.game_icon2, DrawableRes2.bm_widget_place_holder);
                    } else {
                        remoteViews.setImageViewBitmap(DownloadEngine.game_icon2, game.bitmap);
                    }
                    remoteViews.setOnClickPendingIntent(DownloadEngine.layout_game2,
                            PlayedGameWidgetClickReceiver.itemClickPendingIntent(context, DownloadEngine.layout_game2, game));
                }

                break;

            case 2:
                if (game == null) {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game3, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game3, View.VISIBLE);
                    if (game.bitmap == null) {
                        remoteViews.setImageViewResource(DownloadEngine.game_icon3, DrawableRes2.bm_widget_place_holder);
                    } else {
                        remoteViews.setImageViewBitmap(DownloadEngine.game_icon3, game.bitmap);
                    }
                    remoteViews.setOnClickPendingIntent(DownloadEngine.layout_game3,
                            PlayedGameWidgetClickReceiver.itemClickPendingIntent(context, DownloadEngine.layout_game3, game));
                }

                break;

            case 3:
                if (game == null) {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game4, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(DownloadEngine.layout_game4, View.VISIBLE);
                    if (game.bitmap == null) {
                        remoteViews.setImageViewResource(DownloadEngine.game_icon4, DrawableRes2.bm_widget_place_holder);
                    } else {
                        remoteViews.setImageViewBitmap(DownloadEngine.game_icon4, game.bitmap);
                    }
                    remoteViews.setOnClickPendingIntent(DownloadEngine.layout_game4,
                            PlayedGameWidgetClickReceiver.itemClickPendingIntent(context, DownloadEngine.layout_game4, game));
                }
                break;
        }
    }

    /**
     * Each save deletes the old "playedH5Games" key and rewrites "playedH5Games2" with at most
     * four non-null games as JSON. Example: [null, a, b, c, d, e] stores a, b, c, d. An empty or
     * null list removes the key, and loadSavedGames then returns null.
     */
    private static void saveRecentGames(MMKV cache, List<WidgetPlayedGame> games) {
        cache.removeValueForKey("playedH5Games");
        int gameSize = games == null ? 0 : games.size();
        if (gameSize > 0) {
            List<WidgetPlayedGame> recentGames = new ArrayList<>(Math.min(4, gameSize));
            for (WidgetPlayedGame game : games) {
                if (game != null) {
                    recentGames.add(game);
                }
                if (recentGames.size() >= 4) {
                    break;
                }
            }
            GroupWidget savedData = new GroupWidget(recentGames);
            JsonParser parser = new JsonParser();
            cache.encode("playedH5Games2", parser.toJson(savedData));
        } else {
            cache.removeValueForKey("playedH5Games2");
        }
    }

    /**
     * Republishes the last saved list without querying anything. It returns false without opening
     * the cache when no widget is placed. The cache is closed after reading, even when the caller
     * passed it in. No worker waits on this path, so the completion callback does nothing.
     */
    public static boolean refreshWidgets(Context context, MMKV cache) {
        final AppWidgetManager appWidgetManager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        final int[] appWidgetId = appWidgetManager.getAppWidgetIds(new ComponentName(context, PlayedGameAppWidgetProvider.class));

        int avaiableServerUpdate = appWidgetId == null ? 0 : appWidgetId.length;
        if (avaiableServerUpdate > 0) {
            long timestamp = SystemClock.elapsedRealtime();
            if (cache == null) {
                cache = WidgetDataStore.getWidgetCache();
            }
            List<WidgetPlayedGame> games = loadSavedGames(cache);
            cache.close();
            loadBitmapsAndPublish(context, appWidgetManager, appWidgetId, games, timestamp, UpdateWidgetWork::doNothing);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the key is missing or empty, or when the JSON fails to parse; parse
     * exceptions are swallowed.
     */
    @Nullable
    static List<WidgetPlayedGame> loadSavedGames(final MMKV cache) {
        String savedJson = cache.decodeString("playedH5Games2", null);
        if (TextUtils.isEmpty(savedJson)) {
            return null;
        }

        JsonParser parser = new JsonParser();
        GroupWidget cachedData = null;
        try {
            cachedData = parser.fromJson(savedJson, GroupWidget.class);
        } catch (Exception e) {
        }
        List<WidgetPlayedGame> savedGames = cachedData == null ? null : cachedData.playedGames;
        return savedGames;
    }

    /**
     * count holds a string's length or a list's size, and sample holds the first 10 characters or
     * a description of the first element.
     */
    private static class FieldSummary {
        private final String name;
        private final int count;
        private final String sample;

        public FieldSummary(String fieldName, int fieldSize, String sample) {
            this.name = fieldName;
            this.count = fieldSize;
            this.sample = sample;
        }
    }

    /**
     * Builds a size report for the game in a slot that failed with TransactionTooLargeException.
     * It reflects over the public fields of the game's class. Strings longer than 1 character and
     * lists with more than 1 element are recorded. Every list field is listed first, then the five
     * longest strings. Example: a 120-character title starting "Super Mega" is reported as
     * "title=120 , Super Mega".
     */
    private static String describeTransactionError(RuntimeException exception, WidgetPlayedGame item) {
        Throwable cause = exception.getCause();
        if (!(cause instanceof TransactionTooLargeException)) {
            return null;
        }

        if (item == null) {
            return "WidgetPlayedGame is null";
        }

        Game game = item.game;
        if (game == null) {
            return "bitmap length = " + (item.bitmap == null ? 0 : item.bitmap.getByteCount()) + " , game is null , " + item;
        }

        final int bitmapLegnth = item.bitmap == null ? 0 : item.bitmap.getByteCount();
        final Field[] fields = game.getClass().getFields();
        final String result;
        if (fields.length > 0) {
            List<FieldSummary> textFields = new ArrayList<>();
            List<FieldSummary> topFields = new ArrayList<>();
            for (Field f : fields) {
                f.setAccessible(true);
                Class<?> cls = f.getType();
                if (cls == String.class) {
                    String val = null;
                    try {
                        val = (String) f.get(game);
                    } catch (IllegalAccessException e) {
                    }
                    if (val != null && val.length() > 1) {
                        String substring = val.substring(0, Math.min(10, val.length()));
                        final FieldSummary fieldSummary = new FieldSummary(f.getName(), val.length(), substring);
                        textFields.add(fieldSummary);
                    }
                } else if (cls == List.class) {
                    List<?> val = null;
                    try {
                        val = (List<?>) f.get(game);
                    } catch (IllegalAccessException e) {
                    }
                    // If the first element is null, the list is scanned for its null count and
                    // first non-null element. Example: [null, null, x] reports "null count=2 , x".
                    if (val != null && val.size() > 1) {
                        final Object e = val.get(0);
                        final String msg;
                        if (e == null) {
                            Object firstValue = null;
                            int nullCount = 0;
                            for (Object o : val) {
                                if (o == null) {
                                    nullCount++;
                                } else {
                                    if (firstValue == null) {
                                        firstValue = o;
                                    }
                                }
                            }
                            msg = "null count=" + nullCount + (firstValue == null ? ", all null" : (" , " + firstValue));
                        } else {
                            msg = e.toString();
                        }
                        final FieldSummary fieldSummary = new FieldSummary(f.getName(), val.size(), msg);
                        topFields.add(fieldSummary);
                    }
                }
            }

            if (topFields.size() > 0 || textFields.size() > 0) {
                if (textFields.size() > 0) {
                    // Sorted by descending length so that the five strings kept below are the
                    // largest contributors.
                    Collections.sort(textFields, (left, right) -> Integer.compare(right.count, left.count));
                }

                StringBuilder sb = new StringBuilder();
                sb.append("bitmap = ").append(bitmapLegnth);
                sb.append(" , id=").append(game.id).append(",Top:");
                boolean isFirst = true;
                if (topFields.size() > 0) {
                    for (FieldSummary fieldSummary : topFields) {
                        if (!isFirst) {
                            sb.append(';');
                        }
                        sb.append(fieldSummary.name).append('=').append(fieldSummary.count).append(" , ").append(fieldSummary.sample);
                        isFirst = false;
                    }
                }

                if (textFields.size() > 0) {
                    // At most five string fields are reported, to keep the event message short.
                    int i = Math.min(5, textFields.size());
                    for (int ptr = 0; ptr < i; ptr++) {
                        if (!isFirst) {
                            sb.append(';');
                        }

                        final FieldSummary fieldSummary = textFields.get(ptr);
                        sb.append(fieldSummary.name).append('=').append(fieldSummary.count).append(" , ").append(fieldSummary.sample);
                        isFirst = false;
                    }
                }

                result = sb.toString();
            } else {
                result = "bitmap length = " + bitmapLegnth + " , no string fields , gameId = " + game.id;
            }
        } else {
            result = "bitmap length = " + bitmapLegnth + " , no fields , gameId = " + game.id;
        }

        return result;
    }

    /**
     * No-op completion callback for refreshWidgets, where no worker future waits on publishing.
     */
    private static void doNothing() {
    }
}
