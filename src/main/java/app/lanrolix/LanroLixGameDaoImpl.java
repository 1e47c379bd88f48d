/*
 * Implements the game-row operations on a Room table whose rows hold a user id, a duration, start
 * and end times and a game id. Writes run inside a Room transaction: the insert goes through an
 * insertion adapter, and the delete goes through a shared statement that is acquired and released
 * on each call. Each sum query takes a pooled query and binds its values in placeholder order. It
 * then reads the single aggregate column, closes the cursor and releases the query.
 */
package app.lanrolix;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import net.calnevio.store.lanrolix.table.LanroLixGameTable;

import androidx.room.util.DBUtil;

public final class LanroLixGameDaoImpl extends LanroLixGameDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LanroLixGameTable> __insertionAdapterOfLanroLixGameTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGamesBefore;

  public LanroLixGameDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanroLixGameTable = new EntityInsertionAdapter<LanroLixGameTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides on a unique key overwrite the stored one. nullif
        // stores an id of 0 as NULL rather than as a literal zero key.
        return "INSERT OR REPLACE INTO `points_center_game_table` (`id`,`user_id`,`duration_time`,`start_time`,`end_time`,`game_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanroLixGameTable value) {
        stmt.bindLong(1, value.id);
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        // The playTime field fills duration_time, which is the column the three sum queries total.
        stmt.bindLong(3, value.playTime);
        stmt.bindLong(4, value.startTime);
        stmt.bindLong(5, value.endTime);
        stmt.bindLong(6, value.gameId);
      }
    };
    this.__preparedStmtOfDeleteGamesBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound is strict: with endTs 1000, a row ending at 999 is deleted and a row ending at
        // 1000 is kept. A null userId binds NULL, which user_id=? never matches, so nothing is
        // deleted.
        final String _query = "delete from points_center_game_table where user_id=? and end_time<?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because every bound value is a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertGame(final LanroLixGameTable gameTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanroLixGameTable.insert(gameTable);
      // The insert is committed only when this line is reached; if the insert throws,
      // endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGamesBefore(final String userId, final long endTs) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGamesBefore.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, endTs);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back for reuse only after the transaction has ended, and this also
      // happens when the delete throws.
      __preparedStmtOfDeleteGamesBefore.release(_stmt);
    }
  }

  @Override
  public long getTotalDurationAfter(final String userId, final long endTime) {
    // The end bound is exclusive, so a row ending exactly at endTime is not counted. A null userId
    // matches no row.
    final String _sql = "SELECT sum(duration_time) FROM points_center_game_table WHERE user_id=? and duration_time is not null and end_time is not null and end_time>?";
    // Takes a pooled query sized for two arguments; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // A sum without GROUP BY yields one row even when nothing matches, and that row holds a NULL
      // sum. The 0 branch covers a cursor that has no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getTotalDurationBetween(final String userId, final long startTs, final long endTs) {
    // Both bounds are exclusive: with startTs 100 and endTs 200, a row ending at 150 counts, while
    // rows ending at 100 or 200 do not. A NULL end_time fails both comparisons, so such rows drop
    // out here as well.
    final String _sql = "SELECT sum(duration_time) FROM points_center_game_table WHERE user_id=? and duration_time is not null  and end_time>?  and end_time<?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTs);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTs);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getTotalDurationForGame(final String userId, final int gameId, final long endTime) {
    final String _sql = "SELECT sum(duration_time) FROM points_center_game_table WHERE user_id=?  and duration_time is not null and end_time is not null and end_time>? and game_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Values are bound in SQL order, not parameter order: endTime fills the second slot and gameId
    // the third.
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gameId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
