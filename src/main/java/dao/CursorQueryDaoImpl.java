/*
 * Implements the raw-query interface by passing the query straight to the Room database; the
 * cursor comes back open, so whoever calls query must close it.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CursorQueryDaoImpl implements CursorQueryDao {
  private final RoomDatabase __db;

  public CursorQueryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> emptyTypeList() {
    return Collections.emptyList();
  }

  @Override
  public Cursor query(SupportSQLiteQuery sqlQuery) {
    return __db.query(sqlQuery);
  }
}
