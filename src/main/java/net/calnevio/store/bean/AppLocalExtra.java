/*
 * Mutable holder of display extras for one app, where groupIdMap keeps the group id and its
 * resolved group name in step.
 */
package net.calnevio.store.bean;

import android.graphics.drawable.Drawable;

import net.calnevio.store.ahacomponent.GroupNames;

public class AppLocalExtra {

    public boolean isExpanded = false;
    public boolean isRecentUpdate = false;
    public Drawable localAppIcon;
    public String categoryName;
    public String formatInstallAmount;
    public String tagName;

    /**
     * Group id and the group name mapped from it
     */
    public int groupId;
    public String group;

    public Integer groupPosition;
    public Integer groupGroupPosition;
    public int tagId;
    public String backgroundColor;
    public int colorDisplayType;
    public int type;
    public String postBackUrl;
    public String utmSource;
    public int appTagId;

    /**
     * The value is treated as a group id and passed straight to groupIdMap, which sets groupId and
     * looks up group.
     */
    public AppLocalExtra(int versionId) {
        groupIdMap(this, versionId);
    }

    public AppLocalExtra() {

    }

    /**
     * Does nothing when data is null. Otherwise it overwrites both fields, so a second call with
     * another id also replaces the earlier name.
     */
    public static void groupIdMap(AppLocalExtra data, int groupId) {
        if (data == null) {
            return;
        }

        data.groupId = groupId;
        data.group = GroupNames.getName(groupId);
    }

}
