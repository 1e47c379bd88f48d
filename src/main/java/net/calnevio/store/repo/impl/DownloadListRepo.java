/*
 * Builds the rows of the download-management list on a worker and posts them to a LiveData.
 * loadData gathers installed H5 packages and all game download records, and splitRecords sends
 * each record either to the downloading map or onto its installed package. fillGameDetails then
 * joins game rows from the database or the ready web games. Downloading games are sorted by task
 * creation time, oldest first, and installed packages by install time, newest first. buildItems
 * gives each non-empty group a title row and its item rows, and DownloadListLiveData reloads
 * everything when package or download broadcasts arrive.
 */
package net.calnevio.store.repo.impl;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.context.AppContext;

import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.ldp.LiveDataPlus;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

import app.event.EventBuilder;

import app.game.DbH5PackageInfo;
import app.game.H5PackageInfo;

import app.download.DownloadInstaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import list.ListItem;

import app.model.TitleItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.datamanager.bean.DbGame;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.runtime.bean.H5InstalledInfo;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.CompatUtil;
import net.calnevio.store.util.NumberParser;

public class DownloadListRepo {

    /**
     * 构建数据对象
     *
     * @param parentWrapper 对应的父的上报对象
     */
    private static DataWrapper<Game> buildDbTask(DataWrapper<?> parentWrapper,
                                                 DbDownloadRecord listenerTarget,
                                                 DbGame game,
                                                 String removeStrategy,
                                                 int index) {
        // The database row becomes a Game first, so installed and downloading rows both go through
        // buildTask.
        Game g = Game.dbGameToGame(game, null);
        return buildTask(parentWrapper, listenerTarget, g, removeStrategy, index);
    }

    private static DataWrapper<Game> buildTask(DataWrapper<?> parentWrapper,
                                               DbDownloadRecord listenerTarget,
                                               Game game,
                                               String removeStrategy,
                                               int index) {
        // The index is the child's reporting position under the parent. Extras are only put when
        // non-null, so a row without a record carries no dbDownloadRecord key.
        DataWrapper<Game> task = parentWrapper.createChild(game, index, null);
        if (listenerTarget != null) {
            task.putExtra("dbDownloadRecord", listenerTarget);
        }
        if (removeStrategy != null) {
            task.putExtra("taskRemoveStrategy", removeStrategy);
        }
        return task;
    }

    private static List<ListItem<?>> buildItems(List<DbGame> downloading,
                                                ArrayMap<String, DbDownloadRecord> listeners,
                                                List<H5PackageInfo> installed) {
        // Null lists count as empty. With both groups empty the result is null, not an empty list,
        // and loadData posts that null unchanged.
        int downCount = downloading == null ? 0 : downloading.size();
        int instCount = installed == null ? 0 : installed.size();
        if (downCount <= 0 && instCount <= 0) {
            return null;
        }

        List<ListItem<?>> items = new ArrayList<>();

        if (downCount > 0) {
            // Each section gets its own reporting parent, index 1 for downloading and 2 for
            // downloaded. The title takes child index 0, so item rows are numbered from 1.
            DataWrapper<?> downloadParent = RequestFactory.create(new Object(), 1, DownloadListRepo::buildDownloadingElement);
            items.add(new ListItem<>(
                    R.layout.vh_download_title,
                    downloadParent.createChild(new TitleItem(R.string.downloading, 0, 0xFF39D986), 0, null))
            );
            addDownloadingItems(items,
                    downloadParent,
                    R.layout.vh_downloading_item,
                    listeners,
                    downloading,
                    1);
        }

        if (instCount > 0) {
            // The downloaded title gets an 8dp top gap only when a downloading section sits above
            // it. At density 3.0 that is 24 px; otherwise the gap is 0.
            int dst;
            if (downCount > 0) {
                DisplayMetrics metrics = AppContext.getResources2().getDisplayMetrics();
                dst = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
            } else {
                dst = 0;
            }

            DataWrapper<?> installedParent = RequestFactory.create(new Object(), 2, DownloadListRepo::buildDownloadedElement);
            TitleItem titleItem = new TitleItem(R.string.downloaded, dst, 0xFFFF5F0F);
            DataWrapper<?> item = installedParent.createChild(titleItem, 0, null);

            items.add(new ListItem<>(R.layout.vh_download_title, item));

            addInstalledItems(items,
                    installedParent,
                    R.layout.vh_download_item,
                    installed,
                    1);
        }
        return items;
    }

