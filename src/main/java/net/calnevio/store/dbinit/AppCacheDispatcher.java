/*
 * Picks an asset file for one of three app ranking tables from a string parameter, then forwards
 * every initializer call to an AppTableDbInit built for that table. injectDaoAndParams must run
 * first, because the other methods all read realDbInit, which stays null until then.
 */
package net.calnevio.store.dbinit;

import androidx.annotation.Keep;

import java.lang.reflect.Type;

import lib.base.core.model.DataResult;

import net.calnevio.store.datamanager.bean.AppTableResponse;
import net.calnevio.store.datamanager.dao.DbInitParams;
import net.calnevio.store.datamanager.init.DbInitializer;

@Keep
public class AppCacheDispatcher implements DbInitializer<DataResult<AppTableResponse>> {
    /**
     * Set only by injectDaoAndParams; if that call throws, the field keeps its previous value,
     * which is null on a new instance.
     */
    private DbInitializer<DataResult<AppTableResponse>> realDbInit;

    @Override
    public void injectDaoAndParams(Object dao, Object param, DbInitParams params) {
        // The param must be a String, or the cast throws ClassCastException. "hot", "top" and
        // "new" map to top_hot.json, top_top.json and top_new.json. Anything else, null included,
        // throws IllegalArgumentException before realDbInit is assigned.
        String tableType = (String) param;
        if ("hot".equals(tableType)) {
            realDbInit = new AppTableDbInit();
            realDbInit.injectDaoAndParams(dao, new AppTableDbInit.Params(tableType, "top_hot.json"), params);
        } else if ("top".equals(tableType)) {
            realDbInit = new AppTableDbInit();
            realDbInit.injectDaoAndParams(dao, new AppTableDbInit.Params(tableType, "top_top.json"), params);
        } else if ("new".equals(tableType)) {
            realDbInit = new AppTableDbInit();
            realDbInit.injectDaoAndParams(dao, new AppTableDbInit.Params(tableType, "top_new.json"), params);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void insertToDb(DataResult<AppTableResponse> data) {
        realDbInit.insertToDb(data);
    }

    @Override
    public Type getDataType() {
        return realDbInit.getDataType();
    }

    @Override
    public String getAssetsFileName() {
        return realDbInit.getAssetsFileName();
    }

    @Override
    public int[] getCounts() {
        return realDbInit.getCounts();
    }
}
