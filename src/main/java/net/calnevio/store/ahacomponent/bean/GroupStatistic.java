package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

/**
 * Names the group a list item belongs to in statistics: the element kind and its id.
 */
@Keep
public class GroupStatistic {

    public String element;
    public String elementId;

    public GroupStatistic() {
    }
}