    /**
     * @param listItems add to the items to be posted.
     * @param packages  sorted by installed time, newest first.
     */
    private static int addInstalledItems(List<ListItem<?>> listItems,
                                         DataWrapper<?> parentWrapper,
                                         int viewType,
                                         List<H5PackageInfo> packages,
                                         int start) {
        // start is the reporting child index and listIndex is the zero-based position among
        // installed rows. Both advance only when a row is added. Example: start 1 with packages A,
        // B (no game found), C gives A index 1 at position 0 and C index 2 at position 1.
        int listIndex = 0;
        for (H5PackageInfo pkg : packages) {
            // bit 1 marks a preset package
            boolean preset = (pkg.flags & 1) != 0;
            DataWrapper<?> wrapper = null;
            // A database package uses the game row that fillGameDetails joined. Without one, only
            // a preset package can still be shown, through the preset game list.
            if (pkg instanceof DbH5PackageInfo) {
                DbH5PackageInfo dbPkg = (DbH5PackageInfo) pkg;
                if (dbPkg.dbGame != null) {
                    wrapper = buildDbTask(parentWrapper,
                            dbPkg.listener,
                            dbPkg.dbGame,
                            "removeAll",
                            start);
                } else if (preset) {
                    // A preset package whose ID is absent from the preset list gets no wrapper and
                    // is left out.
                    H5PackageManager.H5WebGame[] presetGames = H5PackageManager.getPresetGames();
                    Game game = findGameById(presetGames, pkg.gameId);
                    if (game != null) {
                        wrapper = buildTask(parentWrapper,
                                dbPkg.listener,
                                game,
                                "removeAll",
                                start);
                    }
                }
            } else if (pkg instanceof H5PackageManager.H5WebGame) {
                // A web game carries its Game itself and has no download record to attach.
                H5PackageManager.H5WebGame webGame = (H5PackageManager.H5WebGame) pkg;
                wrapper = buildTask(parentWrapper,
                        null,
                        webGame.game,
                        "removeAll",
                        start);
            }
            // Every added row carries the preset flag, the package itself and its zero-based
            // position among installed rows.
            if (wrapper != null) {
                wrapper.putExtra("isPresetPkg", preset);
                wrapper.putExtra("installedInfo", pkg);
                wrapper.putExtra("listPosition", listIndex);
                listItems.add(new ListItem<>(viewType, wrapper));
                ++start;
                ++listIndex;
            }
        }
        // Returns the next free child index after the installed rows.
        return start;
    }

    private static int addDownloadingItems(List<ListItem<?>> items,
                                           DataWrapper<?> downloadParent,
                                           int viewType,
                                           ArrayMap<String, DbDownloadRecord> listeners,
                                           List<DbGame> games,
                                           int start) {
        // Null games are skipped, as are games with no record in listeners, since the row needs
        // that record.
        for (DbGame game : games) {
            if (game == null) {
                continue;
            }
            String k = String.valueOf(game.id);

            // listeners is keyed by the record keyId, the same string queryGamesByKeys parsed to
            // load these games, so String.valueOf(game.id) finds the game's record.
            DbDownloadRecord listener = listeners.get(k);


            if (listener == null) {
                continue;
            }
            DataWrapper<?> wrapper = buildDbTask(downloadParent,
                    listener,
                    game,
                    "removeTaskOnly",
                    start);
            // Here listPosition is start minus one. With start 1, the first row gets 0 and the
            // second gets 1, because start only grows for rows that are added.
            wrapper.putExtra("listPosition", start - 1);
            ListItem<?> item = new ListItem<>(viewType, wrapper);
            items.add(item);
            ++start;
        }
        return start;
    }


    /**
     * Hands loadData to ThreadUtils.execute and returns at once. The list arrives later through
     * liveData.postValue.
     */
    public static void loadDownloadList(LiveDataPlus<List<ListItem<?>>> liveData) {
        ThreadUtils.execute(() -> loadData(liveData));
    }

