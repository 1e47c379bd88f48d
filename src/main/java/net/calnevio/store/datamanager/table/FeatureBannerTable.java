/*
 * Room entity for t_boutique_feature_banner: one banner row with an image URL, a link type and its
 * link targets.
 */
package net.calnevio.store.datamanager.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_boutique_feature_banner")
public class FeatureBannerTable {
    /**
     * Left at 0 on insert, Room lets SQLite assign the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "link_type")
    public int linkType;
    @ColumnInfo(name = "link_relation")
    public String linkRelation;
    @ColumnInfo(name = "image_url")
    public String imageUrl;
    @ColumnInfo(name = "info_link")
    public String infoLink;
    @ColumnInfo(name = "deeplink")
    public String deeplink;
}
