/*
 * Holds a rating summary: rate text, a total, avatar strings, per-value Vote breakdowns and bar
 * items for HorizontalBarView.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.widget.HorizontalBarView;

public class AppRate {
    public String rate;
    public int total;
    public List<String> avatars;
    public List<Vote> votes;
    public List<HorizontalBarView.BarItem> hoBarEntities;

    public static class Vote {
        public int percent;
        public String value;
        public int count;
    }
}
