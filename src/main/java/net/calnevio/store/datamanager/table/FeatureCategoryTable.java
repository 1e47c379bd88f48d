/*
 * Room entity for t_category, one category per id, compared as a whole value: equals and hashCode
 * cover every column, so two instances with the same id but a different name are not equal.
 */
package net.calnevio.store.datamanager.table;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.Objects;

@Entity(tableName = "t_category", primaryKeys = {"id"})
public class FeatureCategoryTable {
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "link_type")
    public int linkType;
    @ColumnInfo(name = "link_relation")
    public String linkRelation;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "image_url")
    public String imageUrl;
    @ColumnInfo(name = "info_link")
    public String infoLink;
    @ColumnInfo(name = "deeplink")
    public String deeplink;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a
        // FeatureCategoryTable.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FeatureCategoryTable that = (FeatureCategoryTable) obj;
        if (id != that.id) {
            return false;
        }
        if (linkType != that.linkType) {
            return false;
        }
        // Objects.equals treats two null strings as equal and a null against a non-null as
        // different.
        if (!Objects.equals(linkRelation, that.linkRelation)) {
            return false;
        }
        if (!Objects.equals(name, that.name)) {
            return false;
        }
        if (!Objects.equals(imageUrl, that.imageUrl)) {
            return false;
        }
        if (!Objects.equals(infoLink, that.infoLink)) {
            return false;
        }
        return Objects.equals(deeplink, that.deeplink);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, keeping equal objects on equal hash
        // codes for use in a HashSet or as HashMap keys.
        return Objects.hash(id, linkType, linkRelation, name, imageUrl, infoLink, deeplink);
    }
}
