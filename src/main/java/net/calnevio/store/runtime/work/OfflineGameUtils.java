/*
 * Builds lists of games and game ids from the play records that GameRecordLoader reads.
 * getOfflineGames looks up each record's id in the cache DAO and keeps only games whose H5 package
 * is installed. getRecentGameIds sorts the records newest first and takes the first ids.
 */
package net.calnevio.store.runtime.work;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.runtime.task.H5PackageManager;

import record.GameRecordList;
import record.GameRecordLoader;

public class OfflineGameUtils {

    /**
     * Returns the loader's records list itself, not a copy, so the sort in getRecentGameIds
     * reorders this same list.
     */
    public static List<GameRecordList.GameRecord> getGameRecords() {
        GameRecordList records = GameRecordLoader.load(AppContext.getApplication());
        if (records == null) return null;
        return records.records;
    }

    /**
     * Records with no id, or with no cached game, are skipped. A failed conversion or an
     * uninstalled H5 game makes the whole result null. For example, with three records where the
     * second game is not installed, the result is null even though the first was added.
     */
    public static List<Game> getOfflineGames() {
        List<GameRecordList.GameRecord> records = getGameRecords();
        if (records == null) {
            return null;
        }

        if (records.size() == 0) {
            return null;
        }

        List<Game> list = new ArrayList<>();

        for (GameRecordList.GameRecord record : records) {
            if (record == null || record.gameId == null) {
                continue;
            }

            GameTable gameTable = DaoProvider.getCacheDao().getGame(record.gameId, 1);
            // 数据库本地查不到的情况下，暂时不处理。
            if (gameTable == null) {
                continue;
            }

            Game game = Game.gameTableToGame(gameTable, null);
            if (game == null) {
                return null;
            }

            if (H5PackageManager.isH5GameInstalled(game.link)) {
                list.add(game);
            } else {
                return null;
            }
        }

        return list;
    }

    /**
     * Null or empty results become a new empty list. Otherwise a subList view is returned, so
     * pageSize 5 with 3 games yields all 3.
     */
    public static List<Game> getOfflineGames(int pageSize) {
        List<Game> list = getOfflineGames();
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }

        return list.subList(0, Math.min(pageSize, list.size()));
    }

    @Nullable
    public static List<Integer> getRecentGameIds() {
        List<GameRecordList.GameRecord> records = OfflineGameUtils.getGameRecords();
        if (records == null) {
            return null;
        }

        // Orders by timestamp descending and puts null records after all others.
        Collections.sort(records, new Comparator<GameRecordList.GameRecord>() {
            @Override
            public int compare(GameRecordList.GameRecord o1, GameRecordList.GameRecord o2) {
                if (o1 == null || o2 == null) {
                    return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                }

                return Long.compare(o2.timestamp, o1.timestamp);
            }
        });

        int count = 0;
        List<Integer> ids = new ArrayList<>();
        for (GameRecordList.GameRecord record : records) {
            // The limit of 30 counts only records that actually supply an id, so skipped null
            // entries do not use up slots.
            if (count >= 30) {
                break;
            }

            if (record != null && record.gameId != null) {
                ids.add(record.gameId);
                count++;
            }
        }

        return ids;
    }
}
