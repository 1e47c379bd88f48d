package cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.DaoProvider;
import net.calnevio.store.ahacomponent.bean.FullGameTable;
import net.calnevio.store.datamanager.table.CommonDataTable;

/**
 * Reads of the CommonData store (dao.CommonDataDao) as the category cache uses them: a row's data
 * by id, a group's rows as objects, and the games a group lists, in the group's order.
 */
public interface CommonDataStore {

    /** The group under which one category's games are cached. */
    static String categoryKey(int categoryId) {
        return "Category_" + categoryId;
    }

    CommonDataTable queryById(String module, String group, String id);

    List<CommonDataTable> queryAll(String module, String group);

    <T> List<T> getList(String module, String group, Class<T> type);

    default String queryDataByModuleGroupAndId(String module, String group, String id) {
        CommonDataTable table = queryById(module, group, id);
        return table == null ? null : table.data;
    }

    default <T> List<T> queryList(String module, String group, Class<T> type) {
        return getList(module, group, type);
    }

    /**
     * The full games whose ids are the group's row ids, ordered by the rows' sequence; ids with no
     * game row are left out.
     */
    default List<FullGameTable> queryGamesByModuleAndGroup(String module, String group) {
        List<CommonDataTable> rows = queryAll(module, group);
        if (rows == null || rows.isEmpty()) {
            return Collections.emptyList();
        }
        List<CommonDataTable> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.sequence, b.sequence));
        int[] ids = new int[sorted.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt(sorted.get(i).id);
        }
        Map<Integer, FullGameTable> byId = new HashMap<>();
        List<FullGameTable> games = DaoProvider.getDaos().getGameTableDao().getFullGames(ids);
        if (games != null) {
            for (FullGameTable game : games) {
                byId.put(game.id, game);
            }
        }
        List<FullGameTable> result = new ArrayList<>(ids.length);
        for (int id : ids) {
            FullGameTable game = byId.get(id);
            if (game != null) {
                result.add(game);
            }
        }
        return result;
    }
}
