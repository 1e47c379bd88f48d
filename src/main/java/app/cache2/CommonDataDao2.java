/*
 * Carries out CommonData table access against the one RoomDatabase given to the constructor, with
 * most methods addressing rows by a (module, group) pair and some narrowing further by id. Writes
 * bind their arguments into statements compiled once and reused, then run inside a transaction
 * that rolls back if anything throws. Reads acquire a pooled query, map each cursor row into
 * CommonDataTable, plain strings or CommonDataBean, and always close the cursor and release the
 * query in finally. The inherited table-saving and category-title loading paths are wrapped in a
 * transaction here, and queryUpdateTime is handed to a CommonDataDaoImpl over the same database.
 */
package app.cache2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dao.CommonDataDaoImpl;
import net.calnevio.store.ahacomponent.bean.CommonDataBean;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * Through CategoryTitleDao, clearCategoryTitles reaches the deleteGroup override below, so
 * clearing the titles removes every Discover/CategoryTitle row in one transaction.
 */
public final class CommonDataDao2 extends CategoryTitleDao {
  /**
   * The single database that every adapter, shared statement and query in this class runs against
   * and whose transactions they share.
   */
  private final RoomDatabase database2;

  /**
   * Writes a whole row; on a key conflict SQLite deletes the existing row and inserts this one, so
   * saving the same key again overwrites instead of failing.
   */
  private final EntityInsertionAdapter<CommonDataTable> insertOrReplaceAdapter;

  /**
   * Binds exactly like the replace adapter, but on a key conflict the existing row is kept and the
   * new one is dropped without an error.
   */
  private final EntityInsertionAdapter<CommonDataTable> insertOrIgnoreAdapter;

  /**
   * Compiled once and reused: acquire hands out the cached statement when it is free, so each use
   * must end with release or every later call compiles a fresh copy.
   */
  private final SharedSQLiteStatement deleteByModuleGroupStatement;

  /**
   * Sets update_time on one row picked by module, group and id.
   */
  private final SharedSQLiteStatement updateTimeStatement2;

  /**
   * Deletes one row picked by module, group and id.
   */
  private final SharedSQLiteStatement deleteByIdStatement2;

