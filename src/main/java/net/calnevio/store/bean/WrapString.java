/*
 * Pairs a fixed id and text with mutable keyword, group and position data; compare the id against
 * the two constants below.
 */
package net.calnevio.store.bean;

public class WrapString {
    public final int id;
    public final String text;
    /**
     * Starts at 1, not 0, unless a caller sets it.
     */
    public int postion = 1;
    public String keyword;
    public int groupPosition;
    public String group;

    public static final int ID_SEARCH_RECORD = 1,
            ID_SEARCH_LENOVO = 2;


    public WrapString(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
