/*
 * Adds a group statistic and a boxed position to MomentsImage; the inherited Parcel code writes
 * neither of them.
 */
package net.calnevio.store.ahacomponent.bean;

public class MomentsImageWrap extends MomentsImage {
    public GroupStatistic group;
    public Integer position;

}
