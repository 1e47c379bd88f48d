/*
 * Extends AppShotImage with a nullable position, a horizontal flag and a group.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class AppShotImageWrap extends AppShotImage {
    public Integer position;
    public boolean hasHorizontal;
    public GroupStatistic group;
}
