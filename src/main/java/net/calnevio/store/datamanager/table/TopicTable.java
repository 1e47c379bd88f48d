/*
 * Holds one topic: a final id plus display settings, redirect targets, several int id arrays and
 * GameTable lists, and a nested RankTable. It is a plain holder with no Parcel support; only the
 * constructor has logic.
 */
package net.calnevio.store.datamanager.table;

import java.util.List;

public class TopicTable {

    public final int id;

    public int type;

    public int displayOrder;

    public String text;

    public String titleIconUrl;

    public String image;

    public RankTable rankContent;

    public int colorDisplayType;

    public String backgroundColor;

    public String subText;

    public int redirectType;

    public String redirectValue;

    public int tagId;

    public int moreRedirectType;

    public String moreRedirectUrl;

    public int isLandscape;

    public int gameNameDisplayType;

    public int gameType;

    /**
     * ids and extraIds sit beside the content and extraContent lists; nothing in this class keeps
     * the arrays and lists in step.
     */
    public int[] ids;

    public int[] newIds;

    public int[] hotIds;

    public int[] topIds;

    public List<GameTable> content;

    public int[] extraIds;

    public List<GameTable> extraContent;

    /**
     * Sets only id; the other fields stay at 0 or null until assigned.
     */
    public TopicTable(int id) {
        this.id = id;
    }
}
