/*
 * Request for a page of games, given by category, page size and cursor.
 */
package net.calnevio.store.runtime.bean;

public class H5LastWeekUVGameRequestBody {
    public String category;
    public int size;
    public int cursor;
}
