/*
 * Room entity for t_boutique_feature_local_game, one row per string id, holding a game's name,
 * ids, a recommendation flag and the strategies for installed and uninstalled states.
 */
package net.calnevio.store.datamanager.table;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_boutique_feature_local_game")
public class FeatureLocalGameTable {

    /**
     * Static, so Room does not map it to a column.
     */
    public static final int INSTALLED_STRATEGY_FORUM = 1;

    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    public final String id;

    @ColumnInfo(name = "game_name")
    public String gameName;

    /**
     * Boxed Integer so the column can hold NULL, which is not the same as game id 0.
     */
    @ColumnInfo(name = "game_id")
    public Integer gameId;

    @ColumnInfo(name = "forum_id")
    public String forumId;

    @ColumnInfo(name = "used_for_rcmd")
    public int usedForRcmd;

    @ColumnInfo(name = "installed_strategy")
    public Integer installedStrategy;

    @ColumnInfo(name = "uninstalled_strategy")
    public Integer uninstalledStrategy;

    /**
     * The only constructor, so Room builds rows through it and sets the other fields directly.
     */
    public FeatureLocalGameTable(@NonNull String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameId=" + gameId +
                ", forumId='" + forumId + '\'' +
                ", usedForRcmd=" + usedForRcmd +
                ", installedStrategy=" + installedStrategy +
                ", uninstalledStrategy=" + uninstalledStrategy +
                '}';
    }
}
