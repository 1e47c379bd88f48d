package net.calnevio.store.ahacomponent.table;

import net.calnevio.store.ahacomponent.bean.Tag;

/**
 * A row of game_expansion: the listing fields of a game that the game table does not hold, keyed
 * by game_id.
 */
public class GameExpansionTable {

    public final int gameId;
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
    public String themePictureThreeLink;

    public GameExpansionTable(int gameId) {
        this.gameId = gameId;
    }
}
