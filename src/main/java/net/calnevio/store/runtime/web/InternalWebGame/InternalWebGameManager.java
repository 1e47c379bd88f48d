/*
 * Loads two game catalogues from bundled JSON assets, a current config and an old config, and
 * caches each one lazily; getters hand out copies so the caches are never altered. Queries combine
 * the two catalogues and filter them by whether TaskManager reports a game's link ready, giving
 * sets, id maps, and banner, cover and preset lists. presetZipGames runs on a background thread
 * and matches zip files in the asset zip folder to config games by id. For each match whose link
 * is not yet ready, it saves the game and registers a download that points at the bundled file.
 * Building the singleton also gives PCTaskManager a provider that returns the local push game.
 */
package net.calnevio.store.runtime.web.InternalWebGame;

import app.event.EventBuilder;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import app.context.AppContext;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.mydownload.DownloadTableMapper;
import com.transsion.game.mydownload.MyDownloadExtra;

import dao.GameTableDao;

import app.json2.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.ElementParsable;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.TaskGameProvider;
import net.calnevio.store.runtime.localpush.LocalPushManager;
import net.calnevio.store.runtime.task.TaskManager;
import net.calnevio.store.statistics.StatisticsManager;

class InternalWebGameManager {

    /**
     * Double-checked locking: volatile ensures other threads see a fully constructed instance once
     * the field is non-null.
     */
    private volatile static InternalWebGameManager instance = null;

    /**
     * Stays null until first read. Once parsed, even an empty list is cached, so a missing or
     * broken asset is not read again.
     */
    private volatile List<Game> configGames;
    private volatile List<Game> oldConfigGames;

    /**
     * The first getInstance call installs this provider as a side effect, so PCTaskManager has
     * none until the manager is first used.
     */
    private InternalWebGameManager() {
        PCTaskManager.getInstance().setGameProvider(new TaskGameProvider() {
            @Override
            public Game getGame() {
                return LocalPushManager.getPushGame();
            }
        });
    }

    static InternalWebGameManager getInstance() {
        if (instance == null) {
            synchronized (InternalWebGameManager.class) {
                if (instance == null) {
                    instance = new InternalWebGameManager();
                }
            }
        }
        return instance;
    }

    public static boolean isLinkReady(String url) {
        return TaskManager.isReady(url);
    }

    public static boolean isGameReady(Game game) {
        return isLinkReady(game.link);
    }

    /**
     * Has no limit and no cover check. Games that are equal under Game's equals and hashCode
     * collapse into one entry.
     */
    private Set<Game> filterReady(List<Game> configList) {
        Set<Game> result = new HashSet<>();
        collectReady(configList, false, result, -1);
        return result;
    }

    /**
     * Adds the ready games of {@code configList} to {@code ret}; a {@code count} of -1 means no limit.
     */
    private void collectReady(List<Game> configList, boolean checkCover, Collection<Game> ret, int count) {
        for (Game game : configList) {
            if (game != null && game.link != null
                    && (!checkCover || !TextUtils.isEmpty(game.cover))) {
                // The limit is checked before adding and counts what ret already held. Example:
                // with count 2, an empty ret and three ready games, two are added and the third
                // pass breaks. Games without a link, or without a cover when checkCover is set,
                // are skipped before the check.
                if (count != -1 && ret.size() >= count) {
                    break;
                }
                if (isGameReady(game)) {
                    ret.add(game);
                }
            }
        }
    }

    private boolean isGameDownloaded(Game game) {
        // A null link is checked as an empty string.
        String link = game.link != null ? game.link : "";
        return isLinkDownloaded(link);
    }

    private List<Game> getConfigGames() {
        if (configGames == null) {
            synchronized (this) {
                if (configGames == null) {
                    String configJson = AssetGameLoader.readAsset("internal_web_game/config.json");
                    configGames = AssetGameLoader.parseGames(configJson, new JsonParser());
                }
            }
        }
        // Returns a copy, so callers may change the list without touching the cache.
        return new ArrayList<>(configGames);
    }

    /**
     * Not cached: the asset is read and parsed on every call.
     */
    static List<Game> loadGames(String name) {
        String json = AssetGameLoader.readAsset(name);
        return AssetGameLoader.parseGames(json, new JsonParser());
    }