  public CommonDataDao2(RoomDatabase database) {
    this.database2 = database;
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<CommonDataTable>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, CommonDataTable entity) {
        // Bind positions 1 to 7 follow the column list in createQuery; a null text field is bound
        // as SQL NULL, while updateTime and sequence are bound as integers with no null check.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.module == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.module);
        }
        if (entity.group == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.group);
        }
        if (entity.element == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.element);
        }
        statement.bindLong(5, entity.updateTime);
        statement.bindLong(6, entity.sequence);
        if (entity.data == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.data);
        }
      }

      @Override
      public String createQuery() {
        // The column order here must match the bind positions above; `group` is backquoted because
        // GROUP is an SQL keyword.
        return "INSERT OR REPLACE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    // Same binding as the replace adapter; only the conflict clause in its query differs.
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<CommonDataTable>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, CommonDataTable entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.module == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.module);
        }
        if (entity.group == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.group);
        }
        if (entity.element == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.element);
        }
        statement.bindLong(5, entity.updateTime);
        statement.bindLong(6, entity.sequence);
        if (entity.data == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.data);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.deleteByModuleGroupStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // A NULL module or group never satisfies `=` in SQL, so passing null to deleteGroup
        // deletes nothing and returns 0.
        String _query = "delete from CommonData where `module`=? and `group`=?";
        return _query;
      }
    };
    this.updateTimeStatement2 = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so commondata is the same table as CommonData;
        // only the group column needs quoting.
        String _query = "update commondata set update_time= ? where module=? and `group`=? and id=?";
        return _query;
      }
    };
    this.deleteByIdStatement2 = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "delete from CommonData where `module`=? and `group`=? and id =?";
        return _query;
      }
    };
  }

  @Override
  public int deleteGroup(String module, String group) {
    // Room's guard that throws if this blocking call is made from inside a suspending transaction.
    this.database2.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByModuleGroupStatement.acquire();
    // Arguments are bound before the transaction opens; the statement itself only runs inside it.
    int _argIndex = 1;
    if (module == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, group);
    }
    this.database2.beginTransaction();
    try {
      // The count of removed rows, for example 3 if the group held three rows, or 0 when nothing
      // matched.
      final int _result = _stmt.executeUpdateDelete();
      this.database2.setTransactionSuccessful();
      return _result;
    } finally {
      // Both steps run even if the delete throws: without setTransactionSuccessful, endTransaction
      // rolls the delete back, and the statement is released only after the transaction has ended.
      this.database2.endTransaction();
      deleteByModuleGroupStatement.release(_stmt);
    }
  }

  @Override
  public int deleteById(String module, String group, String id) {
    this.database2.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement2.acquire();
    int _argIndex = 1;
    if (module == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, group);
    }
    // The id is a third condition, so the returned count is only the rows with that id in the
    // given module and group, 0 when none match.
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.database2.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.database2.setTransactionSuccessful();
      return _result;
    } finally {
      this.database2.endTransaction();
      deleteByIdStatement2.release(_stmt);
    }
  }

  @Override
  public Cursor queryIdsAndUpdateTimes(String module, String group) {
    // The open cursor itself is returned rather than mapped objects, so the caller owns it and
    // must close it; its columns are id at index 0 and update_time at index 1.
    final String _sql = "select id,update_time from commondata where module=? and `group`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    return this.database2.query(_statement);
  }

  @Override
  public void insert(CommonDataTable table) {
    this.database2.assertNotSuspendingTransaction();
    this.database2.beginTransaction();
    try {
      // Because this adapter uses INSERT OR REPLACE, inserting a row whose key already exists
      // overwrites it.
      this.insertOrReplaceAdapter.insert(table);
      this.database2.setTransactionSuccessful();
    } finally {
      this.database2.endTransaction();
    }
  }

  @Override
  public void insertAll(List<CommonDataTable> tables) {
    this.database2.assertNotSuspendingTransaction();
    this.database2.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the rows already written, so the list is stored
      // whole or not at all.
      this.insertOrReplaceAdapter.insert(tables);
      this.database2.setTransactionSuccessful();
    } finally {
      this.database2.endTransaction();
    }
  }

  @Override
  public void saveTables(List<CommonDataTable> beans) {
    // Wraps the inherited save in one outer transaction; transactions opened inside it nest in
    // this one, so its writes commit together or are rolled back if it throws.
    this.database2.beginTransaction();
    try {
      super.saveTables(beans);
      this.database2.setTransactionSuccessful();
    } finally {
      this.database2.endTransaction();
    }
  }

  @Override
  public List<CommonDataTable> queryAll(String module, String group) {
    // Rows come back in ascending sequence order; rows with equal sequence have no defined order
    // among themselves.
    final String _sql = "select * from commondata where module=? and `group`=? order by sequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    this.database2.assertNotSuspendingTransaction();
    // Runs the pooled query on this database without copying the cursor and without a cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(this.database2, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than per row; a missing
      // column throws here instead of yielding wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Sized from the row count so the list does not grow while it is filled.
      final List<CommonDataTable> _result = new ArrayList<CommonDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonDataTable _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModule;
        if (_cursor.isNull(_cursorIndexOfModule)) {
          _tmpModule = null;
        } else {
          _tmpModule = _cursor.getString(_cursorIndexOfModule);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        // The constructor takes module, group, id in that order, unlike the table's column order;
        // the remaining fields are set after it.
        _item = new CommonDataTable(_tmpModule,_tmpGroup,_tmpId);
        if (_cursor.isNull(_cursorIndexOfElement)) {
          _item.element = null;
        } else {
          _item.element = _cursor.getString(_cursorIndexOfElement);
        }
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item.data = null;
        } else {
          _item.data = _cursor.getString(_cursorIndexOfData);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the return and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CommonDataTable> queryExcluding(String module, String group, String[] excludeId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from commondata where module=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and `group`=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and id not in(");
    // A null excludeId array throws here; an empty one builds `not in()`, which SQLite treats as
    // true for every row, so the whole group comes back.
    final int _inputSize = excludeId.length;
    // For excludeId {"a","b"} the SQL ends in `id not in(?,?) order by sequence`, with module
    // bound at 1, group at 2, "a" at 3 and "b" at 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by sequence");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per excluded id; this must equal the placeholder count or
    // binding runs out of range.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    _argIndex = 3;
    for (String _item : excludeId) {
      // A null entry is bound as NULL, and NOT IN with a NULL in its list is never true, so such a
      // call returns no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database2.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database2, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final List<CommonDataTable> _result = new ArrayList<CommonDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonDataTable _item_1;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModule;
        if (_cursor.isNull(_cursorIndexOfModule)) {
          _tmpModule = null;
        } else {
          _tmpModule = _cursor.getString(_cursorIndexOfModule);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        // Rows are mapped exactly as in queryAll.
        _item_1 = new CommonDataTable(_tmpModule,_tmpGroup,_tmpId);
        if (_cursor.isNull(_cursorIndexOfElement)) {
          _item_1.element = null;
        } else {
          _item_1.element = _cursor.getString(_cursorIndexOfElement);
        }
        _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item_1.sequence = _cursor.getInt(_cursorIndexOfSequence);
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item_1.data = null;
        } else {
          _item_1.data = _cursor.getString(_cursorIndexOfData);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CommonDataTable queryById(String module, String group, String id) {
    final String _sql = "select * from commondata where module=? and `group`=? and id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.database2.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database2, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final CommonDataTable _result;
      // Only the first row is read: any further rows with the same id are ignored, and with no
      // match the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpModule;
        if (_cursor.isNull(_cursorIndexOfModule)) {
          _tmpModule = null;
        } else {
          _tmpModule = _cursor.getString(_cursorIndexOfModule);
        }
        final String _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        }
        _result = new CommonDataTable(_tmpModule,_tmpGroup,_tmpId);
        if (_cursor.isNull(_cursorIndexOfElement)) {
          _result.element = null;
        } else {
          _result.element = _cursor.getString(_cursorIndexOfElement);
        }
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.sequence = _cursor.getInt(_cursorIndexOfSequence);
        if (_cursor.isNull(_cursorIndexOfData)) {
          _result.data = null;
        } else {
          _result.data = _cursor.getString(_cursorIndexOfData);
        }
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
  public List<String> queryDataList(String module, String group) {
    final String _sql = "select data from CommonData where `module`=? and `group`=? order by `sequence` asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    this.database2.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database2, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is data because the select lists that column alone; a row with NULL data adds a
        // null entry instead of being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CommonDataBean> queryBeans(String module, String group) {
    final String _sql = "select data,update_time from CommonData where `module`=? and `group`=? order by `sequence` asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    this.database2.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database2, _statement, false, null);
    try {
      final List<CommonDataBean> _result = new ArrayList<CommonDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonDataBean _item;
        _item = new CommonDataBean();
        // Index 0 is data and index 1 is update_time, following the select list; the bean gets
        // only these two fields.
        if (_cursor.isNull(0)) {
          _item.data = null;
        } else {
          _item.data = _cursor.getString(0);
        }
        _item.updateTime = _cursor.getLong(1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateTime(String module, String group, String id, long time) {
    this.database2.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTimeStatement2.acquire();
    int _argIndex = 1;
    // The time goes in position 1 because the SET placeholder comes before the three WHERE
    // placeholders in the SQL.
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    if (module == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, module);
    }
    _argIndex = 3;
    if (group == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, group);
    }
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.database2.beginTransaction();
    try {
      // The changed-row count is discarded, so updating a row that does not exist does nothing and
      // reports nothing.
      _stmt.executeUpdateDelete();
      this.database2.setTransactionSuccessful();
    } finally {
      this.database2.endTransaction();
      updateTimeStatement2.release(_stmt);
    }
  }

  public static List<Class<?>> emptyClassList() {
    // Returns the shared immutable empty list, so callers can read it but any attempt to add
    // throws.
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public List<CategoryTitle> loadCategoryTitles() {
    // Runs the inherited load inside one transaction on this database, so the reads it makes
    // through this DAO see the same committed state.
    this.database2.beginTransaction();
    try {
      List<CategoryTitle> _result = super.loadCategoryTitles();
      this.database2.setTransactionSuccessful();
      return _result;
    } finally {
      this.database2.endTransaction();
    }
  }

  /** The same query as CommonDataDaoImpl's. */
  @Override
  public Long queryUpdateTime(String module, String group) {
    // A new CommonDataDaoImpl is built over the same database on each call, and only its
    // queryUpdateTime is used.
    return new CommonDataDaoImpl(this.database2).queryUpdateTime(module, group);
  }
}
