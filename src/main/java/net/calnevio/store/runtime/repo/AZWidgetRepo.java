/*
 * Gathers up to four games, each with a ready icon bitmap, for the widget. It tries three sources
 * in order: a JSON response cached in the "az_kv" MMKV store, then the played-games page, then the
 * games bundled in an asset config. collectGames passes one results list, one id set and one
 * counter through addGame across all three sources, so a game repeated in a later source is
 * dropped and positions run 1 to 4 in the order games are accepted. Icons are loaded
 * synchronously, so collection runs on a worker thread started by loadGamesAsync, and the result
 * is posted to the main thread.
 */
package net.calnevio.store.runtime.repo;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext;
import app.json2.JsonParser;
import app.storage.KvStores;
import app.storage.MmkvManager;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.AZWidgetGame;
import net.calnevio.store.runtime.bean.AZWidgetGameResponse;
import net.calnevio.store.runtime.web.InternalWebGame.AssetGameLoader;
import net.calnevio.store.thread.ThreadUtils;

public class AZWidgetRepo {
    /**
     * Boxed Integer, so each comparison with the counter unboxes it; the value caps both the
     * result size and the last position number.
     */
    public static final Integer MAX_GAMES = 4;

    public interface GamesCallback {
        void onGamesLoaded(List<AZWidgetGame> games);
    }

