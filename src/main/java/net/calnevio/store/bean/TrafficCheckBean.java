package net.calnevio.store.bean;

/**
 * Stored after a traffic recharge: when it succeeded.
 */
public class TrafficCheckBean {

    public long rechargeTimestamp;

    public TrafficCheckBean() {
    }
}
