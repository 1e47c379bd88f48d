package data;

import android.database.Cursor;

import java.util.List;

import app.cache2.GmcDataHelper;
import dao.CommonDataDao;
import dao.GameTableDao;
import net.calnevio.store.ahacomponent.bean.CommonDataBean;
import net.calnevio.store.datamanager.table.CommonDataTable;

/** The cache database's DAOs as the game detail sheet reads them: the game tables, and the per-game values (votes) in CommonData. */
public final class DaoProvider {
    private static final DaoProvider INSTANCE = new DaoProvider();
    private GmcDataHelper gmcDataHelper;

    private DaoProvider() {
    }

    public static DaoProvider getInstance() {
        return INSTANCE;
    }

    public GameTableDao getGameTableDao() {
        return app.config.DaoProvider.getDaos().getGameTableDao();
    }

    public synchronized GmcDataHelper getGmcDataHelper() {
        if (gmcDataHelper == null) {
            gmcDataHelper = new StoredGmcData(app.config.DaoProvider.getDaos().getCommonDataDao());
        }
        return gmcDataHelper;
    }

    /** GmcDataHelper over the app's CommonData table. */
    private static final class StoredGmcData extends GmcDataHelper {
        private final CommonDataDao dao;

        StoredGmcData(CommonDataDao dao) {
            this.dao = dao;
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

        @Override
        public Cursor queryIdsAndUpdateTimes(String module, String group) {
            return dao.queryIdsAndUpdateTimes(module, group);
        }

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
}
