/*
 * Stores and reads per-user task rows in a Room table whose timestamp column holds epoch
 * milliseconds, read in local time for day checks. The constructor builds one insertion adapter
 * and several shared statements. Each write acquires its statement, binds values in placeholder
 * order, runs inside a transaction and then releases the statement. Each read takes a pooled query
 * and maps every column of each row by name into a new task object, then closes the cursor and
 * releases the query. Day filters compare datetime strings in YYYY-MM-DD HH:MM:SS form, which sort
 * in time order.
 */
package app.lanrolix;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.lanrolix.table.LanroLixTaskTable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class LanroLixTaskDaoImpl extends TaskDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LanroLixTaskTable> __insertionAdapterOfLanroLixTaskTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserTasks;

  /**
   * Backs updateStatus, which deletes rows dated before a day cutoff and does not change any
   * status.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredTasks;

  /**
   * Backs updateTaskProgress, which matches a row by its exact timestamp.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTaskStatusByTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTaskStatusById;

  /**
   * Builds the insertion adapter and the four shared statements that the methods below acquire and
   * release.
   */
  public LanroLixTaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanroLixTaskTable = new EntityInsertionAdapter<LanroLixTaskTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that collides on a unique key. nullif stores an id of 0 as
        // NULL instead of as a literal zero key.
        return "INSERT OR REPLACE INTO `points_center_task_table` (`id`,`user_id`,`timestamp`,`title`,`icon_url`,`jump_url`,`game_id`,`task_time`,`task_type`,`task_id`,`points`,`content_id`,`task_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanroLixTaskTable value) {
        // id, timestamp and taskStatus are bound without null checks. Every other object field
        // binds NULL when it is null, so absent values stay NULL in the table.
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
        if (value.jumpUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jumpUrl);
        }
        // gameId, taskTime, taskType and points are nullable numbers; binding NULL keeps an absent
        // value distinct from a stored 0 when the row is read back.
        if (value.gameId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.gameId);
        }
        if (value.taskTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.taskTime);
        }
        if (value.taskType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.taskType);
        }
        if (value.taskId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.taskId);
        }
        if (value.points == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.points);
        }
        if (value.contentId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.contentId);
        }
        stmt.bindLong(13, value.taskStatus);
      }
    };
    this.__preparedStmtOfDeleteUserTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the given user, whatever its date or status.
        final String _query = "delete from points_center_task_table where user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the user's rows whose local calendar day is earlier than the day that lies days
        // days before today. With days 3 and today the 10th, the bound integer is spliced into the
        // modifier as '-3 days', so the cutoff is the start of the 7th. Rows dated the 6th or
        // earlier go, and rows from the 7th onward stay. With days 0, every row from before today
        // is deleted.
        final String _query = "delete from points_center_task_table where user_id=? and datetime('now','-' || ? || ' days','localtime','start of day') > datetime(timestamp/1000,'unixepoch','localtime','start of day')";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTaskStatusByTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the exact stored timestamp, so the caller must pass the same millisecond
        // value the row was inserted with.
        final String _query = "update points_center_task_table set task_status = ? where timestamp =? and task_id = ? and user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTaskStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the status on the user's row for this task id only if that row is dated today in
        // local time; older rows with the same task id are left unchanged.
        final String _query = "update points_center_task_table set task_status = ? where task_id =? and user_id=? and datetime('now','localtime','start of day') == datetime(timestamp/1000,'unixepoch','localtime','start of day')";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because every column maps to a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final LanroLixTaskTable task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each insert commits in its own transaction; if the insert throws before
      // setTransactionSuccessful, endTransaction rolls it back.
      __insertionAdapterOfLanroLixTaskTable.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LanroLixTaskTable> queryAllByUser(final String userId) {
    // Returns all of the user's rows in no fixed order, since the query has no ORDER BY. A null
    // userId binds NULL, which matches nothing, so the list comes back empty.
    final String _sql = "select * from points_center_task_table where user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; if a column is missing from the
      // result, this throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_time");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      // The list is presized to the row count; an empty result yields an empty list, never null.
      final List<LanroLixTaskTable> _result = new ArrayList<LanroLixTaskTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LanroLixTaskTable _item;
        _item = new LanroLixTaskTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Nullable columns are checked with isNull first, so a NULL becomes a null field rather
        // than whatever the getter would return.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        // timestamp stays in milliseconds here; the queries divide it by 1000 only inside SQL, for
        // the unixepoch modifier.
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
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _item.jumpUrl = null;
        } else {
          _item.jumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGameId)) {
          _item.gameId = null;
        } else {
          _item.gameId = _cursor.getInt(_cursorIndexOfGameId);
        }
        if (_cursor.isNull(_cursorIndexOfTaskTime)) {
          _item.taskTime = null;
        } else {
          _item.taskTime = _cursor.getLong(_cursorIndexOfTaskTime);
        }
        if (_cursor.isNull(_cursorIndexOfTaskType)) {
          _item.taskType = null;
        } else {
          _item.taskType = _cursor.getInt(_cursorIndexOfTaskType);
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
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _item.contentId = null;
        } else {
          _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        }
        _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanroLixTaskTable> queryPageByUser(final String userId, final int type,
      final int mode) {
    // Selects the user's rows whose status equals mode, whose local day is today or earlier, and
    // whose timestamp plus type days is at least today's local midnight. With type 2, a row from
    // yesterday 10:00 is kept, since 10:00 tomorrow is after today's start. A row from three days
    // ago at 10:00 is dropped, since 10:00 yesterday is not. With type 0, only today's rows pass.
    final String _sql = "select * from points_center_task_table where  user_id = ? and task_status = ? and datetime('now','localtime','start of day') <= datetime(timestamp/1000,'unixepoch','localtime', ? || ' days')and datetime('now','localtime','start of day') >= datetime(timestamp/1000,'unixepoch','localtime', 'start of day')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Values are bound in placeholder order, not parameter order: mode fills the task_status slot
    // and type fills the day offset.
    _statement.bindLong(_argIndex, mode);
    _argIndex = 3;
    // type is concatenated into the modifier text, so 2 becomes '2 days'.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_time");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final List<LanroLixTaskTable> _result = new ArrayList<LanroLixTaskTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LanroLixTaskTable _item;
        _item = new LanroLixTaskTable();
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
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _item.jumpUrl = null;
        } else {
          _item.jumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGameId)) {
          _item.gameId = null;
        } else {
          _item.gameId = _cursor.getInt(_cursorIndexOfGameId);
        }
        if (_cursor.isNull(_cursorIndexOfTaskTime)) {
          _item.taskTime = null;
        } else {
          _item.taskTime = _cursor.getLong(_cursorIndexOfTaskTime);
        }
        if (_cursor.isNull(_cursorIndexOfTaskType)) {
          _item.taskType = null;
        } else {
          _item.taskType = _cursor.getInt(_cursorIndexOfTaskType);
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
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _item.contentId = null;
        } else {
          _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        }
        _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanroLixTaskTable> queryCompletedByUser(final String userId) {
    // No status is tested: the query returns every row of the user whose timestamp falls on
    // today's local date. Both sides are local midnights, so a row stamped 23:59 yesterday is
    // excluded and a row stamped 00:00 today is included.
    final String _sql = "select * from points_center_task_table where user_id=? and datetime('now','localtime','start of day') == datetime(timestamp/1000,'unixepoch','localtime','start of day')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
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
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_time");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final List<LanroLixTaskTable> _result = new ArrayList<LanroLixTaskTable>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LanroLixTaskTable _item;
        _item = new LanroLixTaskTable();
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
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _item.jumpUrl = null;
        } else {
          _item.jumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGameId)) {
          _item.gameId = null;
        } else {
          _item.gameId = _cursor.getInt(_cursorIndexOfGameId);
        }
        if (_cursor.isNull(_cursorIndexOfTaskTime)) {
          _item.taskTime = null;
        } else {
          _item.taskTime = _cursor.getLong(_cursorIndexOfTaskTime);
        }
        if (_cursor.isNull(_cursorIndexOfTaskType)) {
          _item.taskType = null;
        } else {
          _item.taskType = _cursor.getInt(_cursorIndexOfTaskType);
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
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _item.contentId = null;
        } else {
          _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        }
        _item.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
        _result.add(_item);
      }
      // An empty list means the user has no row dated today.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LanroLixTaskTable queryByTaskId(final String userId, final String taskId) {
    // Finds the user's row for taskId dated today in local time. Because limit 1 has no ORDER BY,
    // the query does not fix which row is returned when several match.
    final String _sql = "select * from points_center_task_table where user_id=? and datetime('now','localtime','start of day') == datetime(timestamp/1000,'unixepoch','localtime','start of day') and task_id=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null taskId binds NULL, which task_id=? never matches, so the method returns null.
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved even when no row matches, so a column mismatch throws rather
      // than returning null.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_time");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "task_status");
      final LanroLixTaskTable _result;
      // Only the first row is mapped; when nothing matches the method returns null, so callers
      // must check the result before using it.
      if (_cursor.moveToFirst()) {
        _result = new LanroLixTaskTable();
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
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _result.jumpUrl = null;
        } else {
          _result.jumpUrl = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        if (_cursor.isNull(_cursorIndexOfGameId)) {
          _result.gameId = null;
        } else {
          _result.gameId = _cursor.getInt(_cursorIndexOfGameId);
        }
        if (_cursor.isNull(_cursorIndexOfTaskTime)) {
          _result.taskTime = null;
        } else {
          _result.taskTime = _cursor.getLong(_cursorIndexOfTaskTime);
        }
        if (_cursor.isNull(_cursorIndexOfTaskType)) {
          _result.taskType = null;
        } else {
          _result.taskType = _cursor.getInt(_cursorIndexOfTaskType);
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
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _result.contentId = null;
        } else {
          _result.contentId = _cursor.getString(_cursorIndexOfContentId);
        }
        _result.taskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateStatus(final String userId, final int days) {
    __db.assertNotSuspendingTransaction();
    // Runs the expired-row delete: this call removes the user's rows dated before the cutoff and
    // changes no status column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredTasks.acquire();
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
      // The statement is released after the transaction ends, so the next call can reuse it, even
      // when the delete throws.
      __preparedStmtOfDeleteExpiredTasks.release(_stmt);
    }
  }

  @Override
  public void updateTaskProgress(final String userId, final long timestamp, final String taskId,
      final int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskStatusByTime.acquire();
    int _argIndex = 1;
    // count fills the SET placeholder and becomes the new task_status. The remaining slots follow
    // the WHERE order of timestamp, taskId and userId rather than the parameter order.
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    // A null taskId or userId binds NULL, which no equality test matches, so the update changes no
    // row.
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    _argIndex = 4;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows returned here is discarded, so a call that matches no row ends
      // without any signal.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTaskStatusByTime.release(_stmt);
    }
  }
}
