/*
 * Carries a SQL string and positional arguments, and binds them when the database asks through
 * bindTo. bindAll maps each Java value to the matching typed bind call. A null argument array
 * means a query with no parameters and an argument count of 0.
 */
package roomquery;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Data class for a StringSQL query.
 */
public final class ArgsQuery implements SupportSQLiteQuery {
    private final String sql;
    private final Object[] bindArgs;

    public ArgsQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public ArgsQuery(String s) {
        this(s, null);
    }

    /**
     * Float widens to double, and Integer, Short and Byte widen to long, because the bind calls
     * take only long, double, String, blob or null. Boolean becomes 1 or 0, and any other type
     * throws IllegalArgumentException.
     */
    private static void bindArgument(SupportSQLiteProgram p, int i, Object arg) {
        if (arg == null) {
            p.bindNull(i);
        } else if (arg instanceof byte[]) {
            p.bindBlob(i, (byte[]) arg);
        } else if (arg instanceof Float) {
            p.bindDouble(i, (Float) arg);
        } else if (arg instanceof Double) {
            p.bindDouble(i, (Double) arg);
        } else if (arg instanceof Long) {
            p.bindLong(i, (Long) arg);
        } else if (arg instanceof Integer) {
            p.bindLong(i, (Integer) arg);
        } else if (arg instanceof Short) {
            p.bindLong(i, (Short) arg);
        } else if (arg instanceof Byte) {
            p.bindLong(i, (Byte) arg);
        } else if (arg instanceof String) {
            p.bindString(i, (String) arg);
        } else if (arg instanceof Boolean) {
            p.bindLong(i, (Boolean) arg ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i
                    + " Supported types: null, byte[], float, double, long, int, short, byte,"
                    + " string");
        }
    }

    public static void bindAll(SupportSQLiteProgram statement, Object[] bindArgs) {
        if (bindArgs == null) return;
        // SQLite parameters are 1-based, so array slot i binds to index i + 1. For example, {"a",
        // 5, true} binds string "a" at 1, long 5 at 2 and long 1 at 3.
        for (int i = 0, size = bindArgs.length; i < size; i++) {
            final Object arg = bindArgs[i];
            bindArgument(statement, i + 1, arg);
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        bindAll(statement, bindArgs);
    }

    @Override
    public int getArgCount() {
        return bindArgs == null ? 0 : bindArgs.length;
    }
}
