/*
 * Holds one category's link and display fields and gives it value equality. Two instances are
 * equal when all seven fields match, and hashCode hashes those same seven fields so that equal
 * objects share a hash.
 */
package net.calnevio.store.datamanager.table;

import java.util.Objects;

public class CategoryTable {

    public int id;
    public String deeplink;
    public String linkRelation;
    public String name;
    public String imageUrl;


    public String infoLink; //外链
    /**
     * 跳转类型,1:外链,2:app内显示webView
     */
    public int linkType;

    public CategoryTable() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a
        // CategoryTable.
        if (o == null || getClass() != o.getClass()) return false;

        CategoryTable that = (CategoryTable) o;

        if (id != that.id) return false;
        if (linkType != that.linkType) return false;
        // Objects.equals treats two nulls as equal, so fields left unset on both sides still
        // match.
        if (!Objects.equals(linkRelation, that.linkRelation))
            return false;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(imageUrl, that.imageUrl))
            return false;
        if (!Objects.equals(infoLink, that.infoLink))
            return false;
        return Objects.equals(deeplink, that.deeplink);


    }

    @Override
    public int hashCode() {
        return Objects.hash(id, linkType, linkRelation, name, imageUrl, infoLink, deeplink);
    }
}
