/*
 * Generic bullet comment page: a cursor, a show count and its items.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class DanmakuInfo<T> {

    public int cursor;
    public long showTimes;
    public List<T> bullet;
}
