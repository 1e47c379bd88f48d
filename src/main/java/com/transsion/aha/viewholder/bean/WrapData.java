package com.transsion.aha.viewholder.bean;

/**
 * One row of a view-holder list: the registered view type, the data its holder binds, and the
 * group the row belongs to when the list is grouped.
 */
public class WrapData<T> {
    public final int type;
    public final T data;
    public int groupId;

    public WrapData(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
