package net.calnevio.store.ahacomponent.bean;

import net.calnevio.store.datamanager.table.GameTable;

/**
 * A game row joined with its game_expansion row; startTime is set where the query also joins the
 * user's play records.
 */
public class FullGameTable extends GameTable {

    public String category;
    public String labelName;
    public String labelIcon;
    public String bannerUrl;
    public Tag[] tags;
    public String cover;
    public String developer;
    public int playNumber;
    public String playNumberStr;
    public String banner;
    public String sdThemePictureLink;
    public String hdThemePictureLink;
    public String threeThemePictureLink;
    public Long startTime;

    public FullGameTable(int id, int type) {
        super(id, type);
    }
}
