/*
 * Builds the played-games list. It reads type-1 task rows from the local database, drops ids the
 * user deleted, merges continue-play games from ContinuePlayNetDataRepo, sorts pinned games first
 * and the others by start time, and trims the list to the limit. Deletions are kept as event rows
 * under "continue.play"/"delete", and pins as timestamps in the default key-value store under
 * pin_key_<id>; both kinds of change notify PlayTimeObserver. pendingRefresh, set after a
 * deletion, stops a query that finds no games from returning early.
 */
package net.calnevio.store.runtime.repo;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.runtime.service.PlayTimeObserver;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.NumberParser;

import app.storage.KvStores;

public class PlayedGamesRepo {

    /**
     * Set by deleteGame and not cleared here; while it is true, queryPlayedTables goes on to merge
     * and sort even when neither source returned a game.
     */
    public static volatile boolean pendingRefresh;

    static void notifyPlayedChanged() {
        notifyServiceChanged();
    }

    /**
     * A null source gives an empty list; games whose id ContinuePlayNetDataRepo still marks as
     * pending are dropped.
     */
    public static List<Game> filterOutContinue(List<Game> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        List<Game> result = new ArrayList<>();
        for (Game game : source) {
            if (!ContinuePlayNetDataRepo.isPending(game.id)) {
                result.add(game);
            }
        }
        return result;
    }

    public static List<Game> getPlayedGames(Integer limit) {
        return getPlayedGamesPage(limit, true, false);
    }

    /**
     * Returns null, not an empty list, when no rows are found. Links of games in the ready game
     * map are replaced by InternalWebGameApi.resolveLink.
     */
    public static List<Game> getPlayedGamesPage(Integer limit, boolean withNet, boolean force) {
        List<FullGameTable> tables = withNet ? queryPlayedTables(limit, 0, true, force) : getPlayedTablesNoNet(limit);
        int count = tables.size();
        if (count <= 0) {
            return null;
        }
        Map<Integer, Game> renamedGames = InternalWebGameApi.getReadyGameMap();
        List<Game> result = new ArrayList<>();
        FullGameTable table;
        for (int i = 0; i < count; i++) {
            table = tables.get(i);
            if (table == null) {
                continue;
            }
            Game game = Game.fullGameToGame(table, null);
            if (renamedGames.containsKey(table.id)) {
                Game appGame = renamedGames.get(table.id);
                game.link = InternalWebGameApi.resolveLink(game.link, appGame);
            }
            result.add(game);
        }
        return result;
    }

    public static List<FullGameTable> getPlayedFullTables(Integer limit) {
        return getPlayedFullTablesPage(limit, 0, true);
    }

    /**
     * Always calls queryPlayedTables with isTarget true.
     */
    public static List<FullGameTable> getPlayedFullTablesPage(Integer limit, int targetSize, boolean withNet) {
        return queryPlayedTables(limit, targetSize, withNet, true);
    }

    /**
     * With targetSize 0, the local rows are read (all of them, or up to limit) and the ids sent to
     * the network fetch are the played ids followed by the deleted ids. Any other targetSize skips
     * the local query and sends no ids. Deleted ids are removed here from local rows only.
     */
    public static List<FullGameTable> queryPlayedTables(Integer limit, int targetSize, boolean withNet, boolean isTarget) {
        Integer[] deletedIds = getDeletedIds();
        Set<Integer> deletedSet = new HashSet<>(Arrays.asList(deletedIds));
        boolean hasLimit = limit != null && limit > 0;
        List<FullGameTable> games = null;
        Integer[] ids = null;

        if (targetSize == 0) {
            if (hasLimit) {
                games = DaoProvider.getTaskDao().getFullGamesByTypeAndStatus(1, limit);
            } else {
                games = DaoProvider.getTaskDao().getFullGamesByType(1);
            }
            Integer[] playedIds = getPlayedIds();
            ids = concatIds(playedIds, deletedIds);
        }

        if (games == null) {
            games = new ArrayList<>();
        }

        if (ids == null) {
            ids = new Integer[0];
        }

        List<FullGameTable> result = new ArrayList<>();
        FullGameTable table;
        for (FullGameTable full : games) {
            table = full;
            if (table == null) {
                continue;
            }
            int id = table.id;
            if (!deletedSet.contains(id)) {
                result.add(table);
            }
            // Every local row, deleted or not, is taken off ContinuePlayNetDataRepo's pending set.
            if (ContinuePlayNetDataRepo.isPending(id)) {
                ContinuePlayNetDataRepo.removePending(id);
            }
        }

        int tableSize = result.size();
        int localLimit = tableSize;
        ContinuePlayNetDataRepo.ContinuePlayResult netResult = ContinuePlayNetDataRepo.fetchContinuePlay(
                true,
                localLimit,
                ids,
                0,
                10,
                isTarget,
                new ContinuePlayNetDataRepo.ResultCallback() {
                    @Override
                    public void onResult(List<net.calnevio.store.runtime.bean.ContinuePlayResponse.ContinuePlayItem> items, boolean changed) {
                        // Only a changed, non-empty network result triggers a notification.
                        if (changed && !items.isEmpty()) {
                            PlayedGamesRepo.notifyPlayedChanged();
                        }
                    }
                }
        );

        List<FullGameTable> allGames = netResult.allGames;
        List<FullGameTable> continuedGames = netResult.continuedGames;
        int netCount = netResult.count;

        // Returns an empty list early when both sources are empty and no deletion is pending.
        if (!pendingRefresh && (tableSize + netCount) == 0) {
            return Collections.emptyList();
        }

        // With the network allowed and fewer than 5 games in total, all network games are merged;
        // otherwise only the continued ones are. Example: 3 local rows and a net count of 1 make
        // 4, so allGames is added.
        if (withNet && (tableSize + netCount) < 5) {
            result.addAll(allGames);
        } else {
            result.addAll(continuedGames);
        }

        sortByPlayTime(result);

        // Trims from the end after sorting, so pinned games and the most recent games are kept.
        if (hasLimit) {
            while (result.size() > limit) {
                result.remove(result.size() - 1);
            }
        }

        return result;
    }

