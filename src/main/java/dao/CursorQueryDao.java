/*
 * Runs an arbitrary prepared query and hands back its raw cursor.
 */
package dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteQuery;

public interface CursorQueryDao {
    Cursor query(SupportSQLiteQuery sqlQuery);
}
