/*
 * Extends BaseGameResponse with a nullable sequence number and a group statistic.
 */
package net.calnevio.store.ahacomponent.bean;

import net.calnevio.store.ahacomponent.jsonbean.BaseGameResponse;

public class BaseGame extends BaseGameResponse {

    public Integer sequence;
    public GroupStatistic group;

}
