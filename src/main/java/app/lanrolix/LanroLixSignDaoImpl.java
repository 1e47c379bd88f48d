/*
 * Stores, updates, deletes and reads per-user sign-in entries in the points_center_sign_table of a
 * Room database, and maps each row to a LanroLixSignTable. Inserts go through one insertion
 * adapter; the other writes each use a reusable shared statement that is acquired, bound, run
 * inside a transaction and then released. Reads bind a pooled RoomSQLiteQuery, walk a cursor and
 * copy each column into a new entity. Date windows are worked out by SQLite: each stored
 * millisecond timestamp is divided by 1000, shown in local time and cut to the start of its day,
 * then compared with today's start of day moved back by a number of days. Every method first
 * asserts it is not running inside a suspending transaction, so callers must use it from blocking
 * code.
 */
package app.lanrolix;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.lanrolix.table.LanroLixSignTable;

/**
 * Each public method overrides a method of LanroLixSignDao and runs its SQL against the one
 * database passed to the constructor.
 */
public final class LanroLixSignDaoImpl extends LanroLixSignDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for both insert methods; it binds each entity into the INSERT OR REPLACE
   * statement below.
   */
  private final EntityInsertionAdapter<LanroLixSignTable> __insertAdapterOfLanroLixSignTable;

  /**
   * Each shared statement keeps one compiled statement for reuse, so every acquire must be matched
   * by a release, as the methods below do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSignAndDays;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSignState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSignsForUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSignsBefore;

  public LanroLixSignDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLanroLixSignTable = new EntityInsertionAdapter<LanroLixSignTable>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 is written without
        // an explicit id, while any other id is written as given. OR REPLACE means a row that
        // breaks a unique constraint is replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `points_center_sign_table` (`id`,`user_id`,`timestamp`,`title`,`icon_url`,`task_id`,`points`,`extras`,`sign_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanroLixSignTable value) {
        // Parameter positions follow the column list of the query; id, timestamp and signStatus
        // are primitives and always bound, while each nullable field binds NULL when unset.
        stmt.bindLong(1, value.id);
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        stmt.bindLong(3, value.timestamp);
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        if (value.iconUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.iconUrl);
        }
        if (value.taskId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.taskId);
        }
        if (value.points == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.points);
        }
        if (value.extras == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.extras);
        }
        stmt.bindLong(9, value.signStatus);
      }
    };
    // Changes the status of the user's entries from the last days, today excluded
    this.__preparedStmtOfUpdateSignAndDays = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The day parameter is joined into a modifier such as '-7 days'. With days = 7 and today
        // starting at D, a row matches when its local day is from D-7 up to D-1, seven calendar
        // days; with days = 0 the window is empty and nothing changes.
        final String _query = "update points_center_sign_table set sign_status = ? where sign_status = ? and user_id=? and datetime(timestamp/1000,'unixepoch','localtime','start of day') < datetime('now','localtime','start of day') and datetime(timestamp/1000,'unixepoch','localtime','start of day') >= datetime('now','localtime','start of day', '-' || ? || ' days')";
        return _query;
      }
    };
    // Changes the status of the user's entries from the last days, today included
    this.__preparedStmtOfUpdateSignState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses <= instead of <, so today's rows also match. With days = 7 the window is D-7
        // through D, eight calendar days; with days = 0 only today's rows match.
        final String _query = "update points_center_sign_table set sign_status = ? where sign_status = ? and user_id=? and datetime(timestamp/1000,'unixepoch','localtime','start of day') <= datetime('now','localtime','start of day') and datetime(timestamp/1000,'unixepoch','localtime','start of day') >= datetime('now','localtime','start of day', '-' || ? || ' days')";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSignsForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ignores dates entirely, so every row of the user in the given status is removed.
        final String _query = "delete from points_center_sign_table where user_id=? and sign_status = ?";
        return _query;
      }
    };
    // Removes the user's entries that are older than the given number of days
    this.__preparedStmtOfDeleteSignsBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Here the day offset is applied to the current time before it is moved to local time, and
        // only rows whose local day is strictly earlier are deleted. With days = 30 a row from
        // D-30 stays and a row from D-31 is removed.
        final String _query = "delete from points_center_sign_table where user_id=? and datetime('now','-' || ? || ' days','localtime','start of day') > datetime(timestamp/1000,'unixepoch','localtime','start of day')";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a long, int, Integer or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSigns(List<LanroLixSignTable> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfLanroLixSignTable.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSign(LanroLixSignTable item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfLanroLixSignTable.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSignAndDays(String userId, int oldSignState, int newSignState, int days) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSignAndDays.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newSignState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldSignState);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, days);
    // Binding happens before the transaction starts; the release in the finally block runs even
    // when the update throws, so the shared statement can be acquired again.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSignAndDays.release(_stmt);
    }
  }

  @Override
  public void updateSignState(String userId, int oldSignState, int newSignState, int days) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSignState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newSignState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldSignState);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, days);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSignState.release(_stmt);
    }
  }

  @Override
  public void deleteSignsForUser(String user_id, int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSignsForUser.acquire();
    int _argIndex = 1;
    if (user_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user_id);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, state);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSignsForUser.release(_stmt);
    }
  }

  @Override
  public void deleteSignsBefore(String userId, int days) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSignsBefore.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, days);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSignsBefore.release(_stmt);
    }
  }

  @Override
  public List<LanroLixSignTable> getSignsByUser(String userId, int days) {
    final String _sql = "select * from points_center_sign_table where  user_id = ? and datetime(timestamp/1000,'unixepoch','localtime','start of day') <= datetime('now','localtime','start of day') and datetime(timestamp/1000,'unixepoch','localtime','start of day') >= datetime('now','-' || ? || ' days','localtime','start of day') order by timestamp";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, days);
    __db.assertNotSuspendingTransaction();
    // Column indexes are looked up by name once, before the loop, and reused for every row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfSignStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_status");
      // The list is sized to the cursor's row count up front, so adding rows does not grow it.
      final List<LanroLixSignTable> _result = new ArrayList<LanroLixSignTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LanroLixSignTable _item;
        _item = new LanroLixSignTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _item.taskId = null;
        } else {
          _item.taskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        // points is the only numeric column checked for NULL; it is read into an Integer so a
        // missing value stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _item.points = null;
        } else {
          _item.points = _cursor.getInt(_cursorIndexOfPoints);
        }
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _item.extras = null;
        } else {
          _item.extras = _cursor.getString(_cursorIndexOfExtras);
        }
        _item.signStatus = _cursor.getInt(_cursorIndexOfSignStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled statement even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanroLixSignTable> getSignsInRange(String userId, int days, int state) {
    final String _sql = "select * from points_center_sign_table where  user_id = ? and datetime(timestamp/1000,'unixepoch','localtime','start of day') <= datetime('now','localtime','start of day') and datetime(timestamp/1000,'unixepoch', 'localtime','start of day') >= datetime('now','-' || ? || ' days','localtime','start of day')and sign_status = ? order by timestamp";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, days);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfSignStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_status");
      final List<LanroLixSignTable> _result = new ArrayList<LanroLixSignTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LanroLixSignTable _item;
        _item = new LanroLixSignTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _item.taskId = null;
        } else {
          _item.taskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _item.points = null;
        } else {
          _item.points = _cursor.getInt(_cursorIndexOfPoints);
        }
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _item.extras = null;
        } else {
          _item.extras = _cursor.getString(_cursorIndexOfExtras);
        }
        _item.signStatus = _cursor.getInt(_cursorIndexOfSignStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LanroLixSignTable getLatestSign(String userId) {
    // Matches only rows whose local day is today. The query has no ORDER BY, so when several rows
    // fall on today the one read first is whichever SQLite returns first.
    final String _sql = "select * from points_center_sign_table where  user_id = ? and datetime(timestamp/1000,'unixepoch','localtime','start of day') = datetime('now','localtime','start of day') ";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfSignStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_status");
      final LanroLixSignTable _result;
      // Only the first row is mapped; any further rows are left unread.
      if (_cursor.moveToFirst()) {
        _result = new LanroLixSignTable();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _result.iconUrl = null;
        } else {
          _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _result.taskId = null;
        } else {
          _result.taskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _result.points = null;
        } else {
          _result.points = _cursor.getInt(_cursorIndexOfPoints);
        }
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _result.extras = null;
        } else {
          _result.extras = _cursor.getString(_cursorIndexOfExtras);
        }
        _result.signStatus = _cursor.getInt(_cursorIndexOfSignStatus);
      } else {
        // No entry for today, or a null userId, gives null, so callers must check before using the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
