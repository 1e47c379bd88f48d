/*
 * Implements DbInitializer for phone code rows. It names the asset file phonecode.json, gives the
 * Gson type of its content, reports the current row count and inserts parsed rows through a
 * MsgStatusDao. injectDaoAndParams must be called first, since getCounts and insertToDb use the
 * DAO it stores; its param and params arguments are ignored.
 */
package net.calnevio.store.dbinit;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lib.base.core.model.DataResult;

import net.calnevio.store.datamanager.dao.DbInitParams;
import net.calnevio.store.datamanager.dao.MsgStatusDao;
import net.calnevio.store.datamanager.init.DbInitializer;
import net.calnevio.store.table.PhoneCodeTable;

@Keep
public class PhoneCodeDbInit implements DbInitializer<DataResult<List<PhoneCodeTable>>> {
    private MsgStatusDao phoneCodeDao;

    @Override
    public void injectDaoAndParams(Object dao, Object param, DbInitParams params) {
        this.phoneCodeDao = (MsgStatusDao) dao;
    }

    @Override
    public Type getDataType() {
        // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds
        // PhoneCodeTable objects inside the list rather than plain maps.
        return new TypeToken<DataResult<List<PhoneCodeTable>>>() {
        }.getType();
    }

    @Override
    public String getAssetsFileName() {
        return "phonecode.json";
    }

    @Override
    public int[] getCounts() {
        return new int[]{phoneCodeDao.getCount()};
    }

    @Override
    public void insertToDb(DataResult<List<PhoneCodeTable>> data) {
        // data itself must be non-null. A null or empty list inserts nothing, and existing rows
        // are never cleared here.
        List<PhoneCodeTable> phoneCodeTables = data.getData();
        if (phoneCodeTables != null && !phoneCodeTables.isEmpty()) {
            phoneCodeDao.insertPhoneCodes(phoneCodeTables);
        }
    }


}
