/*
 * Saves and reads ordered game lists. Full game rows are upserted through the cache DAO, while
 * CommonData rows record each game's id, position and save time under a module and group. Reads go
 * through abstract queries that return SimpleDbGame rows. Those rows are converted into a
 * DecorListData of Game objects, whose minDataTimestamp is the smallest feedsTime among them.
 * replaceGames chains deleteGames and saveGames.
 */
package dao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.SimpleDbGame;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.datamanager.table.GameTable;

public abstract class GameDao {

    public abstract void insertCommonData(List<CommonDataTable> dataTables);

    /**
     * Does nothing for a null or empty list. Null entries are skipped without taking an index, so
     * sequences stay contiguous: for [A, null, B], A gets 0 and B gets 1. Every row written by one
     * call shares one timestamp.
     */
    public void saveGames(String module, String group, List<Game> games) {
        int size = games == null ? 0 : games.size();
        if (size > 0) {
            List<CommonDataTable> dataTables = new ArrayList<>(size);
            List<GameTable> gameTables = new ArrayList<>(size);
            long updateTime = System.currentTimeMillis();
            int index = 0;
            for (Game game : games) {
                if (game != null) {
                    // The full game goes to the cache DAO. The CommonData row below leaves data
                    // unset and holds only position and time.
                    gameTables.add(Game.gameToGameTable(game, null));
                    // The numeric game id is stored as its decimal string to fit CommonData's
                    // string id column.
                    CommonDataTable table = new CommonDataTable(module, group, String.valueOf(game.id));
                    table.sequence = index++;
                    table.updateTime = updateTime;
                    dataTables.add(table);
                }
            }
            DaoProvider.getCacheDao().upsertGames(gameTables);
            insertCommonData(dataTables);
        }
    }

    /**
     * Returns null when the query finds no games; otherwise the converted list and its smallest
     * feedsTime.
     */
    public DecorListData<Game> getGameList(String module, String group, int type) {
        List<SimpleDbGame> simpleDbGames = queryGames(module, group, type);
        return toDecorGames(simpleDbGames);
    }

    public DecorListData<Game> getGameListExcluding(String module, String group,
                                                    int type, String[] excluding) {
        List<SimpleDbGame> simpleDbGames = queryGamesExcluding(module, group, type,
                excluding);
        return toDecorGames(simpleDbGames);
    }

    /**
     * Returns null rather than an empty list when there are no rows. The minimum is kept in an
     * AtomicLong because the anonymous converter can capture only effectively final locals. With
     * feedsTime values 500 and 200, it ends at 200.
     */
    private DecorListData<Game> toDecorGames(List<SimpleDbGame> simpleDbGames) {
        int size = simpleDbGames == null ? 0 : simpleDbGames.size();
        if (size <= 0) {
            return null;
        }

        AtomicLong min = new AtomicLong(Long.MAX_VALUE);
        List<Game> games = Game
                .gameTableToGame(simpleDbGames, new Game.ConvertFactory<SimpleDbGame, Game>() {
                    @Override
                    public void beforeHandle(SimpleDbGame data) {
                        min.set(Math.min(data.feedsTime, min.get()));
                    }

                    @Override
                    public void afterHandle(SimpleDbGame data, Game game) {
                    }

                    @Override
                    public Game create(SimpleDbGame table) {
                        return new Game();
                    }
                });

        DecorListData<Game> list = new DecorListData<>(games);
        long min_value = min.get();
        // Long.MAX_VALUE here means beforeHandle never lowered the minimum, and it is reported as
        // 0 instead.
        list.minDataTimestamp = min_value == Long.MAX_VALUE ? 0 : min_value;
        return list;
    }

    /**
     * Deleting first keeps games that are missing from the new list from lingering in the group.
     * With null or an empty list, only the delete takes effect.
     */
    public void replaceGames(String module, String group, List<Game> games) {
        deleteGames(module, group);
        saveGames(module, group, games);
    }

    /**
     * 获取游戏列表
     *
     * @param module 模块名
     * @param group  分组
     */
    public abstract List<SimpleDbGame> queryGames(String module, String group, int type);

    /**
     * 获取游戏列表，排除某些游戏
     *
     * @param module 模块名
     * @param group  分组
     */
    public abstract List<SimpleDbGame> queryGamesExcluding(String module, String group,
                                                           int type, String[] excluding);

    public abstract void deleteGames(String module, String group);

}
