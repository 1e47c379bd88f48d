/*
 * isSupported always returns false, and execSql always throws UnsupportedOperationException,
 * whatever database or arguments are given.
 */
package roomquery;

import android.annotation.SuppressLint;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DbCompat {

    public static boolean isSupported(SupportSQLiteDatabase db) {
        return false;
    }

    public static void execSql(SupportSQLiteDatabase db, String sql, @SuppressLint("ArrayReturn") Object[] bindArgs) {
        throw new UnsupportedOperationException();
    }
}
