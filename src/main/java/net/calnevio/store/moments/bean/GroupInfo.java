/*
 * Kept data holder for a group's id, name, member and post counts, icon, alias, type, shelf status
 * and join flag.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class GroupInfo {

    public int groupId;
    public String groupName;
    public int members;
    public int posts;
    public String iconPictureLink;
    public String alias;
    public int groupType;
    public int shelfStatus;
    public boolean isJoinGroup;
}
