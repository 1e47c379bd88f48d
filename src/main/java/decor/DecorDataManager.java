package decor;

import java.util.ArrayList;
import java.util.List;

import app.json2.JsonParser;
import dao.CommonDataDao;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.CommonDataTable;

/**
 * Game lists kept in the CommonData table under a module and group (for example the H5 game's
 * bottom recommendations).
 */
public final class DecorDataManager {
    private static final DecorDataManager INSTANCE = new DecorDataManager();
    private final ListCache listCache = new ListCache();

    private DecorDataManager() {
    }

    public static DecorDataManager getInstance() {
        return INSTANCE;
    }

    public ListCache getListCache() {
        return listCache;
    }

    public static final class ListCache {
        private ListCache() {
        }

        /** At most {@code limit} saved games of the group, in saved order. */
        public DecorListData<Game> getList(String module, String group, int limit) {
            DecorListData<Game> all = DaoProvider.getEventDao().getDecorList(module, group, Game.class);
            if (all == null || all.data.size() <= limit) {
                return all;
            }
            DecorListData<Game> list = new DecorListData<>(new ArrayList<>(all.data.subList(0, limit)));
            list.minDataTimestamp = all.minDataTimestamp;
            return list;
        }

        /** Replaces the group's games with {@code games} (a null list leaves the group empty). */
        public void saveList(String module, String group, List<Game> games) {
            CommonDataDao dao = DaoProvider.getEventDao();
            dao.deleteGroup(module, group);
            if (games == null || games.isEmpty()) {
                return;
            }
            JsonParser parser = new JsonParser();
            long now = System.currentTimeMillis();
            List<CommonDataTable> tables = new ArrayList<>();
            int index = 0;
            for (Game game : games) {
                CommonDataTable table = new CommonDataTable(module, group, String.valueOf(game.id));
                table.sequence = index++;
                table.updateTime = now;
                table.data = parser.toJson(game);
                tables.add(table);
            }
            dao.saveTables(tables);
        }
    }
}
