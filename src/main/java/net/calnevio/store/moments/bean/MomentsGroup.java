/*
 * Describes a community group: its identifiers, member and post counts, join state, type and
 * status, plus attached ranking and game objects.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.Objects;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.GroupStatistic;

/**
 * 每个Group层跟product对象对应，只保留必要的字段里面，其他都放在App对象上。
 */
@Keep
public class MomentsGroup {
    public String groupName; // Product Code
    public String alias; // product Name
    public long members; // 加入人数
    public long posts; // 帖子数
    public String iconPictureLink; // 图片链接

    public boolean isJoinGroup; // 加入分组
    public int groupType;
    public int gameId;
    public int status; // 状态 groups_status

    public GroupStatistic groupStatistic; // 对应的排名信息。
    public Game app; // 对应的游戏信息。

    /**
     * Compares only the nine scalar and string fields. groupStatistic and app are ignored, so two
     * groups that differ only in ranking or game data are equal. The classes must match exactly,
     * so a subclass instance never equals a plain MomentsGroup.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MomentsGroup group = (MomentsGroup) o;
        return members == group.members
                && posts == group.posts
                && isJoinGroup == group.isJoinGroup
                && groupType == group.groupType
                && gameId == group.gameId
                && status == group.status
                && Objects.equals(groupName, group.groupName)
                && Objects.equals(alias, group.alias)
                && Objects.equals(iconPictureLink, group.iconPictureLink);
    }

    /**
     * Hashes the same nine fields as equals, which keeps the two consistent for hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(groupName, alias, members, posts, iconPictureLink, isJoinGroup, groupType, gameId, status);
    }
}