    private List<Game> getOldConfigGames() {
        if (oldConfigGames == null) {
            synchronized (this) {
                if (oldConfigGames == null) {
                    String configJson = AssetGameLoader.readAsset("internal_web_game/old_config.json");
                    oldConfigGames = AssetGameLoader.parseGames(configJson, new JsonParser());
                }
            }
        }
        return new ArrayList<>(oldConfigGames);
    }

    private void saveGame(Game game) {
        GameTableDao dao = DaoProvider.getCacheDao();
        // The existing row for this id and type is passed to the conversion before the upsert.
        dao.upsertGame(Game.gameToGameTable(game, dao.getGame(game.id, game.type)));
        dao.upsertExpansion(Game.gameToExtensionTable(game));
    }

    /**
     * Registers the games whose zip packages ship in the assets as finished preset downloads.
     */
    void presetZipGames() {
        net.calnevio.store.thread.ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                Set<String> zipNames = null;
                AssetManager assetManager = AppContext.getResources2().getAssets();
                try {
                    String[] list = assetManager.list("internal_web_game/zip");
                    // A null or empty listing leaves zipNames null, and the check below ends the
                    // task.
                    if ((list == null ? 0 : list.length) > 0) {
                        zipNames = new ArraySet<>();
                        Collections.addAll(zipNames, list);
                    }
                } catch (IOException ignored) {
                }
                if ((zipNames == null ? 0 : zipNames.size()) <= 0) {
                    return;
                }

                for (Game game : getConfigGames()) {
                    // Matched names are removed from the set, so the loop stops once every zip is
                    // used, and a later game with the same id cannot match the same zip again.
                    if (zipNames.isEmpty()) {
                        break;
                    }
                    if (game == null || TextUtils.isEmpty(game.link)) {
                        continue;
                    }

                    List<ApkBundle> bundles = game.bundles;
                    if (bundles == null || bundles.isEmpty()) {
                        continue;
                    }
                    // Only the first bundle supplies the URL, name, MD5 and size for the download
                    // item.
                    ApkBundle bundle = bundles.get(0);
                    String zipName;
                    if (bundle == null) {
                        continue;
                    }
                    // For example, game id 42 matches the asset "42.zip".
                    zipName = game.id + ".zip";
                    if (!zipNames.remove(zipName)) {
                        continue;
                    }
                    // The zip name has already been removed, so a game that is already ready uses
                    // up its zip without being registered.
                    if (isGameDownloaded(game)) {
                        continue;
                    }
                    saveGame(game);
                    // The asset URL scheme makes the download point at the bundled file, not at
                    // downloaded storage.
                    String localPath = "file:///android_asset/internal_web_game/zip/" + zipName;
                    DownloadItemInfo downloadItemInfo = new DownloadItemInfo(
                            bundle.url, null, game.id + "", bundle.name, "MD5", bundle.md5, localPath,
                            localPath, 0, bundle.size, 0L, 1, "zip", 10000, 10000);

                    List<ElementParsable> parsables = new ArrayList<>(1);
                    parsables.add(Game.convert(game));
                    Long latestUpdatedAt = DownloadTableMapper.getLatestBundleUpdatedAt(game);
                    MyDownloadExtra downloadExtra = new MyDownloadExtra.MyDownloadExtraBuilder()
                            .setGameType(game.type)
                            .setLink(game.link)
                            .setVersionName(game.version)
                            .setElementStructs(parsables)
                            .setVersionCode(latestUpdatedAt)
                            .setIconLink(game.iconPictureLink)
                            .build();

                    // A "PresetCheck" event carrying the game's elements goes into the
                    // DownloadInfo.
                    EventBuilder eventBuilder = StatisticsManager.getInstance().events().createEventBuilder("PresetCheck");
                    Game.gameElementBuilder(eventBuilder, game);
                    Event event = eventBuilder.build();
                    // The same timestamp fills every time field of the record.
                    long now = System.currentTimeMillis();
                    DownloadInfo downloadInfo = new DownloadInfo(
                            game.id + "", true, 10, game.id + "", game.name, 7, true, "preset",
                            event, downloadExtra,
                            1, now, now, now, 0L, 0L, now, 3, new DownloadItemInfo[]{downloadItemInfo});
                    TaskManager.addDownload(downloadInfo, downloadExtra, true);
                }
            }
        });
    }

    public Set<Game> getAllGames() {
        Set<Game> ret = new HashSet<>();
        // Both catalogues merge into one set, so a game equal to one in the other catalogue
        // appears once.
        ret.addAll(getOldConfigGames());
        ret.addAll(getConfigGames());
        return ret;
    }

    boolean isLinkDownloaded(String url) {
        return TaskManager.isReady(url);
    }

    Set<Game> getReadyGames() {
        Set<Game> ret = new HashSet<>(getReadyOldGames());
        ret.addAll(getReadyConfigGames());
        return ret;
    }

    Map<Integer, Game> getReadyGameMap() {
        // Old ready games are put after the config ones, so when both have the same id, the old
        // entry replaces the config entry.
        Map<Integer, Game> ret = getReadyConfigGameMap();
        for (Game game : getOldConfigGames()) {
            if (game != null && !TextUtils.isEmpty(game.link) && isGameReady(game)) {
                ret.put(game.id, game);
            }
        }
        return ret;
    }

    public List<Game> getBannerGames() {
        List<Game> ret = new ArrayList<>();
        for (Game game : getConfigGames()) {
            if (game != null && !TextUtils.isEmpty(game.banner)) {
                ret.add(game);
            }
        }
        return ret;
    }

    /**
     * Example with size 3: one ready old game O1 with a cover makes other=[O1]. Config C1 (ready)
     * goes to ret; C2 (not ready) goes to other, and the total of 3 stops the loop. The result is
     * [C1, O1, C2]. Not-ready config games can therefore be returned.
     */
    public List<Game> getCoverGames(int size) {
        List<Game> old = getOldConfigGames();
        List<Game> ret = new ArrayList<>();
        List<Game> other = new ArrayList<>();
        collectReady(old, true, other, size);
        // The config catalogue is used only when the old ready games did not fill the quota.
        if (other.size() < size) {
            List<Game> config = getConfigGames();
            for (Game game : config) {
                if (game != null && !TextUtils.isEmpty(game.cover)) {
                    if (isGameReady(game)) {
                        ret.add(game);
                    } else {
                        other.add(game);
                    }
                    if (other.size() + ret.size() >= size) {
                        break;
                    }
                }
            }
        }
        // Ready config games come first, then old ready games and not-ready config games in the
        // order they were met.
        ret.addAll(other);
        return ret;
    }

    List<Game> getReadyConfigGames() {
        List<Game> ret = new ArrayList<>();
        for (Game game : getConfigGames()) {
            if (game != null && !TextUtils.isEmpty(game.link) && isGameReady(game)) {
                ret.add(game);
            }
        }
        return ret;
    }

    Map<Integer, Game> getReadyConfigGameMap() {
        Map<Integer, Game> ret = new HashMap<>();
        for (Game game : getConfigGames()) {
            if (game != null && !TextUtils.isEmpty(game.link) && isGameReady(game)) {
                ret.put(game.id, game);
            }
        }
        return ret;
    }

    /**
     * Config games with a bundled zip come first, in config order, then ready old games whose ids
     * are not already present, cut to size. A failed asset listing leaves only the old games. The
     * old games come from a HashSet, so their order is unspecified.
     */
    public List<Game> getPresetGames(int size) {
        ArraySet<String> zipNames = new ArraySet<>();
        try {
            String[] names = AppContext.getResources2().getAssets().list("internal_web_game/zip");
            if (names != null) {
                Collections.addAll(zipNames, names);
            }
        } catch (IOException ignored) {

        }

        List<Game> games = new ArrayList<>();
        Set<Integer> ids = new HashSet<>();
        for (Game game : getConfigGames()) {
            if (game != null && zipNames.contains(game.id + ".zip")) {
                ids.add(game.id);
                games.add(game);
            }
        }

        for (Game game : getReadyOldGames()) {
            if (game != null && !ids.contains(game.id)) {
                games.add(game);
            }
        }
        int end = Math.min(size, games.size());
        // Returns a subList view of a fresh list, not an independent copy.
        return games.subList(0, end);
    }

    /**
     * The empty case returns an immutable set, so callers that modify the result must copy it
     * first, as getReadyGames does.
     */
    Set<Game> getReadyOldGames() {
        List<Game> old = getOldConfigGames();
        if (old.isEmpty()) {
            return Collections.emptySet();
        }
        return filterReady(old);
    }

}