    private static Game findGameById(H5PackageManager.H5WebGame[] presetGames, String gameId) {
        // Returns null for a null or empty preset list, a null ID or no match; otherwise it scans
        // the list in order and returns the first match's Game.
        if (presetGames == null || presetGames.length == 0) {
            return null;
        }
        if (gameId == null) {
            return null;
        }
        for (H5PackageManager.H5WebGame webGame : presetGames) {
            if (gameId.equals(webGame.gameId)) {
                return webGame.game;
            }
        }
        return null;
    }

    /**
     * 获取安装包的游戏数据
     */
    private static void fillGameDetails(ArrayMap<String, H5PackageInfo> packages) {
        if (packages == null || packages.isEmpty()) {
            return;
        }
        // Only IDs that parse to positive integers are queried. A package with a non-numeric ID
        // keeps a null dbGame and can only be shown through the preset path of addInstalledItems.
        List<Integer> gameIds = new LinkedList<>();
        for (Map.Entry<String, H5PackageInfo> entry : packages.entrySet()) {
            // 只保留能转换为正整数的游戏ID
            Integer num = NumberParser.toInteger(entry.getValue().gameId);
            if (num != null && num > 0) {
                gameIds.add(num);
            }
        }
        int size = gameIds.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = gameIds.get(i);
        }

