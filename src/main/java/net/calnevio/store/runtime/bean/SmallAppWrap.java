/*
 * Adds a list position, a statistics group and an item style string to SmallApp.
 */
package net.calnevio.store.runtime.bean;

import net.calnevio.store.bean.SmallApp;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;

public class SmallAppWrap extends SmallApp {

    public Integer position;
    public GroupStatistic group;
    public String item_style;
}
