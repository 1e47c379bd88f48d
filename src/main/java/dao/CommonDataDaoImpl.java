/*
 * Room-backed storage for the CommonData table, whose rows are addressed by module, group and id
 * and carry an element, a sequence, an update time and a data string. Writes bind arguments into a
 * reusable statement or insertion adapter and run inside a transaction that commits only after the
 * statement succeeds. Reads acquire a pooled RoomSQLiteQuery, map the cursor into objects, and
 * close the cursor and release the query in finally. Lookups compare module and group with `=`, so
 * binding null for either matches no rows, since a comparison with NULL is never true in SQL.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.CommonDataBean;
import net.calnevio.store.datamanager.table.CommonDataTable;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonDataDaoImpl extends CommonDataDao {
  // Database that every statement, adapter and query here runs against; it also supplies the
  // transactions that the write methods open and end.
  private final RoomDatabase __db;

  // Adapter behind insert and insertAll. Its INSERT OR REPLACE makes a row that collides with an
  // existing key replace that row instead of failing.
  private final EntityInsertionAdapter<CommonDataTable> __insertionAdapterOfCommonDataTable;

  private final EntityInsertionAdapter<CommonDataTable> __insertionAdapterOfCommonDataTable_1;

  // Reusable compiled statements. Each write method acquires one, binds it, and must release it in
  // finally so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Builds the adapters and shared statements once per instance, all tied to the given database.
  public CommonDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonDataTable = new EntityInsertionAdapter<CommonDataTable>(__db) {
      @Override
      public String createQuery() {
        // This column list fixes the bind indexes used in bind(): id 1, module 2, group 3, element
        // 4, update_time 5, sequence 6, data 7.
        return "INSERT OR REPLACE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
      }

      // Null string fields are bound as SQL NULL through bindNull. updateTime and sequence are
      // primitives and are always bound as numbers.
      @Override
      public void bind(SupportSQLiteStatement stmt, CommonDataTable value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.module == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.module);
        }
        if (value.group == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.group);
        }
        if (value.element == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.element);
        }
        stmt.bindLong(5, value.updateTime);
        stmt.bindLong(6, value.sequence);
        if (value.data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.data);
        }
      }
    };
    this.__insertionAdapterOfCommonDataTable_1 = new EntityInsertionAdapter<CommonDataTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonDataTable value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.module == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.module);
        }
        if (value.group == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.group);
        }
        if (value.element == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.element);
        }
        stmt.bindLong(5, value.updateTime);
        stmt.bindLong(6, value.sequence);
        if (value.data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.data);
        }
      }
    };
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one module and group, whatever their ids.
        final String _query = "delete from CommonData where `module`=? and `group`=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only update_time on the module, group and id match. The first ? is the new time,
        // so updateTime() binds the time at index 1.
        final String _query = "update commondata set update_time= ? where module=? and `group`=? and id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CommonData where `module`=? and `group`=? and id =?";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyTypeList() {
    return Collections.emptyList();
  }

  // Returns the number of rows deleted: 0 when the group has no rows, or when module or group is
  // null.
  @Override
  public int deleteGroup(String module, String group) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroup.acquire();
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
    // Arguments are bound before the transaction opens. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on success or failure, so the shared statement goes
      // back for reuse.
      __preparedStmtOfDeleteGroup.release(_stmt);
    }
  }

  // Returns the count of deleted rows; 0 means nothing matched all three keys.
  @Override
  public int deleteById(String module, String group, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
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
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Hands back the open cursor itself, with id in column 0 and update_time in column 1. The caller
  // owns it and must close it. Rows come in no defined order because the query has no ORDER BY.
  @Override
  public Cursor queryIdsAndUpdateTimes(String module, String group) {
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
    return __db.query(_statement);
  }

  // Writes one row with REPLACE semantics in its own transaction.
  @Override
  public void insert(CommonDataTable dataTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonDataTable.insert(dataTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every row in one transaction, so a failure on any row rolls back the whole batch. A
  // row whose key already exists is replaced.
  @Override
  public void insertAll(List<CommonDataTable> tables) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonDataTable.insert(tables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base class's null/empty check and its insertAll call in an outer transaction.
  // insertAll opens a nested transaction inside it, and the rows commit only when this outer
  // transaction ends successfully.
  @Override
  public void saveTables(List<CommonDataTable> tables) {
    __db.beginTransaction();
    try {
      super.saveTables(tables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns full rows of one module and group in ascending sequence order, or an empty list when
  // none match.
  @Override
  public List<CommonDataTable> queryAll(String module, String group) {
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop. A missing column throws instead
      // of reading the wrong value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Sized to the row count so the list does not grow while it fills.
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
        // id, module and group go through the constructor; element, update time, sequence and data
        // are assigned afterwards.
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
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds its SQL on each call because the number of placeholders depends on excluding.length.
  // With three excluded ids the clause reads "id not in(?,?,?)" and five arguments are bound.
  // excluding must not be null, because its length is read directly.
  @Override
  public List<CommonDataTable> queryExcluding(String module, String group, String[] excluding) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from commondata where module=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and `group`=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and id not in(");
    final int _inputSize = excluding.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by sequence");
    final String _sql = _stringBuilder.toString();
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
    // Excluded ids start at index 3, after module and group, and _argIndex advances once per entry
    // so the ids fill consecutive slots: 3, 4, 5 in the three-id example.
    _argIndex = 3;
    for (String _item : excluding) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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

  // Returns the matching row mapped to a CommonDataTable, or null when no row matches.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final CommonDataTable _result;
      // Only the first row is read. On an empty result moveToFirst returns false, and the method
      // returns null.
      if(_cursor.moveToFirst()) {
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

  // Reads only the data column, in ascending sequence. A NULL value becomes a null entry, so the
  // list keeps one entry per row.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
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

  // Columns are read by position, data at 0 and update_time at 1, matching the select order.
  // Changing the select list means changing these indexes.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CommonDataBean> _result = new ArrayList<CommonDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonDataBean _item;
        _item = new CommonDataBean();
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

  // Returns one row's update_time, or null when no row matches or the value is NULL. The query has
  // no ORDER BY, so when the group has several rows SQLite decides which row supplies the value.
  @Override
  public Long queryUpdateTime(String module, String group) {
    final String _sql = "select update_time from commondata where module=? and `group`=?";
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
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

  // Sets update_time on the matching row. Binding follows the SQL order: time at 1, then module,
  // group and id at 2 to 4. The changed-row count is not returned.
  @Override
  public void updateTime(String module, String group, String id, long updateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, updateTime);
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
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTime.release(_stmt);
    }
  }
}
