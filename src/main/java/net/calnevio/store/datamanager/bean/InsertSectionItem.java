/*
 * Holds one inserted entry in a list section: link details, deeplink, image, game name, rating,
 * description, size, an app record and package name, plus a last-data flag. It defines value
 * equality so entries can be compared.
 */
package net.calnevio.store.datamanager.bean;

import java.util.Objects;

import net.calnevio.store.datamanager.table.AppTable;

public class InsertSectionItem {
    public int id;
    public String linkRelation;
    public int linkType;
    public String deeplink;//跳转的deeplink
    public String imageUrl;
    public String gameName;
    public boolean isLastData;
    public String rate;//游戏评分
    public String description;
    public String size;//游戏大小
    public AppTable app;
    public String gamePackage;

    public InsertSectionItem() {
    }

    /**
     * Compares id, link type, last-data flag, link relation, name, image, rate, description, size
     * and deeplink. app and gamePackage are ignored, so two items that differ only there count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        InsertSectionItem that = (InsertSectionItem) obj;
        if (id != that.id) return false;
        if (linkType != that.linkType) return false;
        if (isLastData != that.isLastData) return false;
        if (!Objects.equals(linkRelation, that.linkRelation))
            return false;
        if (!Objects.equals(gameName, that.gameName)) return false;
        if (!Objects.equals(imageUrl, that.imageUrl)) return false;
        if (!Objects.equals(rate, that.rate)) return false;
        if (!Objects.equals(description, that.description)) return false;
        if (!Objects.equals(size, that.size)) return false;
        return Objects.equals(deeplink, that.deeplink);
    }

    @Override
    public int hashCode() {
        // Hashes only seven of the fields that equals compares. Equal items therefore still share
        // all seven values and hash alike.
        return Objects.hash(id, linkRelation, linkType, deeplink, imageUrl, gameName, isLastData);
    }

    @Override
    public String toString() {
        return "InsertSectionItem{" +
                "id=" + id +
                ", linkRelation='" + linkRelation + '\'' +
                ", linkType=" + linkType +
                ", deeplink='" + deeplink + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", gameName='" + gameName + '\'' +
                ", isLastData=" + isLastData +
                "', rate=" + rate +
                "', description=" + description +
                "', size=" + size +
                "', gamePackage=" + gamePackage +
                '}';
    }
}
