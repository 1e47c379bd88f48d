/*
 * Reads and writes the CommonData table through Room by hand. Each method binds its arguments to
 * either a cached SharedSQLiteStatement or a pooled RoomSQLiteQuery, then runs it on the one
 * RoomDatabase given to the constructor. Cursor rows are mapped into CommonDataTable or
 * CommonDataBean objects or plain strings. Rows are addressed by module, group and id. Row lists
 * come back sorted by sequence, except the daily read, which sorts by update_time, and the id/time
 * cursor, which has no order. Each write runs inside a transaction that commits only when
 * setTransactionSuccessful is reached, and a few queries are fixed to the DailyRecommend module
 * and Consume group.
 */
package app.cache2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dao.CommonDataDaoImpl;
import net.calnevio.store.ahacomponent.bean.CommonDataBean;
import net.calnevio.store.datamanager.table.CommonDataTable;

/**
 * Concrete DAO over the CommonData table; saveTables comes from the superclass and is wrapped here
 * in a transaction, and the unchecked warning covers the raw ArrayList in queryExcluding.
 */
@SuppressWarnings("unchecked")
public final class CommonDataDaoImpl2 extends DailyRecommendDao {
    /**
     * The single Room database that every statement, query and transaction in this class runs on;
     * it is also handed to the CommonDataDaoImpl built in queryUpdateTime.
     */
    private final RoomDatabase database;

    /**
     * Writes all seven columns with INSERT OR REPLACE, so a row that collides on a unique or
     * primary key is removed and the new one is stored; insert and insertAll both go through it.
     */
    private final androidx.room.EntityInsertionAdapter<CommonDataTable> insertOrReplaceAdapter;

    /**
     * Same seven-column binding, but INSERT OR IGNORE keeps the existing row and skips the new one
     * on a key collision.
     */
    private final androidx.room.EntityInsertionAdapter<CommonDataTable> insertOrIgnoreAdapter;

    /**
     * Compiled once and reused; deletes every row of one module and group pair.
     */
    private final SharedSQLiteStatement deleteByModuleAndGroupStatement;

    /**
     * Sets update_time on one row chosen by module, group and id; the new time is placeholder 1,
     * ahead of the three keys.
     */
    private final SharedSQLiteStatement updateTimeStatement;

    /**
     * Deletes the rows that match module, group and id together.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Replaces data for an id, but only inside the DailyRecommend module and Consume group written
     * into the SQL itself.
     */
    private final SharedSQLiteStatement updateDataStatement;

    /**
     * Nothing is compiled here; Room compiles each SQL string the first time its statement is
     * acquired and then caches it.
     */
    public CommonDataDaoImpl2(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertOrReplaceAdapter = new androidx.room.EntityInsertionAdapter<CommonDataTable>(roomDatabase) {

            @Override
            public String createQuery() {
                // Placeholders 1 to 7 follow the column list order, and bind below must fill them
                // in that same order.
                return "INSERT OR REPLACE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CommonDataTable commonDataTable) {
                if (commonDataTable.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, commonDataTable.id);
                }

                if (commonDataTable.module == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, commonDataTable.module);
                }

                if (commonDataTable.group == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, commonDataTable.group);
                }