    /**
     * Its boolean argument is passed on as withNet, with targetSize 0.
     */
    public static List<FullGameTable> getPlayedTablesFlagged(Integer limit, boolean targetSize) {
        return getPlayedFullTablesPage(limit, 0, targetSize);
    }

    public static List<FullGameTable> getPlayedTablesNoNet(Integer limit) {
        return getPlayedFullTablesPage(limit, 0, false);
    }

    /**
     * Sorts in place; pin timestamps are read from the store during each comparison.
     */
    public static void sortByPlayTime(List<FullGameTable> dataList) {
        MMKV kv = KvStores.defaultStore();
        Collections.sort(dataList, new Comparator<FullGameTable>() {
            @Override
            public int compare(FullGameTable o1, FullGameTable o2) {
                // Null entries go last.
                if (o1 == null || o2 == null) {
                    return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                }
                return comparePinned(kv, o1.id, o2.id, o1.startTime, o2.startTime);
            }
        });
    }

    /**
     * Ids of type-1 task rows; together with getDeletedIds they form the exclusion list.
     */
    public static Integer[] getPlayedIds() {
        return DaoProvider.getTaskDao().getIntIdsByType(1).toArray(new Integer[0]);
    }

    /**
     * Counts the rows returned by the type-1 query when 15 is passed as its limit.
     */
    public static int countPlayed() {
        List<FullGameTable> tables = DaoProvider.getTaskDao().getFullGamesByTypeAndStatus(1, 15);
        return tables.size();
    }

    public static Integer[] getExcludedIds() {
        return concatIds(DaoProvider.getTaskDao().getIntIdsByType(1).toArray(new Integer[0]), getDeletedIds());
    }

    /**
     * Returns a new array with base first and extra after it; neither input is changed.
     */
    private static Integer[] concatIds(Integer[] base, Integer[] extra) {
        Integer[] merged = new Integer[base.length + extra.length];
        System.arraycopy(base, 0, merged, 0, base.length);
        System.arraycopy(extra, 0, merged, base.length, extra.length);
        return merged;
    }

    /**
     * Removes the deletion event row that insertDeleted writes for this id, so the game is no
     * longer filtered out; its pin is not restored.
     */
    public static void markDeleted(int gameId) {
        DaoProvider.getEventDao().deleteById("continue.play", "delete", String.valueOf(gameId));
    }

    private static void clearPin(int gameId) {
        KvStores.defaultStore().remove(pinKey(gameId));
    }

    /**
     * An id that does not parse becomes 0.
     */
    private static Integer[] loadDeletedIds() {
        List<Integer> ids = new ArrayList<>();
        for (CommonDataTable table : DaoProvider.getEventDao().queryAll("continue.play", "delete")) {
            if (table == null) {
                continue;
            }
            ids.add(NumberParser.parseInt(table.id, 0));
        }
        return ids.toArray(new Integer[0]);
    }

    private static void insertDeleted(int gameId) {
        DaoProvider.getEventDao().insert(new CommonDataTable("continue.play", "delete", String.valueOf(gameId)));
    }

    /**
     * On a worker, records the deletion, clears the pin, notifies listeners and sets
     * pendingRefresh, so the next query does not stop early on an empty result.
     */
    public static void deleteGame(int gameId) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                removeGame(gameId);
                PlayedGamesRepo.notifyPlayedChanged();
                pendingRefresh = true;
            }
        });
    }

    public static Integer[] getDeletedIds() {
        return loadDeletedIds();
    }

    private static void removeGame(int gameId) {
        insertDeleted(gameId);
        clearPin(gameId);
    }

    private static String pinKey(int gameId) {
        return "pin_key_" + gameId;
    }

    /**
     * The pin value is the current time, so a game pinned later sorts ahead of one pinned earlier.
     */
    private static void markPinned(int gameId) {
        KvStores.defaultStore().encode(pinKey(gameId), System.currentTimeMillis());
        notifyServiceChanged();
    }

    public static void pinGame(int gameId) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                markPinned(gameId);
            }
        });
    }

    /**
     * Shared notification used by pinning, deleting and changed network results.
     */
    private static void notifyServiceChanged() {
        PlayTimeObserver.INSTANCE.filterByGameId(null);
    }

    /**
     * Orders two pinned games by newer pin first, puts pinned before unpinned, then orders
     * unpinned games by later start time, with a missing time last. A pin value of -1 means
     * unpinned. Example: pins 200 and 100 give Long.compare(100, 200) = -1, so id1 comes first.
     */
    public static int comparePinned(MMKV kv, int id1, int id2, Long time1, Long time2) {
        long pin1 = kv.decodeLong(pinKey(id1), -1L);
        long pin2 = kv.decodeLong(pinKey(id2), -1L);

        if (pin1 != -1L && pin2 != -1L) {
            return Long.compare(pin2, pin1);
        }
        if (pin1 != -1L) {
            return -1;
        }
        if (pin2 != -1L) {
            return 1;
        }

        if (time1 == null && time2 == null) {
            return 0;
        }
        if (time1 == null) {
            return 1;
        }
        if (time2 == null) {
            return -1;
        }
        return Long.compare(time2, time1);
    }

}
