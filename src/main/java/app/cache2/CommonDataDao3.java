/*
 * Each override passes its arguments unchanged to one CommonDataDaoImpl built on the given Room
 * database, and returns whatever that object returns. Rows are addressed by module and group, and
 * single rows also by id.
 */
package app.cache2;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import cache2.CacheCommonDataDao;
import dao.CommonDataDaoImpl;
import net.calnevio.store.ahacomponent.bean.CommonDataBean;
import net.calnevio.store.datamanager.table.CommonDataTable;

/**
 * HotKeywordCache and CacheCommonDataDao over the CommonData table, through the same queries as
 * CommonDataDaoImpl.
 */
public final class CommonDataDao3 extends CacheCommonDataDao {

    /**
     * This is made once per instance, so every call goes to the same delegate and the same
     * database.
     */
    private final CommonDataDaoImpl dao;

    public CommonDataDao3(RoomDatabase database) {
        this.dao = new CommonDataDaoImpl(database);
    }

    /**
     * The list is immutable, so callers must not add to it.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public List<CommonDataTable> queryAll(String module, String group) {
        return dao.queryAll(module, group);
    }

    @Override
    public List<CommonDataTable> queryExcluding(String module, String group, String[] excluding) {
        return dao.queryExcluding(module, group, excluding);
    }

    @Override
    public CommonDataTable queryById(String module, String group, String id) {
        return dao.queryById(module, group, id);
    }

    @Override
    public List<String> queryDataList(String module, String group) {
        return dao.queryDataList(module, group);
    }

    @Override
    public List<CommonDataBean> queryBeans(String module, String group) {
        return dao.queryBeans(module, group);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    @Override
    public Cursor queryIdsAndUpdateTimes(String module, String group) {
        return dao.queryIdsAndUpdateTimes(module, group);
    }

    /**
     * The result is boxed, so the delegate can answer null.
     */
    @Override
    public Long queryUpdateTime(String module, String group) {
        return dao.queryUpdateTime(module, group);
    }

    @Override
    public void insert(CommonDataTable dataTable) {
        dao.insert(dataTable);
    }

    @Override
    public void insertAll(List<CommonDataTable> tables) {
        dao.insertAll(tables);
    }

    @Override
    public int deleteGroup(String module, String group) {
        return dao.deleteGroup(module, group);
    }

    @Override
    public int deleteById(String module, String group, String id) {
        return dao.deleteById(module, group, id);
    }

    @Override
    public void updateTime(String module, String group, String id, long updateTime) {
        dao.updateTime(module, group, id, updateTime);
    }
}
