/*
 * Player icon strings with a data version and a player count.
 */
package net.calnevio.store.runtime.bean;

public class BattlePlayersInfo {
    public String[] icons;
    public long dataVersion;   //数据版本号
    public int playerNum;

    public BattlePlayersInfo() {

    }

    /**
     * Leaves playerNum at 0.
     */
    public BattlePlayersInfo(String[] icons, long dataVersion) {
        this.icons = icons;
        this.dataVersion = dataVersion;
    }
}
