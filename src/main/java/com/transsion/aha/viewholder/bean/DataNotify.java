/*
 * Immutable description of one data update read by BaseAdapter.applyNotify. Type picks reset,
 * change or insert, and items carries the rows. Groups carries the grouped rows for a grouped
 * reset, and position is where a change or insert starts.
 */
package com.transsion.aha.viewholder.bean;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings({"unused"})
public class DataNotify {

    @Nullable public final List<WrapData<?>> items;
    @Nullable public final LinkedHashMap<Integer, List<WrapData<?>>> groups;
    public final int type;
    public final int position;

    public DataNotify(@Nullable List<WrapData<?>> items) {
        // Shorthand for a flat reset; position is not read for resets.
        this(Type.RESET, items, null, 0);
    }

    public DataNotify(int type, @Nullable List<WrapData<?>> items, int position) {
        this(type, items, null, position);
    }

    public DataNotify(
            int type,
            @Nullable List<WrapData<?>> items,
            @Nullable LinkedHashMap<Integer, List<WrapData<?>>> groups,
            int position) {
        this.type = type;
        this.items = items;
        this.groups = groups;
        this.position = position;
    }

    // Int constants held in an annotation type. The type field is a plain int, so other values are
    // accepted, and applyNotify ignores them.
    public @interface Type {
        int RESET = 0;
        int CHANGE = 1;
        int INSERT = 2;
    }
}
