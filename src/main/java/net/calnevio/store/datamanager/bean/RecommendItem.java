/*
 * Holds one recommendation entry: the linked game's icon, rating, name and package; a user id,
 * nickname and avatar; the text, a deeplink and algorithm info; a praise count and praiser id; and
 * flags for last data and praised state. It supplies value equality and a readable toString.
 */
package net.calnevio.store.datamanager.bean;

import java.util.Objects;

public class RecommendItem {
    public int id;
    public String linkRelation;
    public int linkType;
    public int uid;
    public String iconUrl;
    public String rate;//游戏评分
    public String gameName;
    public String nickname;
    public String content;
    public String deeplink;
    public String avatar;
    public String algo_info;
    public boolean isLastData;
    public int praise;
    public String praiseUserId;
    public String gamePackage;
    public boolean isPraise;
    public RecommendItem() {
    }

    /**
     * Compares every field except isPraise and gamePackage, so toggling isPraise or changing the
     * package leaves two items equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass means an instance of a subclass never equals a plain RecommendItem.
        if (obj == null || getClass() != obj.getClass()) return false;
        RecommendItem that = (RecommendItem) obj;
        if (id != that.id) return false;
        if (linkType != that.linkType) return false;
        if (uid != that.uid) return false;
        if (isLastData != that.isLastData) return false;
        if (!Objects.equals(linkRelation, that.linkRelation))
            return false;
        if (!Objects.equals(gameName, that.gameName)) return false;
        if (!Objects.equals(iconUrl, that.iconUrl)) return false;
        if (!Objects.equals(rate, that.rate)) return false;
        if (!Objects.equals(nickname, that.nickname)) return false;
        if (!Objects.equals(content, that.content)) return false;
        if (!Objects.equals(avatar, that.avatar)) return false;
        if (!Objects.equals(algo_info, that.algo_info)) return false;
        if (praise != that.praise) return false;
        if (!Objects.equals(praiseUserId, that.praiseUserId)) return false;
        return Objects.equals(deeplink, that.deeplink);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fifteen fields that equals compares, so equal items always hash
        // alike.
        return Objects.hash(id, linkRelation, linkType, uid, iconUrl, rate, gameName, nickname, content, deeplink, avatar, algo_info, isLastData, praise, praiseUserId);
    }

    @Override
    public String toString() {
        // Includes isPraise and gamePackage, which equals ignores, so two equal items can still
        // print differently.
        return "RecommendItem{" +
                "id=" + id +
                ", linkRelation='" + linkRelation + '\'' +
                ", linkType=" + linkType +
                ", uid=" + uid +
                ", iconUrl='" + iconUrl + '\'' +
                ", rate='" + rate + '\'' +
                ", gameName='" + gameName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", content='" + content + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", avatar='" + avatar + '\'' +
                ", algo_info='" + algo_info + '\'' +
                ", isLastData=" + isLastData +
                ", praise=" + praise +
                ", praiseUserId='" + praiseUserId + '\'' +
                ", isPraise=" + isPraise +
                ", gamePackage='" + gamePackage + '\'' +
                '}';
    }
}
