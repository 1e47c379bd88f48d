/*
 * fetchUpgrades reads the upgrade list from config key "HZUK", drops entries without a bundle, and
 * starts observing the network monitor when any remain. Each non-zero state the monitor reports
 * calls onChanged, which starts a pass unless one is already marked as running. processNext walks
 * the list by currentIndex, skipping entries that need no update, and startDownload hands at most
 * one download at a time to the engine with this object as callback. onDownloadStarted and
 * onFinished both advance to the next entry, and onDownloadStarted also verifies and installs the
 * finished zip on a background thread.
 */
package net.calnevio.store.repo.handler;

import com.transsion.game.download.DownloadEventListener2;
import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.download.EngineCallback;
import com.transsion.game.download.FileHashVerifier;
import com.transsion.game.download.NetworkStateMonitor;
import com.transsion.game.download.OkHttpEngine;
import com.transsion.game.ldp.LiveDataPlus;
import com.transsion.game.mydownload.DownloadTableMapper;
import com.transsion.game.mydownload.MyDownloadExtra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cache2.CacheDatabase;
import app.context.AppContext;
import dao.GameTableDao;
import app.event.EventBuilder;
import app.webcache.CacheUtils;
import app.util.Md5Hasher;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.config.ConfigSources;
import net.calnevio.store.bean.H5ZipUpgrade;
import net.calnevio.store.bean.H5ZipUpgradeResponse;
import net.calnevio.store.eventcore.ElementParsable;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import app.config.DaoProvider;

/**
 * Downloads the configured H5 zip upgrades one after another once the monitored state becomes non-zero.
 */
public class H5ZipUpgradeUpdater extends LiveDataPlus.ExecutorObserver<Integer> implements DownloadEventListener2 {

    private final OkHttpEngine engine;
    private final NetworkStateMonitor downloadManager;

    private List<H5ZipUpgrade> upgrades;

    /**
     * Starts at -1 so the first processNext moves to index 0. It only ever grows, so each entry is
     * tried at most once per instance.
     */
    private int currentIndex = -1;
    /**
     * Set by onChanged and cleared only on a retryable network failure in onFinished, which lets a
     * later state change resume the walk. Access goes through the object lock.
     */
    private boolean updating;

    private MyDownloadExtra downloadExtra;
    private DownloadInfo downloadInfo;

    /**
     * The observer runs on the main executor. The engine downloads on the background executor and
     * shares the same network monitor this object observes.
     */
    public H5ZipUpgradeUpdater() {
        super(ThreadUtils.getMainExecutor(), true);
        NetworkStateMonitor networkStateMonitor = new NetworkStateMonitor(AppContext.getApplication());
        OkHttpEngine engine = new OkHttpEngine(ThreadUtils.getBackgroundExecutor(), networkStateMonitor);
        this.downloadManager = networkStateMonitor;
        this.engine = engine;
    }

    /**
     * No update is needed when the installed info already lists this bundle's md5. Otherwise an
     * update is needed only when the bundle is newer. For example, updatedAt 200 against an
     * installed versionCode 150 needs one, and 150 against 150 does not.
     */
    private boolean isUpdateNeeded(H5PackageManager.H5InstalledResult result, ApkBundle apkBundle) {
        if (result.info.containsMd5(apkBundle.md5)) {
            return false;
        }
        return apkBundle.updatedAt > result.info.versionCode;
    }

