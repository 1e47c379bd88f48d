/*
 * Stores string values by key in the map table through the given RoomDatabase. The constructor
 * prepares an INSERT OR REPLACE statement and a delete-by-key statement. getValue reads one value
 * by key, returning null both when no row matches and when the stored value is NULL.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

public final class KeyValueDao implements GameExpansionDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfAdd;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public KeyValueDao(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfAdd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes writing an existing key overwrite its value instead of failing.
        final String _query = "INSERT OR REPLACE INTO `map`(`key`,`value`) VALUES (?,?)";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from map where `key`=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public String getValue(final String cfgName) {
    final String _sql = "select value from map where `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and `key`=NULL never matches, so the result is null.
    if (cfgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cfgName);
    }
    __db.assertNotMainThread();
    final Cursor _result = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result_1;
      // Only the first matching row is read; an empty cursor gives null.
      if (_result.moveToFirst()) {
        if (_result.isNull(0)) {
          _result_1 = null;
        } else {
          _result_1 = _result.getString(0);
        }
      } else {
        _result_1 = null;
      }
      return _result_1;
    } finally {
      // Closed and released in finally even if reading the row throws.
      _result.close();
      _statement.release();
    }
  }
}
