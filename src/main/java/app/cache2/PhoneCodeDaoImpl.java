/*
 * Reads and writes PhoneCode rows, each holding an integer id, a cn string, an integer pcc and an
 * mcc string, against one RoomDatabase. The constructor prepares an insert-or-replace adapter.
 * Each of the four lookups acquires a pooled query, binds any arguments, maps rows by column name
 * into PhoneCodeTable objects, then closes the cursor and releases the query in a finally block.
 * The list read returns every row sorted by pcc, while the single-row reads return the first match
 * or null.
 */
package app.cache2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.table.PhoneCodeTable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneCodeDaoImpl implements PhoneCodeDao {
    // The database shared by the insertion adapter and every query.
    private final RoomDatabase database;

    // Writes a full PhoneCode row and replaces any stored row with the same key.
    private final EntityInsertionAdapter<PhoneCodeTable> insertionAdapter;

    public PhoneCodeDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<PhoneCodeTable>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL and passes any other id through, so a row
                // with id 0 inserts NULL for id while a row with id 44 inserts 44.
                return "INSERT OR REPLACE INTO `PhoneCode` (`id`,`cn`,`pcc`,`mcc`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PhoneCodeTable value) {
                // id and pcc are bound with no null check; cn and mcc become SQL NULL when absent.
                stmt.bindLong(1, value.id);
                if (value.cn == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.cn);
                }
                stmt.bindLong(3, value.pcc);
                if (value.mcc == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mcc);
                }
            }
        };
    }

    // Returns no converter classes; every column is a plain int or string.
    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }

    // Returns all rows sorted by pcc, with equal pcc values in no fixed order; an empty table
    // gives an empty list.
    @Override
    public List<PhoneCodeTable> getAll() {
        final String _sql = "select * from phonecode order by pcc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are resolved by name once, so the mapping below does not depend on the
            // table's column order.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCn = CursorUtil.getColumnIndexOrThrow(_cursor, "cn");
            final int _cursorIndexOfPcc = CursorUtil.getColumnIndexOrThrow(_cursor, "pcc");
            final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
            // getCount presizes the list to the number of rows.
            final List<PhoneCodeTable> _result = new ArrayList<PhoneCodeTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhoneCodeTable _item;
                _item = new PhoneCodeTable();
                // id and pcc are read with getInt and are never set to null.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfCn)) {
                    _item.cn = null;
                } else {
                    _item.cn = _cursor.getString(_cursorIndexOfCn);
                }
                _item.pcc = _cursor.getInt(_cursorIndexOfPcc);
                if (_cursor.isNull(_cursorIndexOfMcc)) {
                    _item.mcc = null;
                } else {
                    _item.mcc = _cursor.getString(_cursorIndexOfMcc);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and releasing in finally returns the pooled query even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up a row by id and returns the first match or null, mapped the same way as in getAll.
    @Override
    public PhoneCodeTable getById(final int id) {
        final String _sql = "select * from phonecode where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCn = CursorUtil.getColumnIndexOrThrow(_cursor, "cn");
            final int _cursorIndexOfPcc = CursorUtil.getColumnIndexOrThrow(_cursor, "pcc");
            final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
            final PhoneCodeTable _result;
            // moveToFirst is false on an empty result, which is the only path that returns null.
            if (_cursor.moveToFirst()) {
                _result = new PhoneCodeTable();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfCn)) {
                    _result.cn = null;
                } else {
                    _result.cn = _cursor.getString(_cursorIndexOfCn);
                }
                _result.pcc = _cursor.getInt(_cursorIndexOfPcc);
                if (_cursor.isNull(_cursorIndexOfMcc)) {
                    _result.mcc = null;
                } else {
                    _result.mcc = _cursor.getString(_cursorIndexOfMcc);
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

    // A null mcc binds NULL, and mcc = NULL is never true in SQL, so the result is then null.
    @Override
    public PhoneCodeTable getByMcc(final String mcc) {
        final String _sql = "select * from phonecode where mcc=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mcc == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mcc);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCn = CursorUtil.getColumnIndexOrThrow(_cursor, "cn");
            final int _cursorIndexOfPcc = CursorUtil.getColumnIndexOrThrow(_cursor, "pcc");
            final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
            final PhoneCodeTable _result;
            // If several rows share an mcc, only the first one in the cursor is returned.
            if (_cursor.moveToFirst()) {
                _result = new PhoneCodeTable();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfCn)) {
                    _result.cn = null;
                } else {
                    _result.cn = _cursor.getString(_cursorIndexOfCn);
                }
                _result.pcc = _cursor.getInt(_cursorIndexOfPcc);
                if (_cursor.isNull(_cursorIndexOfMcc)) {
                    _result.mcc = null;
                } else {
                    _result.mcc = _cursor.getString(_cursorIndexOfMcc);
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

    // Both arguments are bound as integers, pcc first and mcc second, matching the placeholder
    // order.
    @Override
    public PhoneCodeTable getByPccAndMcc(final int pcc, final int mcc) {
        final String _sql = "select * from phonecode where pcc=? and mcc =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pcc);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mcc);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCn = CursorUtil.getColumnIndexOrThrow(_cursor, "cn");
            final int _cursorIndexOfPcc = CursorUtil.getColumnIndexOrThrow(_cursor, "pcc");
            final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
            final PhoneCodeTable _result;
            if (_cursor.moveToFirst()) {
                _result = new PhoneCodeTable();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfCn)) {
                    _result.cn = null;
                } else {
                    _result.cn = _cursor.getString(_cursorIndexOfCn);
                }
                _result.pcc = _cursor.getInt(_cursorIndexOfPcc);
                if (_cursor.isNull(_cursorIndexOfMcc)) {
                    _result.mcc = null;
                } else {
                    _result.mcc = _cursor.getString(_cursorIndexOfMcc);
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
}
