/*
 * Banner position and margins; width starts at -1 and the other fields start as null until set.
 */
package net.calnevio.store.runtime.bean;

public class BannerLocation {
    public int width = -1;
    public Integer gravity = null;
    public Integer margin_start = null;
    public Integer margin_end = null;
    public Integer margin_bottom = null;
    public Integer margin_top = null;

    /**
     * Prints every field as it is, null included.
     */
    @Override
    public String toString() {
        return "BannerLocation{" +
                "width=" + width +
                ", gravity=" + gravity +
                ", margin_start=" + margin_start +
                ", margin_end=" + margin_end +
                ", margin_bottom=" + margin_bottom +
                ", margin_top=" + margin_top +
                '}';
    }
}