    /**
     * With a null callback the games and their icons are still collected, but nothing is delivered
     * and the cached-response flag is never set.
     */
    public static void loadGamesAsync(GamesCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<AZWidgetGame> results = collectGames(callback == null);
                // An empty result means the callback is never invoked at all, rather than being
                // called with an empty list.
                if (results.isEmpty()) {
                    return;
                }
                if (callback != null) {
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGamesLoaded(results);
                        }
                    });
                }
            }
        });
    }

    // Returns true once MAX_GAMES games have been collected.
    private static boolean addGame(List<AZWidgetGame> results, AZWidgetGame game, AtomicInteger counter, Set<Integer> processedIds) {
        // Null games, games whose icon did not load (bitmap still null) and ids already accepted
        // are skipped without counting, yet the cap check is still reported so callers stop at the
        // right time.
        if (game == null || game.bitmap == null || processedIds.contains(game.id)) {
            return counter.get() >= MAX_GAMES;
        }
        results.add(game);
        processedIds.add(game.id);
        counter.incrementAndGet();
        // Position is the counter after the increment, so the first accepted game gets 1 and the
        // fourth gets 4.
        game.position = counter.get();
        return counter.get() >= MAX_GAMES;
    }

    private static List<AZWidgetGame> collectGames(boolean sync) {
        List<AZWidgetGame> results = new ArrayList<>();
        Set<Integer> processedIds = new HashSet<>();
        AtomicInteger counter = new AtomicInteger(0);

        // 1. Try to load from widget data.key
        if (!WidgetStorage.isFlagSet()) {
            JsonParser jsonParser = new JsonParser();
            // Runs only while the flag is unset; a missing or unparsable cached value yields null
            // and falls through to the played games.
            AZWidgetGameResponse response = WidgetStorage.parseCachedResponse(jsonParser);

            if (response != null && response.list != null) {
                for (AZWidgetGame game : response.list) {
                    if (game == null) continue;
                    loadBitmap(game);
                    if (addGame(results, game, counter, processedIds)) {
                        // The flag is set only when the cached response alone fills all four slots
                        // and a callback was given; after that, later calls skip the cached
                        // response entirely. A shorter cached list leaves the flag clear.
                        if (!sync) {
                            WidgetStorage.setFlagSet();
                        }
                        return results;
                    }
                }
            }
        }

        // 2. Fallback to played games
        List<Game> continueGames1 = PlayedGamesRepo.getPlayedGamesPage(10, false, false);
        // Fills the remaining slots; ids already taken from the cached response are rejected by
        // processedIds.
        if (continueGames1 != null && !continueGames1.isEmpty()) {
            for (Game game : continueGames1) {
                if (game != null) {
                    AZWidgetGame widgetGame = new AZWidgetGame();
                    // A fresh AZWidgetGame receives the Game's data so that loadBitmap has an
                    // object to attach the icon to.
                    Game.copyTo(game, widgetGame);
                    loadBitmap(widgetGame);
                    if (addGame(results, widgetGame, counter, processedIds)) {
                        return results;
                    }
                }
            }
        }

        // 3. Fallback to bundled config games
        List<Game> continueGames = loadCachedGames();
        // The bundled asset is read and parsed again on every call that reaches this step.
        if (!continueGames.isEmpty()) {
            for (Game game : continueGames) {
                if (game == null) continue;
                AZWidgetGame widgetGame = new AZWidgetGame();
                Game.copyTo(game, widgetGame);
                loadBitmap(widgetGame);
                if (addGame(results, widgetGame, counter, processedIds)) {
                    return results;
                }
            }
            // May return fewer than four games, or none, when all three sources run out.
            return results;
        }
        return results;
    }

    // Blocks until Glide has delivered, cleared or failed the icon.
    private static void loadBitmap(AZWidgetGame game) {
        CountDownLatch latch = new CountDownLatch(1);
        Application application = AppContext.getApplication();
        // Icon size 56dp and corner radius 12dp are converted with the screen density; at density
        // 3.0 that gives 168px and 36px.
        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, application.getResources().getDisplayMetrics());
        int radius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, application.getResources().getDisplayMetrics());
        Glide.with(application)
            .asBitmap()
            .load(game.iconPictureLink)
            .transform(new CenterCrop(), new RoundedCorners(radius))
            .into(new CustomTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Only success sets the bitmap; a failed or cleared load leaves it null, and
                    // addGame then rejects the game.
                    game.bitmap = resource;
                    latch.countDown();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    latch.countDown();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    latch.countDown();
                }
            });
        try {
            // Waits with no timeout; an interrupt is caught and the method returns, possibly
            // before the bitmap has been set.
            latch.await();
        } catch (Exception e) {

        }
    }

    public static List<Game> loadCachedGames() {
        // Copying into a new ArrayList turns the List<? extends Game> from the parser into a
        // List<Game> for callers.
        List<? extends Game> ahaConfigGames = AssetGameLoader.parseGames(AssetGameLoader.readAsset("internal_web_game/desk_to_aha_game_config.json"), new JsonParser());
        return new ArrayList<>(ahaConfigGames);
    }

    /**
     * Every accessor opens "az_kv" in multi-process mode, so values written by another process are
     * read here.
     */
    public static class WidgetStorage extends KvStores {
        public static boolean isFlagSet() {
            MMKV storage = getStorage();
            boolean flagSet = storage.decodeBool("k.az.flag", false);
            return flagSet;
        }

        private static MMKV getStorage() {
            MMKV storage = MmkvManager.open("az_kv", MMKV.MULTI_PROCESS_MODE);
            return storage;
        }

        public static String getCachedData() {
            MMKV mmkv = getStorage();
            return mmkv.decodeString("data.key", null);
        }

        /**
         * Returns null both when nothing is stored and when parsing throws, so callers cannot tell
         * the two apart.
         */
        public static AZWidgetGameResponse parseCachedResponse(JsonParser parser) {
            String content = getCachedData();
            if (content == null) {
                return null;
            }

            try {
                return parser.fromJson(content, AZWidgetGameResponse.class);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Replaces the JSON read by parseCachedResponse but leaves "k.az.flag" as it is, so new
         * data is ignored once the flag has been set.
         */
        public static void setCachedData(String data) {
            MMKV mmkv = getStorage();
            mmkv.encode("data.key", data);
        }

        public static void setFlagSet() {
            MMKV mmkv = getStorage();
            mmkv.encode("k.az.flag", true);
        }
    }
}
