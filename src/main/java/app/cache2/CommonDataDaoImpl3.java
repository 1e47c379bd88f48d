/*
 * Data access for the CommonData table through Room, where each row is keyed by module, group and
 * id and also holds an element, an update time, a sequence and a data string. The constructor
 * prepares two insertion adapters and three reusable write statements, all tied to the one
 * RoomDatabase passed in. Deletes and the time update bind their arguments into a shared
 * statement, run it inside a transaction and release it in a finally block. Most reads acquire a
 * pooled query, map each cursor row by column name into CommonDataTable or CommonDataBean objects,
 * then close the cursor and release the query. Batch saving runs the parent class's saveTables
 * inside a transaction opened here, and queryUpdateTime passes through to a fresh
 * CommonDataDaoImpl on the same database.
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

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonDataDaoImpl3 extends GmcDataHelper {
    // The single database that every statement, transaction and query in this class runs against.
    private final RoomDatabase database;

    // Writes a whole row and replaces any stored row with the same key, so insert and insertAll
    // overwrite existing entries instead of failing.
    private final EntityInsertionAdapter<CommonDataTable> insertOrReplaceAdapter;

    // Binds the same columns as the replace adapter, but on a key conflict the new row is dropped
    // and the stored one is kept.
    private final EntityInsertionAdapter<CommonDataTable> insertOrIgnoreAdapter;

    // Compiled once and reused; each caller acquires it, binds, executes and releases it so the
    // next call can use it again.
    private final SharedSQLiteStatement deleteByModuleGroupStatement;

    // Its placeholders run update_time first, then module, group and id, which is the order
    // updateTime binds them in.
    private final SharedSQLiteStatement updateTimeStatement;

    // Matches rows by all three keys; deleteById binds module, group and id into its three
    // placeholders in that order.
    private final SharedSQLiteStatement deleteByIdStatement;

    public CommonDataDaoImpl3(RoomDatabase __db) {
        this.database = __db;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<CommonDataTable>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder index each field gets in bind: id 1,
                // module 2, group 3, element 4, update_time 5, sequence 6, data 7. Backticks
                // around group are needed because GROUP is an SQL keyword.
                return "INSERT OR REPLACE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommonDataTable value) {
                // Each string field is checked so a Java null is written as SQL NULL; updateTime
                // and sequence are bound with bindLong and no null check.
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
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<CommonDataTable>(__db) {
            @Override
            public String createQuery() {
                // Column order and binding match the replace adapter exactly; only the conflict
                // clause differs.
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
        this.deleteByModuleGroupStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of one module and group. A null argument binds NULL, and
                // module = NULL is never true in SQL, so such a call deletes nothing.
                final String _query = "delete from CommonData where `module`=? and `group`=?";
                return _query;
            }
        };
        this.updateTimeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The lower-case table name still reaches CommonData because SQLite table names
                // are case-insensitive.
                final String _query = "update commondata set update_time= ? where module=? and `group`=? and id=?";
                return _query;
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from CommonData where `module`=? and `group`=? and id =?";
                return _query;
            }
        };
    }

    // Returns no converter classes; every column here is bound and read as a plain string or
    // number.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int deleteGroup(final String module, final String group) {
        // Room check that rejects this blocking call when made from inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared statement; the finally block below releases it so later calls can
        // reuse it.
        final SupportSQLiteStatement _stmt = this.deleteByModuleGroupStatement.acquire();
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
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        this.database.beginTransaction();
        try {
            // The count of rows removed, for example 3 when the group held three ids, or 0 when
            // nothing matched.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteByModuleGroupStatement.release(_stmt);
        }
    }

    // Deletes only rows matching all three keys and returns how many went; binding and transaction
    // handling follow deleteGroup.
    @Override
    public int deleteById(final String module, final String group, final String id) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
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
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(_stmt);
        }
    }

    // Returns the live cursor with the columns id and update_time; the caller owns it and must
    // close it, since this method does not.
    @Override
    public Cursor queryIdsAndUpdateTimes(final String module, final String group) {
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
        return this.database.query(_statement);
    }

    // Writes one row through the replace adapter, so a row with an existing key is overwritten
    // rather than rejected.
    @Override
    public void insert(final CommonDataTable data) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertOrReplaceAdapter.insert(data);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Every row is written in one transaction, so a failure part way through rolls back the whole
    // list; an empty list writes nothing.
    @Override
    public void insertAll(final List<CommonDataTable> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertOrReplaceAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the parent's saveTables inside a transaction opened here, so whatever it writes commits
    // or rolls back together.
    @Override
    public void saveTables(final List<CommonDataTable> list) {
        this.database.beginTransaction();
        try {
            super.saveTables(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Reads every row of one module and group as full CommonDataTable objects ordered by sequence;
    // rows with equal sequence come back in no fixed order.
    @Override
    public List<CommonDataTable> queryAll(final String module, final String group) {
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
        this.database.assertNotSuspendingTransaction();
        // The false flag and null leave the cursor uncopied and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, and
            // getColumnIndexOrThrow fails if a column is absent from the result.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            // getCount presizes the list to the number of rows.
            final List<CommonDataTable> _result = new ArrayList<CommonDataTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                // The constructor takes module, group and id in that order, unlike the table's
                // column order; the remaining fields are set after construction.
                final CommonDataTable _item = new CommonDataTable(_tmpModule, _tmpGroup,_tmpId);
                if (_cursor.isNull(_cursorIndexOfElement)) {
                    _item.element = null;
                } else {
                    _item.element = _cursor.getString(_cursorIndexOfElement);
                }
                _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // sequence is read with getInt, while update_time uses getLong.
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
            // The cursor is closed and the pooled query returned on every path, including an
            // exception during mapping.
            _cursor.close();
            _statement.release();
        }
    }

    // Maps rows the same way as queryAll but leaves out every row whose id is in ids. The SQL is
    // built per call because the placeholder count depends on ids.length, and ids must not be null
    // since its length is read directly.
    @Override
    public List<CommonDataTable> queryExcluding(final String module, final String group,
                                                final String[] ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from commondata where module=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and `group`=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and id not in(");
        final int _inputSize = ids.length;
        // one placeholder per excluded id
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") order by sequence");
        final String _sql = _stringBuilder.toString();
        // Two fixed arguments plus one per id: for ids {a, b, c} the SQL ends in not in(?,?,?),
        // _argCount is 5, and the ids are bound at indexes 3, 4 and 5.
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
        for (String _item : ids) {
            // A null id binds NULL, and under SQL's three-valued logic id NOT IN a list holding
            // NULL is never true, so such a call returns no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final List<CommonDataTable> _result = new ArrayList<CommonDataTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
                final CommonDataTable _item_1 = new CommonDataTable(_tmpModule, _tmpGroup,_tmpId);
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

    // Returns the first row matching module, group and id, or null when none does; only
    // moveToFirst is used, so further matching rows are ignored.
    @Override
    public CommonDataTable queryById(final String module, final String group, final String id) {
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
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final CommonDataTable _result;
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
                _result = new CommonDataTable(_tmpModule, _tmpGroup,_tmpId);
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

    // Returns only the data column of each row in sequence order; a NULL data value becomes a null
    // list element rather than being skipped.
    @Override
    public List<String> queryDataList(final String module, final String group) {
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
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Index 0 needs no name lookup because the query selects only data.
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

    // Maps each row to a CommonDataBean holding data and updateTime in sequence order; the fixed
    // indexes 0 and 1 follow the select list.
    @Override
    public List<CommonDataBean> queryBeans(final String module, final String group) {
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
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<CommonDataBean> _result = new ArrayList<CommonDataBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CommonDataBean _item = new CommonDataBean();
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

    // Sets update_time on rows matching module, group and id; the row count is discarded, so a
    // call that matches nothing returns normally.
    @Override
    public void updateTime(final String module, final String group, final String id,
                           final long updateTime) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateTimeStatement.acquire();
        int _argIndex = 1;
        // update_time takes placeholder 1 because the SET clause comes before the WHERE clause in
        // the SQL.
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
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateTimeStatement.release(_stmt);
        }
    }

  /** The same query as CommonDataDaoImpl's. */
  @Override
  public Long queryUpdateTime(String module, String group) {
    // Builds a new CommonDataDaoImpl on the same database for each call and returns its result
    // unchanged.
    return new CommonDataDaoImpl(this.database).queryUpdateTime(module, group);
  }
}