    private void startDownload(OkHttpEngine engine, Game game, ApkBundle apkBundle, Long oldVersion, DownloadEventListener2 callback) {
        long now = System.currentTimeMillis();
        String zipPath;
        {
            // The zip is named by the MD5 of its URL inside the game's upgrade directory. The
            // download writes to zipPath + ".temp", and zipPath is the final file.
            String fileName = Md5Hasher.md5(apkBundle.url) + ".zip";
            String gameId = H5PackageManager.getGameIdFromUrl(game.link);
            zipPath = CacheUtils.getUpgradeDir(AppContext.getApplication(), gameId) + File.separator + fileName;
        }
        // Carries the URL, the bundle's MD5 as the expected hash, the temp and target paths, and
        // the expected size for the engine.
        DownloadItemInfo downloadItemInfo = new DownloadItemInfo(
                apkBundle.url,
                null,
                "" + game.id,
                apkBundle.name,
                "MD5",
                apkBundle.md5,
                zipPath + ".temp",
                zipPath,
                0,
                apkBundle.size,
                0L,
                1,
                "zip",
                10000,
                10000
        );

        List<ElementParsable> elementParsableList = new ArrayList<>(1);
        elementParsableList.add(Game.convert(game));

        // Two version codes are recorded: versionCode is the newest bundle time for the game, and
        // oldVersion is the installed one. Both go into the extra and, when non-null, into the
        // "forceUpdate" event.
        Long versionCode = DownloadTableMapper.getLatestBundleUpdatedAt(game);

        MyDownloadExtra downloadExtra = new MyDownloadExtra.MyDownloadExtraBuilder()
                .setGameType(game.type)
                .setLink(game.link)
                .setVersionName(game.version)
                .setElementStructs(elementParsableList)
                .setVersionCode(versionCode)
                .setOldVersionCode(oldVersion)
                .setIconLink(game.iconPictureLink)
                .build();

        EventBuilder eventBuilder = EventClientProvider.getClient().getEventBuilder().copy("forceUpdate");
        if (oldVersion != null) {
            eventBuilder.putParam("old_version_code", oldVersion.toString());
        }
        if (versionCode != null) {
            eventBuilder.putParam("version_code", versionCode.toString());
        }
        Event event  = Game.gameElementBuilder(eventBuilder, game).build();

        DownloadInfo downloadInfo = new DownloadInfo(
                "" + game.id,
                true,
                10,
                "" + game.id,
                game.name,
                7,
                true,
                "forceUpdate",
                event,
                downloadExtra,
                1,
                now,
                now,
                now,
                0L,
                0L,
                now,
                3,
                new DownloadItemInfo[]{downloadItemInfo}
        );

        // The info and extra are kept in fields after the hand-off, because onDownloadStarted
        // needs them to install the result.
        engine.onInstalled(downloadInfo, downloadItemInfo, callback);
        this.downloadInfo = downloadInfo;
        this.downloadExtra = downloadExtra;
    }

    /**
     * Recurses past entries that processUpgrade rejects and stops at the first started download.
     * After the last entry, currentIndex equals upgrades.size(). Recursion depth can reach the
     * list length.
     */
    private void processNext(OkHttpEngine engine, List<H5ZipUpgrade> upgrades) {
        currentIndex++;
        if (currentIndex < upgrades.size()) {
            if (!processUpgrade(engine, upgrades, currentIndex, this)) {
                processNext(engine, upgrades);
            }
        }
    }

    private void setUpgrades(List<H5ZipUpgrade> upgrades) {
        if (upgrades.size() <= 0) {
            this.upgrades = upgrades;
            return;
        }
        // Removes entries in place through the iterator, so the list handed in must support
        // removal. The config response's own list is changed.
        Iterator<H5ZipUpgrade> iterator = upgrades.iterator();
        while (iterator.hasNext()) {
            H5ZipUpgrade upgrade = iterator.next();
            if (upgrade == null) {
                iterator.remove();
                continue;
            }
            ApkBundle apkBundle = firstBundle(upgrade.bundles);
            if (apkBundle == null) {
                iterator.remove();
            }
        }
        this.upgrades = upgrades;
        // Observation starts only when at least one usable entry is left.
        if (!upgrades.isEmpty()) {
            downloadManager.observe(this);
        }
    }

    private static void resumeDownload(DownloadItemInfo info, DownloadInfo downloadInfo, MyDownloadExtra downloadExtra) {
        FileHashVerifier fileHashVerifier = new FileHashVerifier();
        // Installs only when the verifier accepts the downloaded file's path. The target file is
        // then renamed and the package installed.
        if (!fileHashVerifier.isPathValid(info, fileHashVerifier.resolvePath(info))) {
            return;
        }
        EngineCallback.renameTargetFile(info);
        H5PackageManager.installDownload(downloadInfo, downloadExtra, true);
    }

    private ApkBundle firstBundle(List<ApkBundle> bundles) {
        if (bundles == null || bundles.isEmpty()) {
            return null;
        }
        return bundles.get(0);
    }