                if (commonDataTable.element == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, commonDataTable.element);
                }

                // update_time and sequence are bound with bindLong and have no null branch, unlike
                // the text columns.
                supportSQLiteStatement.bindLong(5, commonDataTable.updateTime);
                supportSQLiteStatement.bindLong(6, commonDataTable.sequence);

                if (commonDataTable.data == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, commonDataTable.data);
                }

            }
        };
        this.insertOrIgnoreAdapter = new androidx.room.EntityInsertionAdapter<CommonDataTable>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `CommonData` (`id`,`module`,`group`,`element`,`update_time`,`sequence`,`data`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CommonDataTable commonDataTable) {
                if (commonDataTable.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, commonDataTable.id);
                }

                if (commonDataTable.module == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, commonDataTable.module);
                }

                if (commonDataTable.group == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, commonDataTable.group);
                }

                if (commonDataTable.element == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, commonDataTable.element);
                }

                supportSQLiteStatement.bindLong(5, commonDataTable.updateTime);
                supportSQLiteStatement.bindLong(6, commonDataTable.sequence);

                if (commonDataTable.data == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, commonDataTable.data);
                }

            }
        };

        this.deleteByModuleAndGroupStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The group column is quoted in backticks because GROUP is an SQL keyword and
                // would not parse bare.
                return "delete from CommonData where `module`=? and `group`=?";
            }
        };
        this.updateTimeStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // SQLite matches table and column names without regard to case, so commondata here
                // is the same table as CommonData.
                return "update commondata set update_time= ? where module=? and `group`=? and id=?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from CommonData where `module`=? and `group`=? and id =?";
            }
        };
        this.updateDataStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update CommonData set data =? where id =? and `module` ='DailyRecommend' and `group` = 'Consume'";
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so callers cannot add to it.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    /**
     * Returns the count of deleted rows. A null module or group binds NULL, and a comparison with
     * NULL is never true in SQL, so nothing is deleted and 0 comes back.
     */
    @Override
    public int deleteGroup(String moduleName, String groupName) {
        // Room's guard that stops this blocking call from running inside a suspending transaction.
        database.assertNotSuspendingTransaction();

        SupportSQLiteStatement acquire = deleteByModuleAndGroupStatement.acquire();
        if (moduleName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, moduleName);
        }

        if (groupName == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, groupName);
        }

        // The transaction starts after binding. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
        database.beginTransaction();

        try {
            int changed = acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return changed;
        } finally {
            database.endTransaction();
            // The statement is released after endTransaction, on both the success and the failure
            // path, so the shared statement is free for the next caller.
            deleteByModuleAndGroupStatement.release(acquire);
        }
    }

    /**
     * Deletes the rows matching all three keys and returns how many went; the same NULL rule as
     * deleteGroup applies to each argument.
     */
    @Override
    public int deleteById(String moduleName, String groupName, String id) {
        database.assertNotSuspendingTransaction();

        SupportSQLiteStatement acquire = deleteByIdStatement.acquire();
        if (moduleName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, moduleName);
        }

        if (groupName == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, groupName);
        }

        if (id == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, id);
        }

        database.beginTransaction();

        try {
            int changed = acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return changed;
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(acquire);
        }
    }

    /**
     * Hands back the raw cursor with id and update_time columns, and the caller must close it;
     * there is no ORDER BY, so row order is whatever SQLite yields.
     */
    @Override
    public Cursor queryIdsAndUpdateTimes(String moduleName, String groupName) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select id,update_time from commondata where module=? and `group`=?", 2);
        if (moduleName == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, moduleName);
        }

        if (groupName == null) {
            roomQuery.bindNull(2);
        } else {
            roomQuery.bindString(2, groupName);
        }

        return database.query(roomQuery);
    }

    /**
     * Stores one row with replace semantics in its own transaction; if a transaction is already
     * open, this one nests inside it and the outer one decides the commit.
     */
    @Override
    public void insert(CommonDataTable commonDataTable) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(commonDataTable);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so either every row is written or, if any insert
     * throws, none are.
     */
    @Override
    public void insertAll(List<CommonDataTable> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps the superclass saveTables in a single transaction, so all of its writes commit
     * together or roll back together.
     */
    @Override
    public void saveTables(List<CommonDataTable> list) {
        database.beginTransaction();
        try {
            super.saveTables(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns every row of one module and group as new CommonDataTable objects, sorted by
     * sequence; when nothing matches, the result is an empty list, not null.
     */
    @Override
    public List<CommonDataTable> queryAll(String moduleName, String groupName) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from commondata where module=? and `group`=? order by sequence", 2);
        if (moduleName == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, moduleName);
        }

        if (groupName == null) {
            roomQuery.bindNull(2);
        } else {
            roomQuery.bindString(2, groupName);
        }

        database.assertNotSuspendingTransaction();
        // The false argument tells Room not to copy the cursor into memory, and the null passes no
        // cancellation signal.
        Cursor query = DBUtil.query(database, roomQuery, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and the lookup throws
            // if a column is absent, so a schema change fails here rather than mapping wrong data.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int moduleIndex = CursorUtil.getColumnIndexOrThrow(query, "module");
            int groupIndex = CursorUtil.getColumnIndexOrThrow(query, "group");
            int elementIndex = CursorUtil.getColumnIndexOrThrow(query, "element");
            int updateIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int sequenceIndex = CursorUtil.getColumnIndexOrThrow(query, "sequence");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(query, "data");
            // getCount only sizes the list up front as a capacity hint.
            List<CommonDataTable> result = new ArrayList<CommonDataTable>(query.getCount());
            while (query.moveToNext()) {
                String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                String module = query.isNull(moduleIndex) ? null : query.getString(moduleIndex);
                String group = query.isNull(groupIndex) ? null : query.getString(groupIndex);
                // The constructor is passed module, group and id in that order, which differs from
                // the column order; the remaining fields are set afterwards.
                CommonDataTable item = new CommonDataTable(module, group, id);
                if (query.isNull(elementIndex)) {
                    item.element = null;
                } else {
                    item.element = query.getString(elementIndex);
                }

                // update_time and sequence are read with no NULL check, unlike the text columns
                // around them.
                item.updateTime = query.getLong(updateIndex);
                item.sequence = query.getInt(sequenceIndex);
                if (query.isNull(dataIndex)) {
                    item.data = null;
                } else {
                    item.data = query.getString(dataIndex);
                }

                result.add(item);
            }
            return result;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, on both the normal
            // and the exception path.
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Builds the SQL at run time because the number of excluded ids varies. With two ids, for
     * example, the text ends in id not in(?,?) order by sequence, the query is acquired with 2 + 2
     * = 4 arguments, and the ids land on placeholders 3 and 4. excludedIds must not be null, since
     * its length is read first.
     */
    @Override
    public List<CommonDataTable> queryExcluding(String module, String group, String[] excludedIds) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("select * from commondata where module=");
        builder.append("?");
        builder.append(" and `group`=");
        builder.append("?");
        builder.append(" and id not in(");
        int placeholders = excludedIds.length;
        StringUtil.appendPlaceholders(builder, placeholders);
        builder.append(") order by sequence");

        // The argument count must equal the number of ? in the built text: two fixed, plus one per
        // excluded id.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire(builder.toString(), 2 + placeholders);
        if (module == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, module);
        }

        if (group == null) {
            roomQuery.bindNull(2);
        } else {
            roomQuery.bindString(2, group);
        }

        // excluded ids are bound after the module and group arguments
        int index = 3;
        // Under SQL rules, a NULL among the excluded ids makes NOT IN yield NULL for every row it
        // does not match, so such a call returns no rows.
        for (String excludedId : excludedIds) {
            if (excludedId == null) {
                roomQuery.bindNull(index);
            } else {
                roomQuery.bindString(index, excludedId);
            }
            index++;
        }
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, roomQuery, false, null);
        try {
            // Rows are mapped exactly as in queryAll.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int moduleIndex = CursorUtil.getColumnIndexOrThrow(query, "module");
            int groupIndex = CursorUtil.getColumnIndexOrThrow(query, "group");
            int elementIndex = CursorUtil.getColumnIndexOrThrow(query, "element");
            int updateIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int sequenceIndex = CursorUtil.getColumnIndexOrThrow(query, "sequence");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(query, "data");
            List<CommonDataTable> result = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                String moduleName = query.isNull(moduleIndex) ? null : query.getString(moduleIndex);
                String groupName = query.isNull(groupIndex) ? null : query.getString(groupIndex);
                CommonDataTable item = new CommonDataTable(moduleName, groupName, id);
                if (query.isNull(elementIndex)) {
                    item.element = null;
                } else {
                    item.element = query.getString(elementIndex);
                }
                item.updateTime = query.getLong(updateIndex);
                item.sequence = query.getInt(sequenceIndex);
                if (query.isNull(dataIndex)) {
                    item.data = null;
                } else {
                    item.data = query.getString(dataIndex);
                }
                result.add(item);
            }
            return result;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Looks up a row by module, group and id and returns null when none matches; if several match,
     * only the first row the cursor yields is mapped.
     */
    @Override
    public CommonDataTable queryById(String module, String group, String id) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from commondata where module=? and `group`=? and id=?", 3);
        if (module == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, module);
        }
        if (group == null) {
            roomQuery.bindNull(2);
        } else {
            roomQuery.bindString(2, group);
        }
        if (id == null) {
            roomQuery.bindNull(3);
        } else {
            roomQuery.bindString(3, id);
        }
        database.assertNotSuspendingTransaction();

        CommonDataTable result = null;
        Cursor cursor = DBUtil.query(database, roomQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int moduleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module");
            int groupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group");
            int elementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "element");
            int updateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            // moveToFirst is false on an empty cursor, which leaves result as null.
            if (cursor.moveToFirst()) {
                String idValue = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String moduleValue = cursor.isNull(moduleIndex) ? null : cursor.getString(moduleIndex);
                String groupValue = cursor.isNull(groupIndex) ? null : cursor.getString(groupIndex);
                result = new CommonDataTable(moduleValue, groupValue, idValue);
                if (cursor.isNull(elementIndex)) {
                    result.element = null;
                } else {
                    result.element = cursor.getString(elementIndex);
                }
                result.updateTime = cursor.getLong(updateIndex);
                result.sequence = cursor.getInt(sequenceIndex);
                if (cursor.isNull(dataIndex)) {
                    result.data = null;
                } else {
                    result.data = cursor.getString(dataIndex);
                }
            }
            return result;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }

    /**
     * Returns only the data column of a module and group in ascending sequence; a NULL data value
     * becomes a null entry in the list rather than being skipped.
     */
    @Override
    public List<String> queryDataList(String module, String group) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select data from CommonData where `module`=? and `group`=? order by `sequence` asc", 2);
        if (module == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, module);
        }
        if (group == null) {
            roomQuery.bindNull(2);
        } else {
            roomQuery.bindString(2, group);
        }
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, roomQuery, false, null);
        try {
            List<String> result = new ArrayList<String>(query.getCount());
            while (query.moveToNext()) {
                // Index 0 is data, the only column selected.
                String text = query.isNull(0) ? null : query.getString(0);
                result.add(text);
            }
            return result;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Maps data and update_time into CommonDataBean in sequence order; the fixed positions 0 and 1
     * follow the select list, so reordering that list changes what lands in each field.
     */
    @Override
    public List<CommonDataBean> queryBeans(String module, String group) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select data,update_time from CommonData where `module`=? and `group`=? order by `sequence` asc", 2);
        if (module == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, module);
        }

        if (group == null) {
            roomQuery.bindNull(2);
        } else {
            roomQuery.bindString(2, group);
        }

        database.assertNotSuspendingTransaction();

        Cursor query = DBUtil.query(database, roomQuery, false, null);
        try {
            List<CommonDataBean> result = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                CommonDataBean item = new CommonDataBean();
                if (query.isNull(0)) {
                    item.data = null;
                } else {
                    item.data = query.getString(0);
                }

                item.updateTime = query.getLong(1);
                result.add(item);
            }

            return result;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Sets one row's update_time. The affected-row count is dropped, so a call that matches
     * nothing returns normally.
     */
    @Override
    public void updateTime(String module, String group, String id, long updateTime) {
        database.assertNotSuspendingTransaction();

        SupportSQLiteStatement acquire = updateTimeStatement.acquire();
        // The new time is placeholder 1 because the SET clause comes before the WHERE keys in the
        // SQL.
        acquire.bindLong(1, updateTime);
        if (module == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, module);
        }

        if (group == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, group);
        }

        if (id == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, id);
        }
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTimeStatement.release(acquire);
        }

    }

    /**
     * Reads data and update_time for an id within the DailyRecommend module and Consume group,
     * returning null when there is no such row. The int id is bound as a number with bindLong,
     * while the other lookups bind ids as text.
     */
    @Override
    public CommonDataBean findBean(int id) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select data,update_time from CommonData where id =? and `module` ='DailyRecommend' and `group` = 'Consume'", 1);
        roomQuery.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, roomQuery, false, null);
        try {
            CommonDataBean result = null;
            if (query.moveToFirst()) {
                result = new CommonDataBean();
                if (query.isNull(0)) {
                    result.data = null;
                } else {
                    result.data = query.getString(0);
                }
                result.updateTime = query.getLong(1);
            }
            return result;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Selects data from the DailyRecommend/Consume rows stamped on today's local date, newest
     * first. update_time is divided by 1000 because unixepoch expects seconds, so the column is
     * read as milliseconds. Both sides are cut to local start of day, so any two times on the same
     * local calendar day compare equal.
     */
    @Override
    public List<String> loadDailyRecords() {
        // rows of the DailyRecommend/Consume group whose update_time falls on the current day
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select data from CommonData where datetime(update_time/1000,'unixepoch','localtime','start of day') == datetime('now','localtime','start of day') and `module` ='DailyRecommend' and `group` = 'Consume' order by update_time desc", 0);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, roomQuery, false, null);
        try {
            List<String> result = new ArrayList<String>(query.getCount());
            while (query.moveToNext()) {
                String value = query.isNull(0) ? null : query.getString(0);
                result.add(value);
            }
            return result;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Replaces data for one id in the fixed DailyRecommend/Consume group. data fills placeholder 1
     * and the id, bound as a number, fills placeholder 2, matching the order in the SQL.
     */
    @Override
    public void updateBean(int id, String data) {
        database.assertNotSuspendingTransaction();

        SupportSQLiteStatement acquire = updateDataStatement.acquire();
        if (data == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, data);
        }
        acquire.bindLong(2, id);
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateDataStatement.release(acquire);
        }
    }

  /** The same query as CommonDataDaoImpl's. */
  @Override
  public Long queryUpdateTime(String module, String group) {
    // Each call builds a fresh CommonDataDaoImpl on this same database and returns whatever its
    // queryUpdateTime returns.
    return new CommonDataDaoImpl(database).queryUpdateTime(module, group);
  }
}
