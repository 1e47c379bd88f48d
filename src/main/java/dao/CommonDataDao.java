/*
 * Stores objects as JSON strings in rows addressed by module, group and id, and parses them back
 * into typed lists. The write helpers serialize each object with a JsonParser and stamp the rows
 * with the current time, then hand them to the abstract insert methods. The read helpers fetch
 * strings or beans through the abstract queries and parse each one with a fresh parser per call.
 * Subclasses supply all storage; this class only converts and orders.
 */
package dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.json2.JsonParser;
import net.calnevio.store.ahacomponent.bean.CommonDataBean;
import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.datamanager.bean.ICommonData;
import net.calnevio.store.datamanager.table.CommonDataTable;

public abstract class CommonDataDao implements cache.CommonDataStore {

    /**
     * Returns an immutable empty list for null or empty input; otherwise it returns a new list
     * holding one parsed object per string, in input order.
     */
    protected <T> List<T> parseList(List<String> jsonList, Class<T> clazz) {
        if (jsonList == null || jsonList.isEmpty()) {
            return Collections.emptyList();
        }

        List<T> list = new ArrayList<>();

        JsonParser parser = new JsonParser();
        for (String item : jsonList) {
            T data = parser.fromJson(item, clazz);
            list.add(data);
        }

        return list;
    }

    /**
     * Returns null, not an empty result, when there are no beans. Beans with null data are skipped
     * and do not affect the timestamp. For update times 300, 100 and 200 the result's
     * minDataTimestamp is 100. If every bean has null data, it stays Long.MAX_VALUE and the list
     * is empty.
     */
    protected <T> DecorListData<T> parseDecorList(List<CommonDataBean> beans,
                                                  Class<T> clazz) {
        if (beans == null || beans.isEmpty()) {
            return null;
        }

        JsonParser parser = new JsonParser();
        DecorListData<T> list = new DecorListData<>();
        long minDataTimestamp = Long.MAX_VALUE;
        for (CommonDataBean item : beans) {
            if (item.data == null) {
                continue;
            }
            T data = parser.fromJson(item.data, clazz);
            list.data.add(data);
            minDataTimestamp = Math.min(item.updateTime, minDataTimestamp);
        }
        list.minDataTimestamp = minDataTimestamp;
        return list;
    }

    /**
     * Writes a single row keyed by data.getId(), stamped with the current time; conflict handling
     * is whatever the subclass's insert does.
     */
    protected <T extends ICommonData> void saveData(T data, String module,
                                                    String group) {
        CommonDataTable table = new CommonDataTable(module, group,
                data.getId());
        table.updateTime = System.currentTimeMillis();
        JsonParser parser = new JsonParser();
        table.data = parser.toJson(data);
        insert(table);
    }

    /**
     * Guards insertAll so it never receives a null or empty list.
     */
    public void saveTables(List<CommonDataTable> tables) {
        if (tables != null && tables.size() > 0) {
            insertAll(tables);
        }
    }

    /**
     * The list must not be null because it is iterated directly. An empty list still reaches
     * insertAll, with no rows in it.
     */
    public <T extends ICommonData> void saveList(List<T> list, String module,
                                                 String group) {
        List<CommonDataTable> tables = new ArrayList<>();
        int index = 0;
        JsonParser parser = new JsonParser();
        long updateTime = System.currentTimeMillis();
        for (T t : list) {
            CommonDataTable table = new CommonDataTable(module, group, t
                    .getId());
            // Sequence counts up from 0 in list order, so queries ordered by sequence return rows
            // as they were saved; all rows of one call share one updateTime.
            table.sequence = index++;
            table.updateTime = updateTime;
            table.data = parser.toJson(t);
            tables.add(table);
        }
        insertAll(tables);
    }

    /**
     * Order and null entries follow queryDataList; the parsing itself is done by parseList.
     */
    public <T> List<T> getList(String module, String group, Class<T> type) {
        List<String> list = queryDataList(module, group);
        return parseList(list, type);
    }

    /**
     * Returns null when the group has no rows, as parseDecorList does.
     */
    public <T> DecorListData<T> getDecorList(String module, String group, Class<T> type) {
        List<CommonDataBean> list = queryBeans(module, group);
        return parseDecorList(list, type);
    }

    public abstract List<CommonDataTable> queryAll(String module, String group);

    public abstract List<CommonDataTable> queryExcluding(String module, String group, String[] excluding);

    public abstract CommonDataTable queryById(String module, String group, String id);

    public abstract List<String> queryDataList(String module, String group);

    public abstract List<CommonDataBean> queryBeans(String module, String group);

    public abstract Cursor queryIdsAndUpdateTimes(String module, String group);

    public abstract Long queryUpdateTime(String module, String group);

    public abstract void insert(CommonDataTable dataTable);

    public abstract void insertAll(List<CommonDataTable> tables);

    public abstract int deleteGroup(String module, String group);

    public abstract int deleteById(String module, String group, String id);

    public abstract void updateTime(String module, String group, String id, long updateTime);

}