    private boolean processUpgrade(OkHttpEngine engine, List<H5ZipUpgrade> upgrades, int index, DownloadEventListener2 callback) {
        // Returns true only when a download was started. Any false result makes processNext move
        // on to the next entry.
        H5ZipUpgrade upgrade = upgrades.get(index);
        if (upgrade == null) {
            return false;
        }

        ApkBundle apkBundle = firstBundle(upgrade.bundles);
        if (apkBundle == null) {
            return false;
        }
        H5PackageManager.H5InstalledResult result = H5PackageManager.getInstalledInfoByUrl(upgrade.link);
        if (result == null) {
            return false;
        }
        if (!isUpdateNeeded(result, apkBundle)) {
            return false;
        }

        CacheDatabase database = DaoProvider.getDaos();
        GameTableDao dao = database.getGameTableDao();
        // The game comes from the local game table. Its bundles and link are replaced with the
        // upgrade's, so the download and install use the upgrade's data.
        Game game = Game.fullGameToGame(dao.getFullGame(upgrade.gameId), null);
        if (game == null) {
            return false;
        }
        game.bundles = upgrade.bundles;
        game.link = upgrade.link;
        startDownload(engine, game, apkBundle, result.info.versionCode, callback);
        return true;
    }

    @Override
    public void onDownloadStarted(long downloadId, long itemId, long size) {
        // The engine calls this once the whole file is written. The finished download's fields are
        // read before the next upgrade starts, since starting it overwrites them. Once the index
        // has run past the end, observation of the monitor stops.
        final DownloadInfo downloadInfo = this.downloadInfo;
        final MyDownloadExtra downloadExtra = this.downloadExtra;
        if (currentIndex == upgrades.size()) {
            downloadManager.removeObserver(this);
        } else {
            processNext(engine, upgrades);
        }

        if (downloadInfo != null && downloadExtra != null) {
            DownloadItemInfo downloadItemInfo = downloadInfo.getItem(0);
            if (downloadItemInfo != null) {
                ThreadUtils.runOnBackground(() -> resumeDownload(downloadItemInfo, downloadInfo, downloadExtra));
            }
        }
    }

    @Override
    public void onProgress(long downloadId, long itemId, long current, long total, int progress) {

    }

    @Override
    public void onStatusChanged(long downloadId, long itemId, int status) {

    }

    @Override
    public void onFinished(long downloadId, long itemId, long size, int code, boolean retry, Throwable error) {
        // A retryable network error pauses the walk: updating is cleared so the next non-zero
        // monitor state restarts processNext. Because processNext increments first, the walk
        // resumes at the entry after the failed one.
        if (retry && EngineCallback.isNetworkException(error)) {
            synchronized (this) {
                updating = false;
            }
            return;
        }
        // currentIndex equals the list size only after processNext has gone past the last entry.
        // Until then, the next entry is tried.
        if (currentIndex == upgrades.size()) {
            downloadManager.removeObserver(this);
        } else {
            processNext(engine, upgrades);
        }
    }

    @Override
    public void onRemoved(long downloadId) {

    }

    @Override
    public void onTimeUpdated(long downloadId, long itemId, long time) {

    }

    public void fetchUpgrades() {
        // Requires data source 1 for key "HZUK". A missing response or a missing list leaves the
        // upgrades unset.
        H5ZipUpgradeResponse upgradeResponse = ConfigSources.ahaConfigSource().setKey("HZUK").setRequireDataSources(1).build()
                .getParcelable(H5ZipUpgradeResponse.class);
        if (upgradeResponse != null) {
            List<H5ZipUpgrade> upgrades = upgradeResponse.h5ZipUpgrade;
            if (upgrades != null) {
                setUpgrades(upgrades);
            }
        }
    }

    @Override
    public void onChanged(Integer state) {
        // A null or 0 state never starts a pass.
        if (state == null || state == 0) {
            return;
        }
        boolean isUpdateInProgress;
        // Test-and-set under the lock, so only the first qualifying change starts a pass. Later
        // changes do nothing until onFinished clears the flag.
        synchronized (this) {
            isUpdateInProgress = updating;
            updating = true;
        }
        if (!isUpdateInProgress) {
            processNext(engine, upgrades);
        }
    }

}