        DownloadDao downloadDao = DownloadDaoHolder.getDaos2().getDao();
        // Asks the database for all collected IDs in one query.
        List<DbGame> dbGames = downloadDao.queryGamesByIds(ids);
        Map<Integer, Game> webGameMap = InternalWebGameApi.getReadyGameMap();
        // Adds web-game rows for IDs the query did not return, so dbGames can grow here. It also
        // removes entries from gameIds, which is not read afterwards.
        mergeMissingGames(gameIds, size, dbGames, webGameMap);
        int dbSize = dbGames == null ? 0 : dbGames.size();
        if (dbSize <= 0) {
            return;
        }
        for (DbGame dbGame : dbGames) {
            if (dbGame == null) {
                continue;
            }
            // The download URL is replaced by the link resolveLink derives from the stored URL and
            // the ready web game with the same ID, which may be absent.
            String apkLink = InternalWebGameApi.resolveLink(dbGame.mainDownloadUrl, webGameMap.get(dbGame.id));
            dbGame.mainDownloadUrl = apkLink;
            // Package keys are game IDs as strings, so "" + id finds the package. Only
            // DbH5PackageInfo entries take the game row.
            H5PackageInfo pkg = packages.get("" + dbGame.id);
            if (pkg instanceof DbH5PackageInfo) {
                ((DbH5PackageInfo) pkg).dbGame = dbGame;
            }
        }
    }

    /**
     * 过滤已安装的记录
     */
    private static void splitRecords(List<DbDownloadRecord> records,
                                     ArrayMap<String, H5PackageInfo> packages,
                                     ArrayMap<String, DbDownloadRecord> recordMap) {
        if (records == null || records.isEmpty()) {
            return;
        }
        // The first pass keeps one record per keyId.
        ArrayMap<String, DbDownloadRecord> deduped = new ArrayMap<>(records.size());
        for (DbDownloadRecord dbRecord : records) {
            if (dbRecord == null) {
                continue;
            }
            String key = dbRecord.downloadRecord.keyId;
            DbDownloadRecord existed = deduped.get(key);
            // A later duplicate replaces the kept record only if isNewerRecord says so, so on a
            // tie the first record seen stays.
            if (existed != null && !isNewerRecord(dbRecord, existed)) {
                continue;
            }
            deduped.put(key, dbRecord);
        }
        int size = deduped.size();
        if (size <= 0) {
            return;
        }
        // The second pass routes each deduplicated record.
        for (int i = 0; i < size; i++) {
            DbDownloadRecord dbRecord = deduped.valueAt(i);
            DownloadRecordTable record = dbRecord.downloadRecord;
            String k = record.keyId;
            H5PackageInfo pkg = packages.get(k);
            // A record with no installed package for its key goes straight to the downloading map.
            if (pkg == null) {
                recordMap.put(k, dbRecord);
                continue;
            }
            // For state below 30, the record is weighed against the installed package with
            // compareVersion.
            if (record.state < 30) {
                int diff = compareVersion(dbRecord, pkg);
                // A newer record takes the package's place, so the game is listed as downloading
                // instead of installed. An equal one leaves the package and asks the download
                // client to drop only the task. An older one is ignored.
                if (diff > 0) {
                    // 是新版本
                    packages.remove(k);
                    recordMap.put(k, dbRecord);
                } else if (diff == 0) {
                    // 与已安装的包相同，只移除下载任务
                    DownloadClientHolder.getClient().updateTaskAttrs(
                            "removeTaskOnly",
                            dbRecord.downloadRecord.downloadId
                    );
                }
            } else {
                // For state 30 or above, the record becomes the database package's listener. An
                // existing listener is replaced only by a record with a later downloadedTime.
                if (pkg instanceof DbH5PackageInfo) {
                    DbH5PackageInfo dbh5pkg = (DbH5PackageInfo) pkg;
                    // 已安装的
                    if (dbh5pkg.listener == null) {
                        dbh5pkg.listener = dbRecord;
                    } else if (record.downloadedTime > dbh5pkg.listener.downloadRecord.downloadedTime) {
                        dbh5pkg.listener = dbRecord;
                    }
                }
            }
        }
    }

    /**
     * 比较下载记录和安装包的版本差异：
     * 记录没有扩展信息则返回-1；
     * 文件哈希与安装包一致则返回0；
     * 否则比较记录和安装包的versionCode，记录更高返回1，更低返回-1；
     * versionCode相同且不为0则返回0，都为0时比较记录的createTime和安装包的安装时间，
     * 记录更晚返回1，否则返回-1。
     */
    private static int compareVersion(DbDownloadRecord dbRecord,
                                      H5PackageInfo pkg) {
        // The result is relative to the record: 1 means the record is newer than the package. A
        // null versionCode in the extra counts as 0.
        MyDownloadExtra extra = dbRecord.downloadRecord.extra;

        if (extra == null) {
            return -1;
        }
        if (samePackages(dbRecord.items, pkg.pkgs)) {
            return 0;
        }
        long recordVersionCode = extra.versionCode == null ? 0L : extra.versionCode;
        long pacVersionCode = pkg.versionCode;
        if (recordVersionCode != pacVersionCode) {
            return recordVersionCode > pacVersionCode ? 1 : -1;
        }
        // Example: both versionCodes 0, record createTime 500 and package installedTime 400 gives
        // 1. If the versionCodes were 3 and 3, the result would be 0.
        long createTime = dbRecord.downloadRecord.createTime;
        if (recordVersionCode != 0L) {
            return 0;
        }
        return createTime > pkg.installedTime ? 1 : -1;
    }

    /**
     * Decides during deduplication whether cand should replace compared. A record without extra
     * never wins and always loses to one with extra. The higher versionCode wins, and an equal
     * non-zero versionCode keeps compared. With both at 0, matching file hashes keep compared;
     * otherwise the later createTime wins. Example: both 0, different hashes, createTime 200
     * against 100 gives true.
     */
    private static boolean isNewerRecord(DbDownloadRecord cand, DbDownloadRecord compared) {
        MyDownloadExtra extra = cand.downloadRecord.extra;
        MyDownloadExtra otherExtra = compared.downloadRecord.extra;

        if (extra == null) {
            return false;
        }
        if (otherExtra == null) {
            return true;
        }
        long recordVersionCode = extra.versionCode == null ? 0L : extra.versionCode;
        long otherVersionCode = otherExtra.versionCode == null ? 0L : otherExtra.versionCode;
        if (recordVersionCode != otherVersionCode) {
            return recordVersionCode > otherVersionCode;
        }
        long createTime = cand.downloadRecord.createTime;
        long otherCreateTime = compared.downloadRecord.createTime;
        if (recordVersionCode != 0L) {
            return false;
        }
        if (cand.hasSameFileHashes(compared)) {
            return false;
        }
        return createTime > otherCreateTime;
    }

    /**
     * Gives the reporting sub-element of the downloading section; the data argument is unused.
     */
    private static EventBuilder.ElementBuilder buildDownloadingElement(EventBuilder eventBuilder, Object data) {
        return eventBuilder.getSubElement().setName("Downloading").setType("Downloading");
    }

    /**
     * Gives the reporting sub-element of the downloaded section; the data argument is unused.
     */
    private static EventBuilder.ElementBuilder buildDownloadedElement(EventBuilder eventBuilder, Object data) {
        return eventBuilder.getSubElement().setName("Downloaded").setType("Downloaded");
    }

    /**
     * 根据下载任务的创建时间升序
     */
    private static int compareByCreateTime(ArrayMap<String, DbDownloadRecord> dbRecords,
                                           DbGame g1,
                                           DbGame g2) {
        // Null games sort after non-null ones, and two nulls compare equal, so the comparator
        // stays consistent.
        if (g1 == null) {
            return g2 == null ? 0 : 1;
        }
        if (g2 == null) {
            return -1;
        }
        String k1 = "" + g1.id;
        DbDownloadRecord r1 = dbRecords.get(k1);
        String k2 = "" + g2.id;
        DbDownloadRecord r2 = dbRecords.get(k2);
        // Games without a record also go last, after those that have one.
        if (r1 == null) {
            return r2 == null ? 0 : 1;
        }
        if (r2 == null) {
            return -1;
        }
        // Ascending by task creation: createTimes 100 and 50 give a positive result, so the 50
        // task comes first.
        return Long.compare(r1.downloadRecord.createTime, r2.downloadRecord.createTime);
    }

    /**
     * 根据已安装的安装包的时间降序
     */
    private static int compareByDownloadTime(H5PackageInfo p1, H5PackageInfo p2) {
        // The arguments are swapped in Long.compare for descending order, so installedTime 300
        // sorts before 200.
        return Long.compare(p2.installedTime, p1.installedTime);
    }

    private static void loadData(LiveDataPlus<List<ListItem<?>>> liveData) {
        // The collector writes installed packages into this map through release, keyed by game ID.
        ArrayMap<String, H5PackageInfo> packages = new ArrayMap<>();
        DownloadInfoCollector collector = new DownloadInfoCollector(packages);

        // The map is read right after this call returns.
        H5PackageManager.collectInstalledPackages(AppContext.getApplication(), collector);

        DownloadDao downloadDao = DownloadDaoHolder.getDaos2().getDao();

        List<DownloadRecordTable> data = downloadDao.queryAllRecords();
        int infos = packages.size();
        int records = data == null ? 0 : data.size();
        // With no records and no installed packages, null is posted, the same value buildItems
        // returns for two empty groups.
        if (records <= 0 && infos <= 0) {

            liveData.postValue(null);

            return;
        }
        // Only records that DownloadInstaller.isGameRecord accepts take part.
        List<DbDownloadRecord> gameBar = downloadDao.buildRecordsFiltered(data, DownloadInstaller::isGameRecord);
        ArrayMap<String, DbDownloadRecord> listeners = new ArrayMap<>();
        // This must run before fillGameDetails. It removes packages that a newer unfinished
        // download supersedes and fills listeners with the downloading records.
        splitRecords(gameBar, packages, listeners);


        // Joins game rows only to the packages left after the split.
        fillGameDetails(packages);
        // Loads the games for the keys left in listeners; this can be null when there are none.
        List<DbGame> downloading = queryGamesByKeys(listeners);
        if (downloading != null && downloading.size() > 0) {
            // The comparator reads createTime from listeners, so it must sort before listeners
            // changes.
            Collections.sort(downloading, (l, r) -> DownloadListRepo.compareByCreateTime(listeners, l, r));
        }
        // Copies the map values so they can be sorted without touching the map.
        ArrayList<H5PackageInfo> installed = new ArrayList<>(packages.values());
        Collections.sort(installed, DownloadListRepo::compareByDownloadTime);

        List<ListItem<?>> items = buildItems(downloading, listeners, installed);
        liveData.postValue(items);
    }

    /**
     * 根据记录中的游戏ID查询游戏信息
     */
    private static List<DbGame> queryGamesByKeys(ArrayMap<String, DbDownloadRecord> recordMap) {
        // Returns null when there are no records, and buildItems treats that as an empty group.
        if (recordMap == null || recordMap.isEmpty()) {
            return null;
        }
        int sz = recordMap.size();
        List<Integer> keyIds = new LinkedList<>();
        for (int i = 0; i < sz; i++) {
            String k = recordMap.keyAt(i);
            // Keys that do not parse to positive integers are dropped, so fewer games than records
            // can come back.
            Integer num = NumberParser.toInteger(k);
            if (num != null && num > 0) {
                keyIds.add(num);
            }
        }
        int size = keyIds.size();
        int[] gameIds = new int[size];
        for (int i = 0; i < size; i++) {
            gameIds[i] = keyIds.get(i);
        }
        DownloadDao downloadDao = DownloadDaoHolder.getDaos2().getDao();
        return downloadDao.queryGamesByIds(gameIds);
    }


    /**
     * 文件哈希与安装包的md5逐个一致则算是一样的包
     */
    private static boolean samePackages(DownloadFileTable[] files, H5InstalledInfo.Pkg[] pkgs) {
        // Compares by position, so the same hashes in another order count as different. Two null
        // or empty arrays count as the same.
        int a = files == null ? 0 : files.length;
        int b = pkgs == null ? 0 : pkgs.length;
        if (a != b) {
            return false;
        }
        if (a == 0) {
            return true;
        }
        // The lengths are equal here, so indexing both arrays up to a stays in range.
        for (int i = 0; i < a; i++) {
            String na = files[i].fileHash;
            String nb = pkgs[i].md5;
            if (!Objects.equals(na, nb)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs only when the query returned a different count from the number of IDs asked for.
     * Example: IDs [5, 7] with only 5 in the database leave [7], and if the web game map holds 7,
     * a DbGame built from it is appended to dbGames.
     */
    private static void mergeMissingGames(List<Integer> allGameIds, int gameCount, List<DbGame> dbGames, Map<Integer, Game> webGameMap) {
        if (gameCount != dbGames.size()) {
            // 数据库中缺少的游戏用内置网页游戏的数据补充
            for (DbGame dbGame : dbGames) {
                try {
                    if (dbGame == null) {
                        continue;
                    }
                    // Integer.valueOf makes List.remove drop the matching value, not the element
                    // at that index.
                    allGameIds.remove(Integer.valueOf(dbGame.id));
                } catch (Exception ignore) {
                }
            }
            if (allGameIds.size() > 0) {
                // allGameIds 中是剩余的没有从db找到的游戏
                for (Integer id : allGameIds) {
                    if (id == null) {
                        continue;
                    }
                    // IDs that neither the database nor the web game map knows are left out.
                    Game game = webGameMap.get(id);
                    if (game != null) {
                        dbGames.add(Game.gameToGameDbTable(game, new DbGame(game.id, game.type)));
                    }
                }
            }
        }
    }

    /**
     * A LiveData of the download list that keeps a broadcast receiver registered between welcome
     * and seeYou; every matching broadcast reloads the whole list into itself.
     */
    public static class DownloadListLiveData extends LiveDataPlus<List<ListItem<?>>> {

        /**
         * Guarded by this object's monitor in both welcome and seeYou.
         */
        private BroadcastReceiver receiver;

        public DownloadListLiveData() {
            // NO-OP
        }

        @Override
        protected void seeYou() {
            super.seeYou();
            // Together with the lock in welcome, this unregisters the receiver at most once and
            // clears it, so the next welcome registers a fresh one.
            synchronized (this) {
                if (receiver != null) {
                    AppContext.getApplication().unregisterReceiver(receiver);
                    receiver = null;
                }
            }
        }

        @Override
        protected void welcome() {
            super.welcome();
            Application application = AppContext.getApplication();
            // The four actions are the H5 package added and removed actions and the download
            // client's added and removed actions.
            String filTranFailedAction = H5PackageManager.getPackageAddedAction(application);
            String filTranCancelAction = H5PackageManager.getPackageRemovedAction(application);
            String apkDownDoneAction = DownloadIpcClient.getAddedAction(application);
            String apkDownFailedAction = DownloadIpcClient.getRemovedAction(application);
            synchronized (this) {
                // Only the first welcome registers; calls made while a receiver exists change
                // nothing.
                if (this.receiver == null) {
                    BroadcastReceiver newReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Any of the four broadcasts starts a full reload on a worker, posted
                            // back into this LiveData.
                            loadDownloadList(DownloadListLiveData.this);
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(filTranFailedAction);
                    filter.addAction(filTranCancelAction);
                    filter.addAction(apkDownDoneAction);
                    filter.addAction(apkDownFailedAction);
                    CompatUtil.registerReceiverWithFlag(application, newReceiver, filter, true);
                    this.receiver = newReceiver;
                }
            }
        }
    }
}
